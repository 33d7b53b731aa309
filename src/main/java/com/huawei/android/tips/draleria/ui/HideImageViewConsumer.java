/*
 * Shared stateless consumer that turns off the tips focus highlight on an ImageView, using a pixel
 * dimension resource for its size, then refreshes that view through DeviceUtils3.updateFocus.
 */
package com.huawei.android.tips.draleria.ui;

import android.widget.ImageView;

import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

import java.util.function.Consumer;

public final class HideImageViewConsumer implements Consumer<ImageView> {
    public static final HideImageViewConsumer INSTANCE = new HideImageViewConsumer();

    private HideImageViewConsumer() {
    }

    @Override
    public final void accept(ImageView imageView) {
        // The dimension is read from the image view's own resources, so it follows that view's
        // context configuration.
        DraleRiaThemeUtils.setTipsFocusHighlight(imageView, false, imageView.getResources().getDimensionPixelSize(2131099954));
        DeviceUtils3.updateFocus(imageView);
    }
}
