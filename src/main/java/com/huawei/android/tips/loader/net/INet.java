package com.huawei.android.tips.loader.net;

/**
 * Downloads of the older version's content (menu, voice tips, icons, data-update files, banner and
 * other tables) and the addresses they come from. The addresses are taken from UrlManager when this
 * type is first used, so UrlManager.init() must have run before.
 */
public interface INet {
    /**
     * The voice-assistant files of this product (interface.xml, icons, per-tip texts); ends with "/".
     */
    String VOICE_TIP_BASE_URL = UrlManager.getBaseUrl() + "hivoice/";

    /**
     * The voice-assistant tip list.
     */
    String VOICE_TIP_URL = UrlManager.getHiVoiceInterfaceUrl();

    /**
     * The manual's menu (second-level nodes).
     */
    String SECOND_NODES_URL = UrlManager.getBaseUrl() + "secondNodes.xml";

    void downLoadMenu();

    void downLoadIcon(String url);

    void downLoadVoiceTips();

    void downLoadDataUpdateXml();

    void downLoadOtherDataUpdateXml();

    void downLoadOtherTable();

    void downLoadBannerTable();
}
