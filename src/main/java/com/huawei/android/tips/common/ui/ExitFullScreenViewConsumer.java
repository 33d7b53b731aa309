/*
 * Puts back the width and height that EnterFullScreenViewConsumer saved in the view's tag. One
 * shared, stateless instance serves every view.
 */
package com.huawei.android.tips.common.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

/**
 * Gives a view back the size it had before EnterFullScreenViewConsumer.
 */
public final class ExitFullScreenViewConsumer implements Consumer<View> {
    public static final ExitFullScreenViewConsumer INSTANCE = new ExitFullScreenViewConsumer();

    private ExitFullScreenViewConsumer() {
    }

    @Override
    public void accept(View view) {
        Object saved = view.getTag(EnterFullScreenViewConsumer.TAG_SIZE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Does nothing if no size was saved, for example when enter never ran or exit already ran,
        // or if the view has no layout params.
        if (!(saved instanceof int[]) || params == null) {
            return;
        }
        int[] size = (int[]) saved;
        params.width = size[0];
        params.height = size[1];
        view.setLayoutParams(params);
        // Clearing the tag makes a second exit do nothing.
        view.setTag(EnterFullScreenViewConsumer.TAG_SIZE, null);
    }
}
