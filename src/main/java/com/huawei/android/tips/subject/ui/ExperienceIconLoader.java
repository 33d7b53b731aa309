/*
 * Loads an experience item's icon into the image view given at construction, using Glide with the
 * context passed to accept. A fixed drawable resource is shown as the placeholder while the icon
 * loads.
 */
package com.huawei.android.tips.subject.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.android.tips.subject.viewmodel.model.SubjectExperienceItemModel;

import java.util.function.Consumer;

/**
 * Experience icon loader.
 */
public final class ExperienceIconLoader implements Consumer<Object> {
    public final SubjectExperienceItemModel item;
    public final ImageView iconView;

    public ExperienceIconLoader(SubjectExperienceItemModel item, ImageView iconView) {
        this.item = item;
        this.iconView = iconView;
    }

    @Override
    public void accept(Object context) {
        // The argument must be a Context or the cast throws.
        Glide.with((Context) context).load(this.item.getItemIcon())
            .placeholder(2131165892).into(this.iconView);
    }
}
