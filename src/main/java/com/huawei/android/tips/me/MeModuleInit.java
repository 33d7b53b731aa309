/*
 * Module start-up hook that the router finds at /me/provider/init. init registers an HwIdReceiver
 * at runtime for anonymous-login and account-removal broadcasts, and accepts them only from
 * senders that hold the inner-receiver permission.
 */
package com.huawei.android.tips.me;

import android.content.Context;
import android.content.IntentFilter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.router.service.InitRouterService;
import com.huawei.android.tips.me.receiver.HwIdReceiver;

/**
 * 初始化类.
 *
 */
@Route(path = "/me/provider/init")
public class MeModuleInit implements InitRouterService {

    @Override
    public void init(Context context) {
        // A null context skips registration entirely.
        if (context == null) {
            return;
        }
        Logger.e("me module init");
        registerHwIdReceiver(context);
    }

    private void registerHwIdReceiver(Context context) {
        // 读取静态字段以触发HwIdReceiver类初始化
        int state = HwIdReceiver.DEFAULT_CODE;
        IntentFilter mideInnerFilter = new IntentFilter();

        // 匿名账号登录成功的action
        mideInnerFilter.addAction("com.huawei.hwid.loginSuccess.anonymous");
        // 帐号删除的action
        mideInnerFilter.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        HwIdReceiver hwIdReceiver = new HwIdReceiver();
        // A null scheduler makes onReceive run on the main thread; the receiver is not kept in a
        // field, so this code cannot unregister it later.
        context.registerReceiver(hwIdReceiver, mideInnerFilter, "com.huawei.android.permission.INNER_RECEIVER", null);
    }
}
