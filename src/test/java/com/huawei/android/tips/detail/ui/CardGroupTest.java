/*
 * Opens a card group through DetailActivity with a function number and checks the card pager from
 * end to end. The start page must match the asked card, and the page indicator and shortcut menu
 * must lay out as expected. Moving one page must clear the next card's new flag and update the
 * fragment's params, and a shortcut click must return to the first card. Each test starts from
 * DetailUiSupport.prepare, which resets the app to a consented state and starts the content server
 * before any activity is built.
 */
package com.huawei.android.tips.detail.ui;

import static com.huawei.android.tips.detail.ui.DetailUiSupport.await;
import static com.huawei.android.tips.detail.ui.DetailUiSupport.open;
import static com.huawei.android.tips.detail.ui.DetailUiSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.detail.ui.widget.ShortcutViewPhoneImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A card group: opens on the asked card's page, shown whole, swiping moves and marks read, the shortcut menu jumps.
 */
@RunWith(RobolectricTestRunner.class)
public class CardGroupTest {
    @Before
    public void setUp() throws Exception {
        DetailUiSupport.prepare();
    }

    /**
     * The pager's item position is reduced modulo the card list size to give a card index; with 2
     * cards, item 5 gives index 1.
     */
    private static int index(ViewPager2 pager, List<CardModel> cards) {
        return pager.getCurrentItem() % cards.size();
    }

    @Test
    public void groupOpensOnFirstCardSwipesAndJumps() {
        DetailActivity activity = open("funNum", "SF-10044_f001", "from", "14");
        CardDetailFragment fragment = (CardDetailFragment) page(activity);
        // The adapter is filled by background work, so the test waits until it exists and holds
        // more than one card; with a single card there would be nothing to move to.
        assertTrue(await(() -> fragment.adapter != null && fragment.adapter.getCardCount() > 1));
        List<CardModel> cards = fragment.adapter.getCards();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        int first = index(pager, cards);
        assertEquals("SF-10044_f001", cards.get(first).getFunNum());
        // the page shows whole: "1 / 2" side by side, and the shortcut menu only once the user opens it
        View current = activity.findViewById(R.id.tv_indicator_current);
        View middle = activity.findViewById(R.id.tv_indicator_middle);
        assertTrue(current.getRight() <= middle.getLeft()
                && middle.getRight() <= activity.findViewById(R.id.tv_indicator_total).getLeft());
        assertFalse(activity.findViewById(R.id.close_button).isShown());
        assertFalse(activity.findViewById(R.id.scroll_container).isShown());
        activity.findViewById(R.id.menu_icon).performClick();
        assertTrue(await(() -> activity.findViewById(R.id.scroll_container).isShown()));
        // the menu button shows an icon, and the open menu's entries show their titles
        assertTrue(((ImageView) activity.findViewById(R.id.menu_icon)).getDrawable() != null);
        View title = activity.findViewById(R.id.shortcut_item_title_name);
        assertTrue(await(() -> title.isShown() && title.getWidth() > 0));

        // The next index wraps around the list: with two cards and first at 1, second is 0.
        int second = (first + 1) % cards.size();
        CardModel next = cards.get(second);
        // The target card is marked new beforehand, so the later assertion proves that moving to
        // it cleared the flag.
        next.setNew(true);
        // Moves one page without animation; the five rounds with a condition that never holds only
        // run queued work, so the page-change callbacks take effect before the checks.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        await(() -> false, 5);
        assertEquals(second, index(pager, cards));
        assertFalse("a swiped-to card is read", next.isNew());
        assertEquals(next.getFunNum(), fragment.getParams().getFunNum());

        // The shortcut handler is called directly with a new shortcut view built on the activity,
        // rather than through a tap on a menu entry.
        fragment.onShortcutItemClick(new ShortcutViewPhoneImpl(activity), first, cards.get(first));
        await(() -> false, 5);
        assertEquals(first, index(pager, cards));
        assertEquals("SF-10044_f001", fragment.getParams().getFunNum());
    }
}
