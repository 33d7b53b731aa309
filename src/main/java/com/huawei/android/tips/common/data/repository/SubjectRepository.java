/*
 * Reads subject data and subject domains from the server or the local database, and writes server
 * responses back to the database. Server calls go through ApiService. Database work goes through
 * the subject DAO from DaoFactory inside Observable.create, so it only runs when the stream is
 * subscribed. A DAO read that finds nothing becomes an empty list. A null or unusable input to a
 * write gives an empty Observable rather than an error.
 */
package com.huawei.android.tips.common.data.repository;

import android.text.TextUtils;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;
import com.huawei.android.tips.common.data.entity.SubjectEntity;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.LanguageMapUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 该类用来提供专题相关的DAO
 *
 */
public class SubjectRepository {
    /**
     * 从db中获取专题地图
     *
     * @return 专题地图
     */
    public Observable<List<SubjectDomainEntity>> getSubjectDomainsFromDb() {
        // Emits the DAO's domain list, or a new empty list when the DAO returns none.
        return Observable.create(emitter -> emitter.onNext(DaoFactory.getInstance()
                .getSubjectDao()
                .getSubjectDomains()
                .orElse(CollectionUtils.newList())));
    }

    /**
     * 从服务端获取专题数据
     *
     * @param offset 偏移量
     * @param size 大小
     * @param domainCode 领域编码
     * @return 专题数据
     */
    public Observable<SubjectsRespBean> getSubjects(int offset, int size, String domainCode) {
        // Only the domestic app with a Chinese documentation language fetches subjects. In every
        // other case the stream completes empty without contacting the server.
        if (AppInfoUtils.isOverseaApp() || !LanguageMapUtils.isChineseDocLang()) {
            return Observable.empty();
        }
        return RetrofitClient.getClient().getApi(ApiService.class).getSubjects(offset, size, domainCode);
    }

    /**
     * 从db中获取专题数据
     *
     * @param domainCode 领域编码
     * @return 专题数据
     */
    public Observable<List<SubjectEntity>> getSubjectsFromDb(String domainCode) {
        // Follows the same pattern as the domain read, narrowed by domainCode. An empty list is
        // emitted when the DAO finds nothing.
        return Observable.create(
                emitter -> emitter.onNext(
                        DaoFactory.getInstance()
                                .getSubjectDao()
                                .getSubjects(domainCode)
                                .orElse(CollectionUtils.newList())));
    }

    /**
     * 把专题地图更新到db中
     *
     * @param subjectsRespBean 服务端返回的专题地图数据
     * @return 布尔值
     */
    public Observable<Boolean> setSubjectDomainsToDb(SubjectsRespBean subjectsRespBean) {
        if (subjectsRespBean == null) {
            return Observable.empty();
        }
        // true is emitted only after setDomainToDb returns. An exception thrown by the DAO reaches
        // subscribers as onError instead of true.
        return Observable.create(
                emitter -> {
                    DaoFactory.getInstance()
                            .getSubjectDao()
                            .setDomainToDb(subjectsRespBean);
                    emitter.onNext(true);
                    emitter.onComplete();
                });
    }

    /**
     * 把专题数据更新到db中
     *
     * @param subjectsRespBean 服务端返回的专题数据
     * @param domainCode 领域编码
     * @return 布尔值
     */
    public Observable<Boolean> setSubjectsToDb(SubjectsRespBean subjectsRespBean, String domainCode) {
        // Both a null response and an empty domain code skip the write, because the domain code is
        // passed to the DAO together with the data.
        if (subjectsRespBean == null || TextUtils.isEmpty(domainCode)) {
            return Observable.empty();
        }
        // Writes the subjects under domainCode, then emits true and completes. A DAO exception
        // becomes onError.
        return Observable.create(
                emitter -> {
                    DaoFactory.getInstance()
                            .getSubjectDao()
                            .setSubjectsToDb(subjectsRespBean, domainCode);
                    emitter.onNext(true);
                    emitter.onComplete();
                });
    }
}
