package com.huawei.android.tips.web;

import com.huawei.android.tips.webView.NativeJSController;

/**
 * Commands a page sends as "name:data" (through a link, a console message or a prompt), each
 * given to the handler registered for its "name:" prefix. Parsing (prefix case ignored, data URL
 * decoded) is {@link NativeJSController}'s.
 */
public final class JsBridge {
    /**
     * Handles the data of one command.
     */
    public interface Handler {
        /**
         * Handles a command.
         *
         * @param data the decoded text after the prefix, "" when there is none
         */
        void handle(String data);
    }

    private final NativeJSController controller = new NativeJSController();

    /**
     * Registers the handler of a command.
     *
     * @param prefix  command name with its trailing colon, e.g. "jumptocard:"
     * @param handler handler
     */
    public void register(String prefix, Handler handler) {
        controller.addDispatchAction(prefix, data -> {
            handler.handle(data);
            return data;
        });
    }

    /**
     * Gives a command to its handler.
     *
     * @param command "name:data"; an empty command counts as handled
     * @return true when it was handled, false when no handler takes it (e.g. an ordinary link)
     */
    public boolean handle(String command) {
        return controller.shouldOverrideUrlLoadingHandle(command);
    }
}
