package com.huawei.android.tips.common.ui;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.tips.R;

import java.util.function.Consumer;

/**
 * Lets a view fill its parent for full screen; its own size is kept in a tag so that
 * ExitFullScreenViewConsumer can put it back.
 */
public final class EnterFullScreenViewConsumer implements Consumer<View> {
    public static final EnterFullScreenViewConsumer INSTANCE = new EnterFullScreenViewConsumer();

    static final int TAG_SIZE = R.id.tag_full_screen_size;

    private EnterFullScreenViewConsumer() {
    }

    @Override
    public void accept(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        view.setTag(TAG_SIZE, new int[] {params.width, params.height});
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
    }
}
