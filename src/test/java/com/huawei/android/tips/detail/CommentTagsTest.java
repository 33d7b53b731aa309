/*
 * Covers comment tags from two sides. DetailViewModel loads like and dislike tags for one card,
 * and the server's request log shows whether they came from the network or the database.
 * CommentView turns a checked tag plus typed text into a single submit call. setUp fixes the
 * default locale to US English, sets up the app after consent and starts the content server with
 * no arguments.
 */
package com.huawei.android.tips.detail;

import static com.huawei.android.tips.detail.DetailTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.model.CommentModel;
import com.huawei.android.tips.detail.ui.widget.CommentView;
import com.huawei.android.tips.detail.viewmodel.DetailViewModel;
import com.huawei.android.tips.stub.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The comment sheet: like / dislike tags from the server (kept while fresh), submitting a tag and text.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTagsTest {
    private static final String FUN_NUM = "SF-10044_f001";

    private final Application app = RuntimeEnvironment.getApplication();

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // A fixed default locale keeps the expected English tag values independent of the machine
        // running the test.
        Locale.setDefault(Locale.US);
        DetailTestSupport.newAppAfterConsent();
        server = ContentServer.start();
    }

    /**
     * Loads the tags for FUN_NUM and waits until the live data holds a model.
     */
    private CommentModel load() {
        DetailViewModel viewModel = new DetailViewModel(app);
        viewModel.loadCommentData(FUN_NUM);
        assertTrue(await(() -> viewModel.getCommentLiveData().getValue() != null));
        return viewModel.getCommentLiveData().getValue();
    }

    private long tagRequests() {
        // Matches with contains, so every logged request line mentioning commentTags is counted.
        return server.getRequestLog().stream().filter(line -> line.contains("commentTags")).count();
    }

    private static List<String> values(List<CommentTagEntity> tags) {
        return tags.stream().map(CommentTagEntity::getTagValue).collect(Collectors.toList());
    }

    @Test
    public void tagsComeFromTheServerAndAreReusedWhileFresh() {
        // Requests are counted from this starting value, because setUp does not clear the server's
        // log.
        long before = tagRequests();
        CommentModel model = load();
        assertEquals(FUN_NUM, model.getFunNum());
        assertEquals(List.of("Easy to follow", "Useful"), values(model.getLikeTags()));
        assertEquals(List.of("Hard to follow", "Not useful"), values(model.getUnlikeTags()));
        // The first load sent exactly one tag request.
        assertEquals(before + 1, tagRequests());

        load();
        assertEquals("fresh tags are read from the database", before + 1, tagRequests());

        // Tags stored under another update time are stale: the next load asks the server again.
        List<CommentTagEntity> stored = DetailDaoFactory.getInstance().getCommentDao()
            .getCommentTags(FUN_NUM, model.getLikeTags().get(0).getLang());
        // Each update time is moved back by 1, so the stored tags no longer carry the update time
        // the load expects.
        stored.forEach(tag -> tag.setUpdateTime(tag.getUpdateTime() - 1));
        // The altered rows are written back to the database.
        DetailDaoFactory.getInstance().getCommentDao().addCommentTags(stored);
        assertEquals(List.of("Easy to follow", "Useful"), values(load().getLikeTags()));
        // Going stale cost one more request, and the tags came back unchanged.
        assertEquals(before + 2, tagRequests());
    }

    @Test
    public void sheetShowsLikeTagsAndSubmitsCheckedTagWithText() {
        CommentModel model = load();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentView view = new CommentView(activity);
        activity.setContentView(view);
        List<Object[]> submitted = new ArrayList<>();
        // Records the four arguments of each submit call for checking afterwards.
        view.setSubmitListener((tags, text, funNum, type) -> submitted.add(new Object[] {tags, text, funNum, type}));
        view.setCommentModel(model);
        view.setShowType(CommentView.ShowType.LIKE);
        // Measuring and laying out at 1080 by 2000 lets the RecyclerView create its child views,
        // so getChildAt(0) below has a view to return.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);

        RecyclerView tagsView = view.findViewById(R.id.comment_tags_container);
        assertEquals(2, tagsView.getAdapter().getItemCount());
        View submit = view.findViewById(R.id.comment_submit_button);
        assertFalse("nothing chosen: submit is refused", submit.isEnabled());

        ToggleButton first = (ToggleButton) tagsView.getChildAt(0).findViewById(R.id.comment_item_btn);
        assertNotNull(first);
        // Checks the first like tag.
        first.performClick();
        ((EditText) view.findViewById(R.id.tip_comment_user_input_text)).setText("Clear steps");
        // With a tag chosen and text entered, submit is now enabled.
        assertTrue(submit.isEnabled());
        submit.performClick();

        assertEquals(1, submitted.size());
        // The listener receives the tag list, and only the tag clicked above is expected to be
        // checked.
        List<CommentTagEntity> tags = (List<CommentTagEntity>) submitted.get(0)[0];
        assertEquals(List.of("Easy to follow"),
            tags.stream().filter(CommentTagEntity::isCheck).map(CommentTagEntity::getTagValue).collect(Collectors.toList()));
        assertEquals("Clear steps", submitted.get(0)[1]);
        assertEquals(FUN_NUM, submitted.get(0)[2]);
        assertEquals(CommentView.ShowType.LIKE, submitted.get(0)[3]);
    }
}
