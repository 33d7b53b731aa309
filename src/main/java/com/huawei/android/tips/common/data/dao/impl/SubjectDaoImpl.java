/*
 * Caches subject domains and the subjects under each domain in the greenDAO database. The two
 * write methods stamp every row with the current ConfigUtils product region, cloud doc version,
 * cloud EMUI and language. The two read methods filter on those same four values, so rows written
 * under another configuration stay in the tables but are not returned. Each method first takes the
 * session from getDaoSession() and does nothing, or returns an empty Optional, when it is absent.
 * Every caught exception is logged and swallowed, so callers get an empty or partial result
 * instead of an error.
 */
package com.huawei.android.tips.common.data.dao.impl;

import android.database.SQLException;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.common.cache.gd.dao.SubjectDomainEntityDao;
import com.huawei.android.tips.common.cache.gd.dao.SubjectEntityDao;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.dao.SubjectDao;
import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;
import com.huawei.android.tips.common.data.entity.SubjectEntity;
import com.huawei.android.tips.common.utils.ConfigUtils;

import java.util.List;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 专题数据存储到数据库的实现类
 *
 */
public class SubjectDaoImpl implements SubjectDao {

    /**
     * Removes every domain row inside a transaction, whatever its region, version or language;
     * both catch branches log the same message, so any failure ends the same way.
     */
    @Override
    public void delAllDomains() {
        try {
            Optional<AbstractDaoSession> daoSessionOp = getDaoSession();
            if (!daoSessionOp.isPresent()) {
                return;
            }
            AbstractDaoSession daoSession = daoSessionOp.get();
            daoSession.runInTx(() -> daoSession.deleteAll(SubjectDomainEntity.class));
        } catch (SQLException | IllegalStateException e) {
            Logger.e("db fail delAllDomains", e);
        } catch (Exception e) {
            Logger.e("db fail delAllDomains", e);
        }
    }

    /**
     * Works like delAllDomains but clears the subject table: all subjects of all domains and
     * configurations are deleted.
     */
    @Override
    public void delAllSubjects() {
        try {
            Optional<AbstractDaoSession> daoSessionOp = getDaoSession();
            if (!daoSessionOp.isPresent()) {
                return;
            }
            AbstractDaoSession daoSession = daoSessionOp.get();
            daoSession.runInTx(() -> daoSession.deleteAll(SubjectEntity.class));
        } catch (SQLException | IllegalStateException e) {
            Logger.e("db fail delAllSubjects", e);
        } catch (Exception e) {
            Logger.e("db fail delAllSubjects", e);
        }
    }

    /**
     * Returns the domains stored for the current configuration, keeping only rows where all four
     * columns match. With no session the result is an empty Optional, but after a caught failure
     * it is an Optional holding a list from CollectionUtils.newList(), so callers that test
     * isPresent() see the two cases differently.
     */
    @Override
    public Optional<List<SubjectDomainEntity>> getSubjectDomains() {
        try {
            Optional<AbstractDaoSession> daoSessionOp = getDaoSession();
            if (!daoSessionOp.isPresent()) {
                return Optional.empty();
            }
            QueryBuilder queryBuilder = daoSessionOp.get().queryBuilder(SubjectDomainEntity.class);
            queryBuilder.where(SubjectDomainEntityDao.Properties.ProductRegion
                            .eq(ConfigUtils.getConfig().getProductRegion()),
                    SubjectDomainEntityDao.Properties.DocVersion.eq(ConfigUtils.getConfig().getCloudDocVersion()),
                    SubjectDomainEntityDao.Properties.Emui.eq(ConfigUtils.getConfig().getCloudEmui()),
                    SubjectDomainEntityDao.Properties.Lang.eq(ConfigUtils.getConfig().getLanguage()));
            return Optional.ofNullable(queryBuilder.list());
        } catch (SQLException | IllegalStateException e) {
            Logger.e("db fail getSubjectDomains", e);
        } catch (Exception e) {
            Logger.e("db fail getSubjectDomains", e);
        }
        return Optional.ofNullable(CollectionUtils.newList());
    }

    /**
     * Returns the subjects of one domain under the current configuration. A domainCode that
     * StringUtils.isEmpty rejects returns an empty Optional before the database is touched; unlike
     * getSubjectDomains, a caught failure here also gives an empty Optional.
     */
    @Override
    public Optional<List<SubjectEntity>> getSubjects(String domainCode) {
        if (StringUtils.isEmpty(domainCode)) {
            return Optional.empty();
        }
        try {
            Optional<AbstractDaoSession> daoSessionOp = getDaoSession();
            if (!daoSessionOp.isPresent()) {
                return Optional.empty();
            }
            QueryBuilder queryBuilder = daoSessionOp.get().queryBuilder(SubjectEntity.class);
            queryBuilder.where(SubjectEntityDao.Properties.DomainCode.eq(domainCode),
                    SubjectEntityDao.Properties.ProductRegion.eq(ConfigUtils.getConfig().getProductRegion()),
                    SubjectEntityDao.Properties.DocVersion.eq(ConfigUtils.getConfig().getCloudDocVersion()),
                    SubjectEntityDao.Properties.Emui.eq(ConfigUtils.getConfig().getCloudEmui()),
                    SubjectEntityDao.Properties.Lang.eq(ConfigUtils.getConfig().getLanguage()));
            return Optional.ofNullable(queryBuilder.list());
        } catch (SQLException | IllegalStateException e) {
            Logger.e("db fail getSubjects", e);
        } catch (Exception e) {
            Logger.e("db fail getSubjects", e);
        }
        return Optional.empty();
    }

    /**
     * Replaces the whole domain table with the domains of the response. The clear runs through
     * delAllDomains in its own transaction and commits before any insert, and each insert is then
     * written separately. A null response, an empty domain list or a failure partway therefore
     * leaves the table empty or holding only the rows written so far.
     */
    @Override
    public void setDomainToDb(SubjectsRespBean subjectsRespBean) {
        // 数据库实体类
        SubjectDomainEntity subjectDomainEntity;
        int size;
        try {
            // 清除缓存
            delAllDomains();
            Optional<AbstractDaoSession> daoSessionOp = getDaoSession();
            if (!daoSessionOp.isPresent()) {
                return;
            }
            // 当前配置
            ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
            // 获取原始数据
            List<SubjectsRespBean.OrderedDomainsBean> domainList = subjectsRespBean.getOrderedDomains();
            int selectedIdx = subjectsRespBean.getDomainShowIndex();
            if (CollectionUtils.isEmpty(domainList)) {
                return;
            }
            size = domainList.size();
            for (int i = 0; i < size; i++) {
                SubjectsRespBean.OrderedDomainsBean domain = domainList.get(i);
                // Only the entry at domainShowIndex is marked selected: with index 1 and three
                // domains, the second gets true and the others false, and an index outside
                // 0..size-1 marks none.
                subjectDomainEntity = new SubjectDomainEntity(domain.getDomainName(), domain.getDomainCode(),
                        selectedIdx == i);
                subjectDomainEntity.setDocVersion(config.getCloudDocVersion());
                subjectDomainEntity.setEmui(config.getCloudEmui());
                subjectDomainEntity.setProductRegion(config.getProductRegion());
                subjectDomainEntity.setLang(config.getLanguage());
                // Every row in one call gets the same update time, read from the config under the
                // key "subject".
                subjectDomainEntity.setUpdateTime(config.getUpdateTime("subject"));
                daoSessionOp.get().insertOrReplace(subjectDomainEntity);
            }
        } catch (SQLException | IllegalStateException e) {
            Logger.e("db fail setDomainToDb", e);
        } catch (Exception e) {
            Logger.e("db fail setDomainToDb", e);
        }
    }

    /**
     * Replaces the subjects of one domain and leaves other domains untouched. The delete and the
     * inserts run in one transaction, so a failure midway keeps the domain's old rows.
     */
    @Override
    public void setSubjectsToDb(SubjectsRespBean subjectsRespBean, String domainCode) {
        try {
            Optional<AbstractDaoSession> daoSessionOp = getDaoSession();
            if (!daoSessionOp.isPresent()) {
                return;
            }
            AbstractDaoSession daoSession = daoSessionOp.get();
            daoSession.runInTx(() -> {
                // 先删除该领域已有的数据
                QueryBuilder queryBuilder = daoSession.queryBuilder(SubjectEntity.class);
                // The delete matches on domain code alone, so it also drops that domain's rows
                // stored for other regions, versions or languages, while the new rows carry only
                // the current configuration.
                queryBuilder.where(SubjectEntityDao.Properties.DomainCode.eq(domainCode));
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
                List<SubjectsRespBean.SubjectsBean> subjectsBeanList = subjectsRespBean.getSubjects();
                // A null response or subject list ends in the generic handler, and the delete is
                // rolled back.
                for (SubjectsRespBean.SubjectsBean subjectBean : subjectsBeanList) {
                    // Each subject is built from its bean together with the domainCode passed in,
                    // not a code taken from the response.
                    SubjectEntity subjectEntity = new SubjectEntity(subjectBean, domainCode);
                    subjectEntity.setDocVersion(config.getCloudDocVersion());
                    subjectEntity.setEmui(config.getCloudEmui());
                    subjectEntity.setProductRegion(config.getProductRegion());
                    subjectEntity.setLang(config.getLanguage());
                    daoSession.insertOrReplace(subjectEntity);
                }
            });
        } catch (SQLException | IllegalStateException e) {
            Logger.e("db fail setSubjectsToDb", e);
        } catch (Exception e) {
            Logger.e("db fail setSubjectsToDb", e);
        }
    }
}
