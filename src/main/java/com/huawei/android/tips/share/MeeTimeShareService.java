/*
 * Routes MeeTime sharing through CaasShareKit. init creates and initializes one kit when the
 * ability check passes and no handler is ready yet. shareTo turns a ShareModel into a
 * ShareMessageInfo with a compressed thumbnail and hands it to that kit. init must run on this
 * instance before shareTo, because shareTo returns early while its shareKit field is null.
 * Readiness and release both go through CaasShareKit's static state, so isInitSuccess reflects
 * whether the static callback currently holds a handler.
 */
package com.huawei.android.tips.share;

import app.util.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.model.ShareModel;
import com.huawei.android.tips.common.router.service.ShareMeeTimeService;
import com.huawei.android.tips.common.utils.AbilityManager;
import com.huawei.android.tips.share.kit.CaasShareKit;
import com.huawei.caas.messageservice.ShareMessageInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * MeeTimeShareService
 */
@Route(path = "/share/RouterService/shareMeeTime")
public class MeeTimeShareService implements ShareMeeTimeService {

    /**
     * Set only by init. It stays null if init returned early, including when a handler was already
     * ready from an earlier init, and shareTo then does nothing on this instance.
     */
    private CaasShareKit shareKit;

    @Override
    public void init(Context context) {
        if (!AbilityManager.getInstance().isSupported()) {
            return;
        }

        if (context == null) {
            Logger.warn("null param");
            return;
        }

        // The check reads the static handler, so a repeated init after a handler arrived is
        // skipped. Until the callback has stored a handler, a repeated call creates and
        // initializes another kit.
        if (CaasShareKit.isInitialized()) {
            Logger.warn("has init");
            return;
        }
        this.shareKit = new CaasShareKit(context);
        shareKit.init();
    }

    @Override
    public boolean isInitSuccess() {
        // True only after the manager's callback stored a non-null handler. It turns false again
        // once release, onSuccess or onError clears that handler.
        return CaasShareKit.isInitialized();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Releases the shared manager even if init never ran on this instance. shareKit keeps its
        // reference, but sendShareMessage does nothing once the handler is null.
        CaasShareKit.release();
    }

    @Override
    public void shareTo(Activity activity, ShareModel model) {
        if (!AbilityManager.getInstance().isSupported()) {
            return;
        }

        if (activity == null || model == null || this.shareKit == null) {
            return;
        }

        Bitmap bmpContent = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tips_assistant);
        Bitmap newBmpContent = Bitmap.createScaledBitmap(bmpContent, 570, 570, true);
        bmpContent.recycle();

        byte[] bmpData;
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            // Encodes the scaled copy as WEBP at quality 85 into memory. The scaled bitmap is
            // recycled after the try block whether or not closing the stream threw.
            newBmpContent.compress(
                Bitmap.CompressFormat.WEBP, 85, output);
            bmpData = output.toByteArray();
            Logger.infoFormat("HwShareDemo bmpToByteArray compress size:{} type is :{} quality:{}",
                bmpData.length,
                2,
                85);
        } catch (IOException e) {
            Logger.logException("error convert bmp to byte array.", e);
            bmpData = new byte[0];
        }

        newBmpContent.recycle();
        // An empty array, from the IOException path or from an encoder that wrote nothing, stops
        // the share before any message is built.
        if (bmpData.length == 0) {
            Logger.warn("fail convert bmp to byte array");
            return;
        }

        final String redDotTitleFormat = CommonUtils.getRedDotTitleFormat(activity);

        // An empty subtitle becomes a single space rather than an empty description.
        String subTitle = StringUtils.isEmpty(model.getSubtitle()) ? " " : model.getSubtitle();
        ShareMessageInfo.Builder builder = new ShareMessageInfo.Builder();
        // The title is the single argument substituted into the pattern from
        // CommonUtils.getRedDotTitleFormat, using an English locale so the result does not vary
        // with the device locale.
        builder.setTitle(String.format(Locale.ENGLISH, redDotTitleFormat, model.getTitle()));
        builder.setDescription(subTitle);
        builder.setThumbData(bmpData);
        builder.setUrl(model.getUrl());
        ShareMessageInfo shareMessage = builder.build();

        // CaasShareKit shows a toast when this send does not return 0 and does nothing when no
        // handler is ready.
        this.shareKit.sendShareMessage(activity, 1, shareMessage);
    }
}
