/*
 * Sends a privacy agree or cancel notice to a companion ability. notifyToFa builds an intent for
 * the FaServiceAbility class in a package chosen by region and connects through AbilityConnector.
 * On connection it runs the given function against the remote interface, then disconnects at once.
 * Each connection is one-shot, and errors during the connect or the remote call are logged and not
 * rethrown.
 */
package com.huawei.android.tips.fa.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.fa.IFaRemoteInterface;
import com.huawei.android.tips.me.AbilityConnector;

/**
 * 添加@Keep, 不建议进行混淆
 * 该注解可用于字段, 方法, 类和构造函数。带有@Keep注解的类, 方法, 字段在编译后也不会被混淆, 而使用-keep proguard.flags, 需逐个类, 方法, 字段填写
 */
@Keep
public class FaServiceManager {
    private static final FaServiceManager SINGLETON = new FaServiceManager();

    /**
     * Shared by all calls on the singleton, and a new notify overwrites it. onServiceConnected
     * resets it to its own connection before disconnecting, so each callback unbinds itself.
     */
    private ServiceConnection serviceConnection;

    /**
     * 添加@Keep, 不建议进行混淆
     * 该注解可用于字段, 方法, 类和构造函数。带有@Keep注解的类, 方法, 字段在编译后也不会被混淆, 而使用-keep proguard.flags, 需逐个类, 方法, 字段填写
     *
     * @return {@link FaServiceManager}
     */
    @Keep
    public static FaServiceManager getInstance() {
        return SINGLETON;
    }

    /**
     * 添加@Keep, 不建议进行混淆
     * 该注解可用于字段, 方法, 类和构造函数。带有@Keep注解的类, 方法, 字段在编译后也不会被混淆, 而使用-keep proguard.flags, 需逐个类, 方法, 字段填写
     *
     * @param context context
     */
    @Keep
    public void notifyPrivacyAgreeToFa(Context context) {
        notifyToFa(context, PrivacyAgreeFunction.INSTANCE);
    }

    /**
     * 添加@Keep, 不建议进行混淆
     * 该注解可用于字段, 方法, 类和构造函数。带有@Keep注解的类, 方法, 字段在编译后也不会被混淆, 而使用-keep proguard.flags, 需逐个类, 方法, 字段填写
     *
     * @param context context
     */
    @Keep
    public void notifyPrivacyCancelToFa(Context context) {
        notifyToFa(context, PrivacyCancelFunction.INSTANCE);
    }

    private void notifyToFa(Context context, final @NonNull ConnSuccessFunction<IFaRemoteInterface> function) {
        if (context == null) {
            return;
        }

        // The application context is used for both binding and unbinding, so the connection does
        // not depend on the caller's lifetime.
        final Context appContext = context.getApplicationContext();

        Intent intent = new Intent();
        String faName = "com.huawei.ohos.tips.ability.FaServiceAbility";
        // The China region targets com.huawei.android.tips and all other regions target
        // com.huawei.tipsove, with the same class name.
        if (RegionUtils.isChinaRegion()) {
            intent.setClassName("com.huawei.android.tips", faName);
        } else {
            intent.setClassName("com.huawei.tipsove", faName);
        }

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logger.info("onServiceConnected");
                try {
                    // Wraps the binder in a proxy and runs the notice. RemoteException and any
                    // other failure are logged, and the code goes on to disconnect either way.
                    function.apply(IFaRemoteInterface.Stub.asInterface(service));
                } catch (RemoteException e) {
                    Logger.error("RemoteException occured");
                } catch (Exception e) {
                    Logger.error("could not load remote aidl:", e);
                }

                serviceConnection = this;
                disconnectService(appContext);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            Logger.info("connectAbility");
            // Connect failures are logged by exception type and not rethrown; in that case no
            // callback runs and nothing is disconnected.
            AbilityConnector.connect(appContext, intent, serviceConnection);
            Logger.info("connectAbility success");
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            Logger.error("connectAbility {}" + e.getClass().getSimpleName());
        } catch (Exception e) {
            Logger.error("connectAbility Exception");
        }
    }

    private void disconnectService(Context context) {
        // Does nothing when already disconnected or when context is null.
        if (serviceConnection == null || context == null) {
            return;
        }

        try {
            AbilityConnector.disconnect(context, serviceConnection);
        } catch (IllegalArgumentException e) {
            Logger.error("disconnectService IllegalArgumentException Exception");
        } catch (Exception e) {
            Logger.error("disconnectService Exception");
        }

        // Cleared even when disconnect threw, so a later call does not try the same connection
        // again.
        serviceConnection = null;
        Logger.info("disconnectService");
    }

    /**
     * Service连接成功后执行的操作
     *
     * @param <T> Fa Service的Proxy类型
     */
    @FunctionalInterface
    public interface ConnSuccessFunction<T> {
        /**
         * try调用
         *
         * @param t {@link T}
         * @throws RemoteException RemoteException
         */
        void apply(T t) throws RemoteException;
    }
}
