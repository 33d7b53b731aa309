/*
 * Binds one experience row and its position to the experience adapter, so that a tap hands both
 * back to the adapter's onExperienceClick.
 */
package com.huawei.android.tips.fragment;

import android.view.View;

import com.huawei.android.tips.viewmodel.model.SubjectExperienceItemModel;

/**
 * A tap on the button of one experience row inside an experience-list card.
 */
final class ExperienceClickAction implements View.OnClickListener {
    private final RecommendAdapter.ExperienceHolder.ExperienceAdapter adapter;
    private final SubjectExperienceItemModel experience;
    /**
     * The position is fixed when the listener is created and is not read again at tap time.
     */
    private final int position;

    ExperienceClickAction(RecommendAdapter.ExperienceHolder.ExperienceAdapter adapter,
            SubjectExperienceItemModel experience, int position) {
        this.adapter = adapter;
        this.experience = experience;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onExperienceClick(experience, position);
    }
}
