/*
 * Forwards the page's JUST_GO_CLICK action to a Runnable supplied at construction; other actions
 * are only logged, and no reply is ever sent back to the page.
 */
package com.huawei.android.tips.detail.jsbridge.module;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.jsbridge.module.JsModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * "Just go" 按钮：页面通知点击后交给卡片页处理
 */
public class JustGoJsModule extends JsModule {
    /**
     * JS 指令 Action
     */
    private enum Action {
        JUST_GO_CLICK
    }

    /**
     * Not final: clearCallback sets it to null, after which clicks are ignored.
     */
    private Runnable clickCallback;

    public JustGoJsModule(Runnable clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * 页面销毁时释放回调，避免持有页面
     */
    public void clearCallback() {
        clickCallback = null;
    }

    @Override
    public void handleJsCall(@NonNull String action, String args, String callbackIndex) {
        if (Action.JUST_GO_CLICK.name().equals(action)) {
            // args and callbackIndex are ignored; a null callback, from construction or after
            // clearCallback, makes the click a no-op.
            Optional.ofNullable(clickCallback).ifPresent(Runnable::run);
        } else {
            Logger.info("unSupport action in just go");
        }
    }

    @Override
    public List<String> getSupportActionList() {
        List<String> actions = new ArrayList<>();
        for (Action value : Action.values()) {
            actions.add(value.name());
        }
        return actions;
    }
}
