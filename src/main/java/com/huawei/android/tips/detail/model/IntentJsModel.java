/*
 * Model returned to the page for one experience intent. The factory stores the package, number and
 * intent URI, then builds an Intent through toIntent and fixes the available flag once by asking
 * the package manager for a matching activity. toIntent builds a fresh Intent again whenever the
 * intent is launched.
 */
package com.huawei.android.tips.detail.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppContext;

import java.net.URISyntaxException;

/**
 * 返回给页面的体验意图：编号、所属应用，以及该跳转在本机能否打开
 */
public class IntentJsModel {
    private String intentNum;

    private String packageName;

    private boolean available;

    /**
     * Marked transient, so serializers that skip transient fields keep the raw URI out of what the
     * page receives; toIntent still reads it.
     */
    private transient String forwardIntent;

    /**
     * 按服务端的跳转描述（intent URI）构造，并检查本机是否有能处理它的页面
     *
     * @param packageName 所属应用包名
     * @param intentNum 意图编号
     * @param forwardIntent 跳转描述，intent URI
     * @return 模型
     */
    public static IntentJsModel parseFromIntentForward(String packageName, String intentNum, String forwardIntent) {
        IntentJsModel model = new IntentJsModel();
        model.packageName = packageName;
        model.intentNum = intentNum;
        model.forwardIntent = forwardIntent;
        Intent intent = model.toIntent();
        Context context = AppContext.getApplication();
        // False when the URI is empty or cannot be parsed, when there is no application context,
        // or when no default-category activity matches; a null URI, for example, always gives
        // false.
        model.available = intent != null && context != null
            && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
        return model;
    }

    /**
     * 跳转意图；描述为空或无法解析时为 null
     *
     * @return 意图
     */
    public Intent toIntent() {
        if (forwardIntent == null || forwardIntent.isEmpty()) {
            return null;
        }
        try {
            Intent intent = Intent.parseUri(forwardIntent, Intent.URI_INTENT_SCHEME);
            // Only explicit app entries are opened: a component or a package must be named.
            if (intent.getComponent() == null && intent.getPackage() == null && packageName != null) {
                intent.setPackage(packageName);
            }
            // Dropping any selector makes resolution go by this intent's own action, component and
            // package.
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (URISyntaxException e) {
            Logger.warn("bad forward intent");
            return null;
        }
    }

    public String getIntentNum() {
        return intentNum;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAvailable() {
        return available;
    }
}
