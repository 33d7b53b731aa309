/*
 * A single shared, stateless instance posts an empty message with what value 1 to the given
 * Handler, delivered after 200 milliseconds.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.os.Handler;

import java.util.function.Consumer;

/**
 * 延迟发送消息给Handler的Consumer
 */
public final class DelayedMessageSender implements Consumer<Handler> {
    public static final DelayedMessageSender INSTANCE = new DelayedMessageSender();

    private DelayedMessageSender() {}

    @Override
    public void accept(Handler handler) {
        handler.sendEmptyMessageDelayed(1, 200);
    }
}
