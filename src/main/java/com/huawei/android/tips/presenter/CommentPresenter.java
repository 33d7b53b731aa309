package com.huawei.android.tips.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.tips.R;
import com.huawei.android.tips.commentpanel.CommentPresenter2;

/**
 * The comment bar under a card page: the bar of {@link CommentPresenter2} for the card, with an
 * "experience now" button while the card's app can be opened.
 */
public class CommentPresenter extends CommentPresenter2 {
    private final Fragment fragment;

    /**
     * The bar of a card page, put into its container at once.
     *
     * @param fragment  the card page
     * @param activity  its screen
     * @param container where the bar goes
     * @param cardId    function number of the card
     */
    public CommentPresenter(Fragment fragment, Activity activity, ViewGroup container, String cardId) {
        super(activity, container, cardId, "card");
        this.fragment = fragment;
        init();
    }

    /**
     * Shows the experience button with its click listener, or hides it for null.
     *
     * @param listener click listener, null when the card's app cannot be opened
     */
    public void setExperienceListener(View.OnClickListener listener) {
        View panel = getPanel();
        if (panel == null || !fragment.isAdded()) {
            return;
        }
        View button = panel.findViewById(R.id.tv_comment_experience);
        button.setOnClickListener(listener);
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }
}
