/*
 * Provides the shared base for a widget that lists cards and lets the user pick one. Construction
 * creates a list adapter and a recycler adapter, then hands off to the subclass's createViews so
 * it can wire those adapters into its own views. setCards pushes the same card list into both
 * adapters and then calls refresh, while setCardModel marks the selected card in both. Subclasses
 * implement show and hide and keep the showing flag current. They also invoke the appear, item
 * click, button click and dismiss listeners that callers register through the setters.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CommonUtils;

import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.detail.adapter.ShortcutListAdapter;
import com.huawei.android.tips.detail.adapter.ShortcutRecyclerAdapter;

import java.util.List;
import java.util.Optional;

/**
 * Shortcut view base class.
 *
 */
public abstract class AbstractShortcutView extends FrameLayout {
    /**
     * Default mode.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Filled by setCards through setList; the phone subclass binds it to its RecyclerView.
     */
    protected ShortcutRecyclerAdapter shortcutAdapter;

    /**
     * Filled by setCards through replaceCards; the pad subclass binds it to its list popup and
     * reads the cards back in refresh.
     */
    protected ShortcutListAdapter listAdapter;

    /**
     * whether the view is displayed
     */
    protected boolean showing;

    /**
     * Stored in init so subclasses can inflate layouts and measure rows after construction.
     */
    protected Context context;

    protected ItemClickListener itemClickListener;

    protected OnClickListener buttonClickListener;

    protected AppearListener appearListener;

    protected PopupWindow.OnDismissListener dismissListener;

    /**
     * constructors
     *
     * @param context context
     */
    public AbstractShortcutView(@NonNull Context context) {
        super(context);
        // Each constructor runs init only after super, so the adapters exist by the time the
        // subclass's createViews runs.
        init(context);
    }

    /**
     * constructors
     *
     * @param context context
     * @param attrs attrs
     */
    public AbstractShortcutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * constructors
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public AbstractShortcutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        this.context = context;
        // Both adapters are created before createViews because subclass createViews attaches them;
        // reversing the order would hand null adapters to the views.
        listAdapter = new ShortcutListAdapter(context);
        shortcutAdapter = new ShortcutRecyclerAdapter(context);
        createViews(context);
    }

    protected abstract void createViews(@NonNull Context context);

    /**
     * obtain the showing
     *
     * @return the showing
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * setAppearListener
     *
     * @param appearListener appearListener
     */
    public void setAppearListener(AppearListener appearListener) {
        this.appearListener = appearListener;
    }

    /**
     * setButtonClickListener
     *
     * @param buttonClickListener buttonClickListener
     */
    public void setButtonClickListener(OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * setCardModel
     *
     * @param card card
     */
    public void setCardModel(CardModel card) {
        // A null card leaves the current selection in both adapters untouched.
        if (card == null) {
            return;
        }
        listAdapter.setSelectedCard(card);
        shortcutAdapter.setSelectedCard(card);
    }

    /**
     * setCards
     *
     * @param cards cards
     */
    public void setCards(List<CardModel> cards) {
        // A null or empty list returns early, so the adapters keep their previous cards and
        // refresh is not called.
        if (CommonUtils.isCollectionEmpty(cards)) {
            return;
        }
        Optional.ofNullable(listAdapter).ifPresent((adapter) -> adapter.replaceCards(cards));
        Optional.ofNullable(shortcutAdapter).ifPresent((adapter) -> adapter.setList(cards));
        // refresh runs only after both adapters hold the new cards, so subclasses can measure or
        // size for the new content.
        refresh();
    }

    /**
     * setDismissListener
     *
     * @param dismissListener dismissListener
     */
    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * setItemClickListener
     *
     * @param listener listener
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * refresh
     */
    public void refresh() {
    }

    /**
     * hide
     */
    public abstract void hide();

    /**
     * show
     */
    public abstract void show();

    /**
     * onAnchorChanged
     *
     * @param anchor anchor
     */
    public void onAnchorChanged(View anchor) {
    }

    /**
     * interface AppearListener
     *
     */
    public interface AppearListener {
        /**
         * onAppear
         */
        void onAppear();
    }

    /**
     * interface ItemClickListener
     *
     */
    public interface ItemClickListener {
        /**
         * onItemClick
         *
         * @param view view
         * @param position position
         * @param card card
         */
        void onItemClick(AbstractShortcutView view, int position, CardModel card);
    }
}
