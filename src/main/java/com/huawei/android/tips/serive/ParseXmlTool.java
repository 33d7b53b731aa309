/*
 * Parses two kinds of XML: a manual root-node document into per-language ManualItem lists, and a
 * device info document into a download URL. parseManualUrl reads tips_product, manual_product,
 * emui_version and rom_version and joins them onto a base chosen by getParentUrl. It caches the
 * result for each kind in static fields, so once a kind's URL is built, later calls for that kind
 * return the cache and ignore their stream. parseRootNodes uses no shared state and writes only
 * into the map it is given.
 */
package com.huawei.android.tips.serive;

import android.text.TextUtils;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parse xml use utf-8 and do the result saving.
 */

public class ParseXmlTool {
    // true on test versions
    public static final boolean HIDE_PRODUCT_INFO = Utils.isTestVersion();

    // if parseManualUrl has done, have no need do it again.
    private static String mTipsUrl = null;
    /**
     * Caches for kinds 2 and 3. Each stays null until a URL of its kind is built, and this class
     * never resets it.
     */
    private static String mManualUrl = null;
    private static String mVoiceUrl = null;

    // parse first nodes so as to get the Map of rootNodesMap
    public static boolean parseRootNodes(InputStream inputStream, Map<String, List<ManualItem>> rootNodesMap) {
        InputStream source = null;
        // parentNodesList is replaced at each content start tag, so each language gets its own
        // list. Items seen before any content tag are dropped, because the list is still null.
        List<ManualItem> parentNodesList = null;
        ManualItem parentItem = null;
        try {
            source = IoUtils.getInputStream(inputStream);
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(source, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            String lang = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("content".equalsIgnoreCase(nodeName)) {
                            lang = xmlPullParser.getAttributeValue(0);
                            // The capacity of 20 is only a sizing hint, and the list grows past
                            // it.
                            parentNodesList = new ArrayList<ManualItem>(20);
                        } else if ("item".equalsIgnoreCase(nodeName)) {
                            parentItem = new ManualItem();
                            parentItem.setLanguage(lang);
                        } else if ("id".equalsIgnoreCase(nodeName) && parentItem != null) {
                            parentItem.setId(xmlPullParser.nextText().trim());
                        } else if ("title".equalsIgnoreCase(nodeName) && parentItem != null) {
                            parentItem.setTitle(xmlPullParser.nextText().trim());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("item".equalsIgnoreCase(nodeName)) {
                            if (parentNodesList != null) {
                                parentNodesList.add(parentItem);
                            }
                        } else if ("content".equalsIgnoreCase(nodeName)) {
                            // A repeated language overwrites the earlier list in the map.
                            rootNodesMap.put(lang, parentNodesList);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            LogUtils.i("ParseXmlTool", "closeOutputStream IOException");
            return false;
        } finally {
            IoUtils.closeInputStream(source, "ParseXmlTool");
            IoUtils.closeInputStream(inputStream, "ParseXmlTool");
        }

        return true;
    }

    /**
     * Parse product and version info and build the url for the requested kind.
     * @param inputStream inputstream
     * @param urlKind  1 for tips, 2 for manual, 3 for voice
     * @return String : The url to parser
     */

    public static String parseManualUrl(InputStream inputStream, int urlKind) {
        // Kinds other than 1 to 3 pass all three checks, parse the stream and end with null.
        if (mTipsUrl != null && urlKind == 1) {
            return mTipsUrl;
        } else if (mManualUrl != null && urlKind == 2) {
            return mManualUrl;
        } else if (mVoiceUrl != null && urlKind == 3) {
            return mVoiceUrl;
        }
        InputStream source = null;
        String manual_product = "";
        String tips_product = "";
        String emui_version = "";
        String rom_version = "";
        // Each of the four tags is checked on its own, so if a tag repeats, its last value wins.
        try {
            source = IoUtils.getInputStream(inputStream);
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(source, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("tips_product".equalsIgnoreCase(nodeName)) {
                            tips_product = xmlPullParser.nextText().trim();
                            LogUtils.i("ParseXmlTool", "parsexml to get tips_product is:" + tips_product);
                        }
                        if ("manual_product".equalsIgnoreCase(nodeName)) {
                            manual_product = xmlPullParser.nextText().trim();
                            LogUtils.i("ParseXmlTool", "parsexml to get manual_product is:" + manual_product);
                        }
                        if ("emui_version".equalsIgnoreCase(nodeName)) {
                            emui_version = xmlPullParser.nextText().trim();
                            LogUtils.i("ParseXmlTool", "parsexml to get emuiVersion is:" + emui_version);
                        }
                        if ("rom_version".equalsIgnoreCase(nodeName)) {
                            rom_version = xmlPullParser.nextText().trim();
                            LogUtils.i("ParseXmlTool", "parsexml to get romVersion is:" + rom_version);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            LogUtils.i("ParseXmlTool", "closeOutputStream IOException");
        } finally {
            IoUtils.closeInputStream(source, "ParseXmlTool");
        }
        // Every kind needs both version values, so if either is missing the method returns null
        // and caches nothing, and a later call parses again.
        if (TextUtils.isEmpty(emui_version) || TextUtils.isEmpty(rom_version)) {
            return null;
        }
        // Example with base B, tips_product "T", emui_version "E" and rom_version "R": kind 1
        // gives B + "T/E/R", since File.separator is "/" on Android.
        if (!TextUtils.isEmpty(tips_product) && urlKind == 1) {
            mTipsUrl = getParentUrl() + tips_product + File.separator + emui_version + File.separator + rom_version;
            return mTipsUrl;
        } else if (!TextUtils.isEmpty(manual_product) && urlKind == 2) {
            mManualUrl = getParentUrl() + manual_product + File.separator + emui_version + File.separator + rom_version;
            return mManualUrl;
        } else if (!TextUtils.isEmpty(tips_product) && urlKind == 3) {
            mVoiceUrl = getParentUrl() + "/MODEL/EMUI" + File.separator + rom_version + File.separator + emui_version
                    + File.separator + tips_product;
            return mVoiceUrl;
        }

        // Reached when the requested product is empty or urlKind is not 1 to 3. The result is not
        // cached.
        return  null;
    }

    /**
     * Picks the base URL: the test server when HIDE_PRODUCT_INFO is true, otherwise a China or
     * overseas host according to Utils.isChinaROM(). The base is read on each build, but built
     * URLs are cached, so each kind keeps the base from its first build.
     */
    private static String getParentUrl() {
        String parentUrl;
        if (HIDE_PRODUCT_INFO) {
            parentUrl = "http://dev-server.example:9094/files/httpserver/";
            LogUtils.i("ParseXmlTool", "getParentUrl test");
        } else if (Utils.isChinaROM()) {
            parentUrl = "https://resource-cn.example/";
            LogUtils.i("ParseXmlTool", "getParentUrl china");
        } else {
            parentUrl = "https://resource-global.example/handbook/";
            LogUtils.i("ParseXmlTool", "getParentUrl oversea");
        }
        return parentUrl;
    }
}
