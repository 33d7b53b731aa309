package com.huawei.android.tips.common.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide request listener whose answers let Glide go on as usual; subclasses override what they need.
 *
 * @param <R> resource type
 */
public class SimpleRequestListener<R> implements RequestListener<R> {
    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<R> target,
        boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
        boolean isFirstResource) {
        return false;
    }
}
