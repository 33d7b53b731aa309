package com.huawei.android.tips.common.jsbridge.module;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.jsbridge.TipsJsBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The page's questions about mobile data: whether the user allows loading over it, and playing or
 * stopping the page's videos when the network or a dialog changes.
 */
public class MobileTipsModule extends JsModule {
    private static final String PLAY_VIDEO_JS =
        "javascript:Array.prototype.forEach.call(document.getElementsByTagName('video'),function(v){v.play();})";

    private static final String STOP_VIDEO_JS =
        "javascript:Array.prototype.forEach.call(document.getElementsByTagName('video'),function(v){v.pause();})";

    /**
     * Upper snake-case names of the methods this module answers.
     */
    public enum Action {
        CAN_USE_MOBILE_NET,
        AGREE_MOBILE_NET
    }

    private Runnable mobileNetCallback;
    private boolean isDialogShow;
    private boolean isConnected = true;

    public void setMobileNetCallback(Runnable mobileNetCallback) {
        this.mobileNetCallback = mobileNetCallback;
    }

    public void setDialogShow(boolean isShow) {
        this.isDialogShow = isShow;
        if (isShow) {
            stopVideo();
        }
    }

    /**
     * Whether the page may load over the current network: always on Wi-Fi, on mobile data only after
     * the user agreed.
     *
     * @return true when loading may go on
     */
    public boolean canUseMobileNet() {
        return !isDialogShow && isConnected
            && (NetUtils.getNetWorkType(AppContext.getApplication()) == NetUtils.NetWorkType.WLAN || Boolean.TRUE.equals(
            JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().getValue()));
    }

    public void onNetChange(NetUtils.NetWorkType netWorkType, boolean isConnected) {
        this.isConnected = isConnected;
        if (!isConnected) {
            stopVideo();
        }
    }

    public void playVideo() {
        getBridgeOpt().ifPresent(bridge -> bridge.executeJsCode(PLAY_VIDEO_JS, null));
    }

    public void stopVideo() {
        getBridgeOpt().ifPresent(bridge -> bridge.executeJsCode(STOP_VIDEO_JS, null));
    }

    @Override
    public void handleJsCall(@NonNull String action, String args, String callbackIndex) {
        if (Action.CAN_USE_MOBILE_NET.name().equals(action)) {
            getBridgeOpt().ifPresent(bridge ->
                bridge.callJsWithCallbackIndex(callbackIndex, canUseMobileNet(), TipsJsBridge.CALLBACK_SUCCESS));
        } else if (Action.AGREE_MOBILE_NET.name().equals(action)) {
            JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().postValue(true);
            Optional.ofNullable(mobileNetCallback).ifPresent(Runnable::run);
        }
    }

    @Override
    public List<String> getSupportActionList() {
        List<String> actions = new ArrayList<>();
        for (Action action : Action.values()) {
            actions.add(action.name());
        }
        return actions;
    }
}
