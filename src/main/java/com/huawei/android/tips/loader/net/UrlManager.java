/*
 * Builds download URLs from one static ConfigEntity: banner data, other tips data, the hivoice
 * interface XML and a base path. init parses the ROM config XML into that entity and sets its
 * language. It must run before the URL getters so they build from parsed values. Every URL starts
 * with getHost, which picks one of three servers by build type and region and appends the ROM
 * version. The rest is EMUI version, product or "banner", language and a file name.
 */
package com.huawei.android.tips.loader.net;

import com.huawei.android.tips.data.model.ConfigEntity;
import com.huawei.android.tips.data.parser.DataXmlParser;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;

import org.json.JSONObject;

/**
 * url管理类
 */
public class UrlManager {
    private static final String TAG = UrlManager.class.getSimpleName();
    /**
     * Read once at class load, so the choice of test host is fixed for the life of the process.
     */
    private static final boolean HIDE_PRODUCT_INFO = Utils.isTestVersion();
    /**
     * Shared by all getters. init fills it in place rather than replacing it.
     */
    private static ConfigEntity romConfig = new ConfigEntity();

    public static void init() {
        JSONObject jsonObject = DataXmlParser.parseRomConfigXml();
        romConfig.parseFromJson(jsonObject);
        romConfig.setLanguage(UiUtils.mapLan());
    }

    public static String getHost() {
        // The test-build check comes before the China check, so a test build in China still gets
        // the test host. Each host ends with the ROM version and a slash, and the path patterns
        // rely on that slash.
        if (HIDE_PRODUCT_INFO) {
            return "http://test-server.example:9094/files/httpserver/MODEL/EMUI/" + romConfig.getRomVersion() + "/";
        }else if(Utils.isChinaROM()){
            return "https://resource-cn.example/MODEL/EMUI/" + romConfig.getRomVersion() + "/";
        }else {
            return "https://resource.example/handbook/MODEL/EMUI/" + romConfig.getRomVersion() + "/";
        }
    }

    /**
     * 获取banner的web下载地址
     */
    public static String getDownloadBannerUrl() {
        return getDownloadBannerBaseUrl() + "/BannerTable.zip";
    }

    /**
     * 获取banner数据更新文件的下载地址
     */
    public static String getDownloadBannerDataUpdateUrl() {
        return getDownloadBannerBaseUrl() + "/DataUpdate.xml";
    }

    private static String getDownloadBannerBaseUrl() {
        return getHost() + generateBannerQueryPattern();
    }

    /**
     * With EMUI version 9.1 and language en this yields 9.1/banner/en/banner. getDownloadBannerUrl
     * then appends /BannerTable.zip.
     */
    private static String generateBannerQueryPattern() {
        StringBuffer sb = new StringBuffer();
        sb.append(romConfig.getEmuiVersion());
        sb.append("/");
        sb.append("banner");
        sb.append("/");
        sb.append(romConfig.getLanguage());
        sb.append("/");
        sb.append("banner");
        return sb.toString();
    }

    /**
     * 获取其他数据的下载地址
     */
    public static String getDownloadOtherUrl() {
        return getDownloadOtherBaseUrl() + "/tips.zip";
    }

    /**
     * 获取其他数据的数据更新文件的下载地址
     */
    public static String getDownloadOtherDataUpdateUrl() {
        return getDownloadOtherBaseUrl() + "/DataUpdate.xml";
    }

    private static String getDownloadOtherBaseUrl() {
        // Unlike the banner path, the language comes after the product and "/tips" is appended.
        // The result is host + emui/product/lang/tips.
        return getHost() + generateOtherQueryPattern() + "/tips";
    }

    private static String generateOtherQueryPattern() {
        StringBuffer sb = new StringBuffer();
        sb.append(romConfig.getEmuiVersion());
        sb.append("/");
        sb.append(romConfig.getTipsProduct());
        sb.append("/");
        sb.append(romConfig.getLanguage());
        return sb.toString();
    }

    /**
     * 获取hivoice接口xml数据的下载地址
     */
    public static String getHiVoiceInterfaceUrl() {
        // No language segment here, so one interface.xml serves every language for a given EMUI
        // version and product.
        StringBuffer sb = new StringBuffer();
        sb.append(romConfig.getEmuiVersion());
        sb.append("/");
        sb.append(romConfig.getTipsProduct());
        sb.append("/");
        sb.append("hivoice/");
        sb.append("interface.xml");
        return getHost() + sb.toString();
    }

    public static String getBaseUrl(){
        // The result ends with a slash, so a relative path can be appended directly.
        StringBuffer sb = new StringBuffer();
        sb.append(romConfig.getEmuiVersion());
        sb.append("/");
        sb.append(romConfig.getTipsProduct());
        sb.append("/");
        return getHost() + sb.toString();
    }

    public static String getEmuiVersion(){
        return romConfig.getEmuiVersion();
    }
}
