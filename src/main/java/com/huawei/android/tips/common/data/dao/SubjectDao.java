/*
 * Declares storage of subject domains and subjects, each filled from a SubjectsRespBean. Subjects
 * are written and read per domain code, while domains are handled as one set. Each delete clears
 * its whole set.
 */
package com.huawei.android.tips.common.data.dao;

import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;
import com.huawei.android.tips.common.data.entity.SubjectEntity;

import java.util.List;
import java.util.Optional;

/**
 * Stored subject domains and subjects of the current language, region and version.
 */
public interface SubjectDao extends BaseDao {
    void delAllDomains();

    void delAllSubjects();

    Optional<List<SubjectDomainEntity>> getSubjectDomains();

    Optional<List<SubjectEntity>> getSubjects(String domainCode);

    void setDomainToDb(SubjectsRespBean subjectsRespBean);

    void setSubjectsToDb(SubjectsRespBean subjectsRespBean, String domainCode);
}
