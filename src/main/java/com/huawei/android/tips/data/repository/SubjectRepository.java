package com.huawei.android.tips.data.repository;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.cache.entity.SubjectEntity;
import com.huawei.android.tips.comment.CommentManager;
import com.huawei.android.tips.comment.model.Praise;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.dao.SubjectDao;
import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.subject.bean.SubjectBean;
import com.huawei.android.tips.utils.UiUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Subjects of the older subject screens (RxJava 2 callers): the server's subject pages and the
 * cache that the main version keeps of them (subject rows by domain code, subject domains).
 */
public class SubjectRepository {
    /**
     * Subjects per server page; a shorter page is the last one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Language type with subject content (see UiUtils.getLanguageType).
     */
    private static final int LANGUAGE_CHINESE = 1;

    private static final SubjectRepository INSTANCE = new SubjectRepository();

    public static SubjectRepository getInstance() {
        return INSTANCE;
    }

    private static SubjectDao dao() {
        return DaoFactory.getInstance().getSubjectDao();
    }

    /**
     * Cached subjects of a domain, for display; empty when the language has no subject content.
     *
     * @param domainCode domain (order) code
     * @param languageType language type of the UI
     * @return cached subjects, never null
     */
    public List<SubjectBean> getSubjects(String domainCode, int languageType) {
        if (languageType != LANGUAGE_CHINESE) {
            return Collections.emptyList();
        }
        return dao().getSubjects(domainCode).orElse(CollectionUtils.newList())
                .stream().map(SubjectBean::new).collect(Collectors.toList());
    }

    /**
     * Cached subjects stored under an order (domain code); emits one list, empty when none.
     */
    public Observable<List<SubjectEntity>> querySubjects(String order) {
        return Observable.fromCallable(() -> dao().getSubjects(order).orElse(CollectionUtils.newList())
                .stream()
                .map(row -> new SubjectEntity(row.getId(), row.getDomainCode(), row.getSubjectId(), row.getTitle(),
                        row.getSubTitle(), row.getTargetUrl(), row.getFunNum(), row.getShowType(), row.getDomainName(),
                        row.getDomainIcon(), row.getLikeCount(), row.getBrowseCount(), row.getImage(), row.getVideo()))
                .collect(Collectors.toList()));
    }

    /**
     * One page of subjects from the server.
     *
     * @param start offset of the first subject
     * @param order order (domain code), e.g. "suggestion"
     */
    public Observable<SubjectsRespBean> requestSubjects(int start, String order) {
        return Observable.fromCallable(() -> RetrofitClient.getClient().getApi(ApiService.class)
                .getSubjects(start, PAGE_SIZE, order).blockingFirst());
    }

    /**
     * Replaces the cached subjects of an order with those of the response.
     */
    public Completable saveSubjects(SubjectsRespBean bean, String order) {
        return Completable.fromAction(() -> {
            if (bean != null && bean.getSubjects() != null) {
                dao().setSubjectsToDb(bean, order);
            }
        });
    }

    /**
     * Cached subject domains; emits one list, empty when none.
     */
    public Observable<List<SubjectDomainEntity>> querySubjectDomains() {
        return Observable.fromCallable(() -> dao().getSubjectDomains().orElse(CollectionUtils.newList()));
    }

    /**
     * Replaces the cached subject domains with those of the response.
     */
    public Completable saveSubjectDomains(SubjectsRespBean bean) {
        return Completable.fromAction(() -> {
            if (bean != null) {
                dao().setDomainToDb(bean);
            }
        });
    }

    /**
     * The cached subject of a function number, looked up in every cached domain.
     *
     * @param funNum function number
     * @return the subject, empty when none is cached
     */
    public static java.util.Optional<SubjectBean> findByFunNum(String funNum) {
        if (funNum == null || funNum.isEmpty()) {
            return java.util.Optional.empty();
        }
        for (SubjectDomainEntity domain : dao().getSubjectDomains().orElse(CollectionUtils.newList())) {
            java.util.Optional<SubjectBean> found = dao().getSubjects(domain.getDomainCode())
                    .orElse(CollectionUtils.newList()).stream()
                    .filter(entity -> funNum.equals(entity.getFunNum()))
                    .findFirst().map(SubjectBean::new);
            if (found.isPresent()) {
                return found;
            }
        }
        return java.util.Optional.empty();
    }

    /**
     * Records the user's praise of a subject (kept with the page praises of CommentManager).
     *
     * @param subject subject, null is ignored
     */
    public static void praise(SubjectBean subject) {
        updatePraise(subject, 1);
    }

    /**
     * Withdraws the user's praise of a subject.
     *
     * @param subject subject, null is ignored
     */
    public static void cancelPraise(SubjectBean subject) {
        updatePraise(subject, 0);
    }

    private static void updatePraise(SubjectBean subject, int status) {
        if (subject == null) {
            return;
        }
        Praise praise = new Praise();
        praise.setResourceType("subject");
        praise.setFunNum(subject.getFunNum());
        praise.setLang(UiUtils.getLanguage());
        praise.setStatus(status);
        CommentManager.getInstance().updatePraise(praise, false);
    }
}
