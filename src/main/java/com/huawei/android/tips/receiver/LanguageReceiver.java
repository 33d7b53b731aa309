package com.huawei.android.tips.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;

/**
 * On a change of the phone's language, posts a "languageChanged" message on the MessageBus; the
 * home page then reloads the data of the new language.
 */
public class LanguageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            return;
        }
        MessageBus.getInstance().postNormalMessage(new NormalMessage("languageChanged"));
    }
}
