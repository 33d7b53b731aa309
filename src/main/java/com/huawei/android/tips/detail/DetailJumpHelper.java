/*
 * Sends the user back to the home screen in a new task, forwarding the caller and the recommend
 * flag from the incoming bundle.
 */
package com.huawei.android.tips.detail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.router.TipsRouter;

/**
 * Jump helper for detail
 *
 */
public class DetailJumpHelper {
    private DetailJumpHelper() {
    }

    /**
     * 返回首页并定位跳转到推荐分组
     *
     * @param context 当前界面上下文
     */
    public static void backHomeAutoSwitchRecommend(Context context, @Nullable JumpBundle jumpBundle) {
        if (context == null) {
            return;
        }

        boolean showRecommend = false;
        String caller = StringUtils.empty();

        if (jumpBundle != null) {
            // parseBoolean yields true only for "true" in any letter case; a missing value or a
            // null bundle leaves the flag false and the caller empty.
            showRecommend = Boolean.parseBoolean(jumpBundle.getString("recommend"));
            caller = jumpBundle.getCaller();
        }

        JumpBundle newJumpBundle = JumpBundle.newBuilder()
            .caller(caller)
            .put("recommend", showRecommend)
            .build();
        TipsRouter.getInstance().jumpToIndexNewTask(context, newJumpBundle);
    }
}
