/*
 * Sends ShareModel pages to WeChat as web page messages through the open SDK's IWXAPI. One
 * instance holds the API in a static field. registerApp creates and registers the API once and
 * registers the instance on TipsBus; share calls registerApp lazily while the API is still null.
 * Share type 0 targets a chat session and type 1 the timeline. Both build the title from the
 * red-dot format pattern, fall back to the app name for an empty title and attach the bundled
 * thumbnail as PNG. Any other share type sends nothing.
 */
package com.huawei.android.tips.share;

import app.util.CommonUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.common.model.ShareModel;
import com.huawei.android.tips.common.AppContext;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.MissingFormatArgumentException;

/**
 * WeChatShare
 */
class WeChatShare {
    private static final WeChatShare instance = new WeChatShare();
    /**
     * Static and shared across calls; null means not yet created, and it stays null if creation
     * threw IllegalStateException.
     */
    private static IWXAPI api;

    // APPID
    private final String appid = "YOUR_WECHAT_APP_ID";

    private WeChatShare() {

    }

    static WeChatShare getInstance() {
        return instance;
    }

    void registerApp() {
        try {
            // Once the API exists, later calls return here, so the TipsBus registration below runs
            // at most once.
            if (api != null) {
                Logger.info("weChat initialized");
                return;
            }
            api = WXAPIFactory.createWXAPI(AppContext.getApplication(), appid, false);
            api.registerApp(appid);
            TipsBus.getInstance().register(this);
            Logger.info("weChat init success");
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught, and that failure is only logged.
            Logger.error("weChat init exception");
        }
    }

    void share(ShareModel model) {
        if (model == null) {
            return;
        }
        // Lazy registration covers callers that never ran init.
        if (api == null) {
            registerApp();
        }
        // 分享到好友
        if (model.getShareType() == 0) {
            Context context = AppContext.getApplication();
            WXWebpageObject webPage = new WXWebpageObject();
            String url = model.getUrl();
            String subtitle = model.getSubtitle();
            String title = model.getTitle();
            // Without an application context nothing is sent for this share type.
            if (context != null) {
                webPage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webPage);
                try {
                    msg.title = CommonUtils.getRedDotTitleFormat(context);
                    // An empty title becomes the app name, which then also serves as the
                    // description when the subtitle is empty too.
                    title = StringUtils.isEmpty(title) ? AppContext.getAppName() : title;
                    msg.title = String.format(Locale.ENGLISH, msg.title, title);
                    // Chat messages carry a description: the subtitle, or the resolved title when
                    // the subtitle is empty.
                    msg.description = StringUtils.isEmpty(subtitle) ? title : subtitle;

                    Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_wechat);
                    msg.thumbData = compressToPng(thumb);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is the current time in milliseconds, as a string.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // A chat session scene; the branch below uses the timeline scene instead.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } catch (IllegalStateException e) {
                    Logger.error("share wechat Exception");
                } catch (MissingFormatArgumentException | IllegalFormatConversionException e) {
                    Logger.error("share wechat Title Format Exception");
                }
            }
        }

        // 分享到朋友圈
        if (model.getShareType() == 1) {
            Context context = AppContext.getApplication();
            WXWebpageObject webPage = new WXWebpageObject();

            String url = model.getUrl();
            String title = model.getTitle();

            // Timeline messages set no description, and the subtitle is never read in this branch.
            if (context != null) {
                webPage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = CommonUtils.getRedDotTitleFormat(context);
                title = StringUtils.isEmpty(title) ? AppContext.getAppName() : title;
                msg.title = String.format(Locale.ENGLISH, msg.title, title);
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_wechat);
                msg.thumbData = compressToPng(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                try {
                    api.sendReq(req);
                } catch (IllegalStateException e) {
                    Logger.error("share wechat Moments Exception");
                } catch (MissingFormatArgumentException | IllegalFormatConversionException e) {
                    Logger.error("share wechat Title Format Exception");
                }
            }
        }
    }

    /**
     * 压缩到png
     *
     * @param bmp bmp
     * @return byte[]
     */
    private byte[] compressToPng(Bitmap bmp) {
        // A null bitmap, as from a failed decode, yields an empty thumbnail rather than an
        // exception.
        if (bmp == null) {
            return new byte[0];
        }
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            // Recycles the caller's bitmap after encoding, so it must not be reused. Each share
            // branch decodes a fresh bitmap per call.
            bmp.recycle();
            return output.toByteArray();
        } catch (IOException e) {
            Logger.error("close Exception");
            // An empty array is returned as the thumbnail when closing the stream fails.
            return new byte[0];
        }
    }
}
