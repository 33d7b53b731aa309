/*
 * Handles package install and uninstall broadcasts. The package name is taken from the intent's
 * data string and posted on the MessageBus in a NormalMessage whose bundle holds it under
 * "packageName". The message type is "packageAdded" or "packageRemoved", and a toast then names
 * the package.
 */
package com.huawei.android.tips.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.utils.StringUtils;

import java.util.Locale;

public class PackageAddedRemovedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "-----", Toast.LENGTH_SHORT).show();
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (StringUtils.isBlank(action)) {
            return;
        }
        // data string has the form "package:<name>"
        String[] parts = intent.getDataString().split(":");
        // Keeps the text after the last colon, so "package:com.example.app" yields
        // "com.example.app".
        String packageName = parts[parts.length - 1];

        // Any other action keeps type "packageAdded" and an empty toast text, and is still posted.
        String type = "packageAdded";
        String msg = "";
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            type = "packageAdded";
            msg = String.format(Locale.getDefault(), "%s 已安装！", packageName);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            type = "packageRemoved";
            msg = String.format(Locale.getDefault(), "%s 已卸载！", packageName);
        }

        NormalMessage message = new NormalMessage(type);
        Bundle bundle = new Bundle();
        bundle.putString("packageName", packageName);
        message.setBundle(bundle);
        MessageBus.getInstance().postNormalMessage(message);

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
