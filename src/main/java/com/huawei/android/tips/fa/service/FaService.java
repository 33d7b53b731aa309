/*
 * Bound service that exposes IFaRemoteInterface to a remote caller. Each bind returns a new
 * RemoteBinder, and the lifecycle callbacks only log. The binder answers queries for the tips and
 * analytics server addresses through GRS, for the analytics tag id, and for whether privacy terms
 * are accepted. Its two privacy notifications do nothing.
 */
package com.huawei.android.tips.fa.service;

import app.util.CommonUtils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.utils.AppPropertyUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.fa.IFaRemoteInterface;
import com.huawei.hms.framework.network.grs.GrsApi;

/**
 * fa侧接收隐私结果和获取数据的接口
 */
public class FaService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("bind");
        // A fresh binder per bind; it holds no fields, so instances are interchangeable.
        return new RemoteBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("create");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("destroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("unbind");
        return super.onUnbind(intent);
    }

    /**
     * binder类
     */
    static class RemoteBinder extends IFaRemoteInterface.Stub {
        @Override
        public String getTipsServer() {
            // Initializes GRS on every call before the lookup, so this method does not rely on
            // earlier setup.
            TipsGrsManager.init();
            return TipsGrsManager.syncNetApiAddress();
        }

        @Override
        public String getHaServer() {
            TipsGrsManager.init();
            // synGetGrsUrl is the synchronous GRS lookup, so the calling binder thread waits for
            // the address.
            String haServer = GrsApi.synGetGrsUrl(AppPropertyUtils.GRS_SERVICE_HIANALYTICS, AppPropertyUtils.GRS_KEY_HIANALYTICS_URL);
            return haServer;
        }

        @Override
        public String getHaTagId() {
            String tagId = BdEventFactory.getTagId();
            // A blank id triggers one refresh and a second read; the result is returned even if it
            // is still blank.
            if (StringUtils.isBlank(tagId)) {
                BdEventFactory.refreshTagId();
                tagId = BdEventFactory.getTagId();
            }
            return tagId;
        }

        @Override
        public boolean isPrivacyAgree() {
            // Without a confirmation the answer is false, whatever the grant says.
            if (!PrivacyUtils.isPrivacyConfirmed()) {
                Logger.info("user never confirmed");
                return false;
            }

            // If no legal provider is present, the answer defaults to true.
            boolean isGrant = CommonUtils.getLegalProvider()
                    .map(PrivacyGrantMapper.FUNCTION)
                    .orElse(true);
            Logger.debug("isGrant:{}", isGrant);
            return isGrant;
        }

        @Override
        public void onPrivacyAgree() {
            // 暂无实现
        }
        @Override
        public void onPrivacyCancel() {
            // 暂无实现
        }
    }
}
