/*
 * Lists comment tags as toggle buttons. Each toggle is written back into its tag entity, and an
 * optional listener is then told whether any tag in the whole list is checked. hasCheckedTag scans
 * the adapter data to get that answer.
 */
package com.huawei.android.tips.detail.adapter;

import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.R;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;

import java.util.Optional;

public class CommentTagsAdapter extends BaseQuickAdapter<CommentTagEntity, BaseViewHolder> {
    private OnAnyTagCheckListener checkListener;

    public CommentTagsAdapter() {
        super(R.layout.comment_item);
    }

    /**
     * A linear scan over the data; empty data returns false.
     */
    public boolean hasCheckedTag() {
        for (CommentTagEntity it : getData()) {
            if (it.isCheck()) {
                return true;
            }
        }
        return false;
    }

    public void setCheckListener(OnAnyTagCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface OnAnyTagCheckListener {
        void onAnyChecked(boolean hasChecked);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, CommentTagEntity it) {
        // Holders are kept out of recycling, so each button stays bound to the entity captured by
        // its listener.
        baseViewHolder.setIsRecyclable(false);
        ToggleButton toggleButton = baseViewHolder.getView(R.id.comment_item_btn);
        String tagValue = it.getTagValue();
        toggleButton.setText(tagValue);
        toggleButton.setTextOff(tagValue);
        toggleButton.setTextOn(tagValue);
        // Each bind shows the button unchecked without reading the entity's check flag. The new
        // listener is attached afterwards, so this reset is not reported through it.
        toggleButton.setChecked(false);
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            it.setCheck(isChecked);
            // The listener receives the state of all tags, not only the one toggled. Unchecking
            // one tag still reports true while another tag stays checked.
            Optional.ofNullable(checkListener).ifPresent(l -> l.onAnyChecked(hasCheckedTag()));
        });
    }
}
