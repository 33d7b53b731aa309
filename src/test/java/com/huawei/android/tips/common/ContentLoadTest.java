/*
 * Runs under a Chinese resource configuration and checks two things: that banners and subject
 * pages fetched from a private server copy end up in the database, and that a Tibetan system
 * locale is mapped to Chinese content. The first test calls the fetch, domain-save and cache steps
 * by hand, one after another, then reads the results back through the DAOs. Server setup and
 * teardown work as in the other data tests.
 */
package com.huawei.android.tips.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.android.tips.common.card.load.BannerCloudFetchFunction;
import com.huawei.android.tips.common.card.load.BannerLoader;
import com.huawei.android.tips.common.card.load.SaveDomainOnSubscribe;
import com.huawei.android.tips.common.card.load.SubjectsFetcher;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.data.entity.SubjectEntity;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.utils.LanguageMapUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.stub.server.ContentServer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Banners and subjects (a Chinese-only service) of the first start after consent go from the server
 * into the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ContentLoadTest {
    @After
    public void tearDown() throws Exception {
        DataTestSupport.restoreServer();
    }

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = DataTestSupport.serverWithOwnData();
        DataTestSupport.newLaunchAfterConsent();
    }

    @Test
    public void bannersAndSubjectsFillDatabase() {
        BannerLoader bannerLoader = new BannerLoader();
        // The function is applied directly to a Retrofit ApiService. The cast is needed because
        // apply does not declare this exact observable type.
        Observable<List<BannerEntity>> cloud = (Observable<List<BannerEntity>>) new BannerCloudFetchFunction(
            bannerLoader).apply(RetrofitClient.getInstance().create(ApiService.class));
        List<BannerEntity> fetched = cloud.blockingFirst();
        // A local read right after the fetch shows the fetch itself stored the banners, and equal
        // sizes show none were dropped.
        List<BannerEntity> stored = bannerLoader.getLocalBanners().blockingFirst();
        assertEquals(fetched.size(), stored.size());
        assertTrue(stored.stream().anyMatch(banner -> "b001".equals(banner.getBannerId())));

        SubjectsFetcher fetcher = new SubjectsFetcher();
        // The arguments 0 and 2 ask for the first page of two suggestion subjects. The total of 3
        // asserted below shows the server holds more than it returned.
        SubjectsRespBean page = fetcher.fetchSubjects(0, 2, "suggestion").blockingFirst();
        // Wrapping SaveDomainOnSubscribe in ObservableCreate runs its subscribe logic when
        // blockingFirst subscribes, so the page's domains are saved before the subjects are
        // cached.
        new ObservableCreate<>(new SaveDomainOnSubscribe(page)).blockingFirst();
        fetcher.cacheSubjects(page, "suggestion").blockingFirst();

        assertEquals(2, page.getSubjects().size());
        assertEquals(3, page.getTotal());
        List<String> domains = DaoFactory.getInstance().getSubjectDao().getSubjectDomains().get().stream()
            .map(domain -> domain.getDomainCode()).collect(Collectors.toList());
        // Both domains from the fetched page are stored.
        assertEquals(2, domains.size());
        List<SubjectEntity> subjects = DaoFactory.getInstance().getSubjectDao().getSubjects("suggestion").get();
        assertEquals(2, subjects.size());
        assertTrue(DataTestSupport.count(server, "/emui-tips-service/query/v1/subjects") >= 1);
    }

    @Test
    public void aTibetanPhoneGetsTheChineseContent() {
        Locale before = LanguageMapUtils.getSysLocale();
        // refreshSystemLocale changes a process-wide value, so the old locale is captured first
        // and restored in finally even when an assertion fails.
        LanguageMapUtils.refreshSystemLocale(new Locale("bo", "CN"));
        try {
            assertEquals("zh", LocaleUtils.getCurrentLocale().getLanguage());
            assertTrue(LanguageMapUtils.isChineseDocLang());
        } finally {
            LanguageMapUtils.refreshSystemLocale(before);
        }
    }
}
