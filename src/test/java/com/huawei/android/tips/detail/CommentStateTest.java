/*
 * Checks the stored like and dislike state of cards through SingleCardViewModel and CommentDao. A
 * state row is looked up by card number, language, OS version, document version and region, all
 * set by the query helper, so changing any one of them finds no row. View-model writes are checked
 * by polling with DetailTestSupport.await. otaClear is tested both above and at or below its
 * limit.
 */
package com.huawei.android.tips.detail;

import static com.huawei.android.tips.detail.DetailTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.huawei.android.tips.detail.db.dao.CommentDao;
import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;
import com.huawei.android.tips.detail.viewmodel.SingleCardViewModel;

import org.greenrobot.greendao.AbstractDaoSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Like / dislike of a card: stored per card, language, version and region, read back by a new page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentStateTest {
    /**
     * Instance fields are set when JUnit creates the test object, before setUp runs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private final CommentDao dao = DetailDaoFactory.getInstance().getCommentDao();

    @Before
    public void setUp() {
        DetailTestSupport.newAppAfterConsent();
    }

    private static CommentStateQueryInfo query(String funNum, String lang, String version) {
        CommentStateQueryInfo info = new CommentStateQueryInfo();
        info.setFunNum(funNum);
        info.setLang(lang);
        // OS version and region are fixed, so only card, language and document version vary
        // between queries.
        info.setTipsOs("14.0");
        info.setDocVersion(version);
        info.setProductRegion("CN");
        return info;
    }

    private boolean praised(CommentStateQueryInfo info) {
        // A missing row counts as not praised.
        return dao.getCommentState(info).map(CommentStateEntity::getIsPraise).orElse(false);
    }

    @Test
    public void likeIsStoredPerCardAndSurvivesReopening() {
        CommentStateQueryInfo info = query("SF-10044_f001", "en", "1");
        new SingleCardViewModel(app).praise(info);
        // The praise is polled for until it shows up in the database.
        assertTrue(await(() -> praised(info)));

        SingleCardViewModel reopened = new SingleCardViewModel(app);
        // A new query object with equal values, so the lookup goes by the stored fields and not by
        // object identity.
        reopened.fetchCommentState(query("SF-10044_f001", "en", "1"));
        assertTrue(await(() -> reopened.getCommentStateLiveData().getValue() != null));
        assertTrue(reopened.getCommentStateLiveData().getValue().getIsPraise());

        // Each lookup differs from the liked key in exactly one field: language, document version,
        // then card.
        assertFalse(dao.getCommentState(query("SF-10044_f001", "zh", "1")).isPresent());
        assertFalse(dao.getCommentState(query("SF-10044_f001", "en", "2")).isPresent());
        assertFalse(dao.getCommentState(query("SF-10044_f002", "en", "1")).isPresent());
    }

    @Test
    public void dislikeAfterLikeMarksDislikeOnTheSameRow() {
        CommentStateQueryInfo info = query("SF-10044_f002", "en", "1");
        SingleCardViewModel viewModel = new SingleCardViewModel(app);
        viewModel.praise(info);
        assertTrue(await(() -> praised(info)));
        viewModel.unlike(info);
        // The dislike is also polled for before reading the row.
        assertTrue(await(() -> dao.getCommentState(info).map(CommentStateEntity::getIsUnLike).orElse(false)));
        // The row is reused: the earlier like stays as read.
        assertTrue(praised(info));
    }

    @Test
    public void otaClearDropsStaleStatesOnlyAboveTheLimit() {
        AbstractDaoSession session = dao.getDaoSession().get();
        session.runInTx(() -> {
            // Inserts 5001 rows, all under old OS, version and region values, in one transaction.
            for (int i = 0; i < 5001; i++) {
                session.insert(new CommentStateEntity(null, "SF-old-" + i, true, false, "en", "old-os", "old", "XX"));
            }
        });
        CommentStateQueryInfo current = query("SF-10044_f003", "en", "1");
        // The current row uses the device's own OS, document version and region, and otaClear
        // keeps it.
        current.setTipsOs(com.huawei.android.tips.common.utils.AppInfoUtils.getInstance().getEmui());
        current.setDocVersion(com.huawei.android.tips.common.utils.AppInfoUtils.getInstance().getDocVersion());
        current.setProductRegion(com.huawei.android.tips.common.utils.AppInfoUtils.getInstance().getProductRegion());
        assertTrue(dao.praise(current) > 0);

        new SingleCardViewModel(app).otaClear();
        // Of the 5002 rows, only the current one is left: every row with old values was removed.
        assertTrue(await(() -> session.queryBuilder(CommentStateEntity.class).count() == 1));
        assertTrue(praised(current));
    }

    @Test
    public void otaClearKeepsStatesAtOrBelowTheLimit() {
        CommentStateQueryInfo stale = query("SF-10044_f001", "en", "old");
        assertTrue(dao.praise(stale) > 0);
        // Called on the DAO directly and checked without await.
        dao.otaClear();
        // A single stale row is at or below the limit and stays.
        assertEquals(1, dao.getDaoSession().get().queryBuilder(CommentStateEntity.class).count());
    }
}
