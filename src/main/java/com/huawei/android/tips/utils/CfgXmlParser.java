/*
 * Reads configuration and tips XML streams with XmlPullParser, stores what it finds into shared or
 * passed-in objects, and looks up customization files through HwCfgFilePolicy. constructLanSet has
 * to run first: it fills the language container held by UiUtils, and consTipsListFromXml does
 * nothing unless that container holds "zh-cn". consTipsListFromXml then updates the cached version
 * and language in CacheManager and sets url names only on tips that the passed VoiceTips already
 * returns. Each parser method logs and swallows XmlPullParserException and IOException, and none
 * calls close on the stream it is given.
 */
package com.huawei.android.tips.utils;

import android.annotation.SuppressLint;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.android.tips.banner.entity.DataUpdate;
import com.huawei.android.tips.hivoice.entity.ManualTip;
import com.huawei.android.tips.hivoice.entity.VoiceTips;
import com.huawei.android.tips.loader.cache.CacheManager;
import com.huawei.cust.HwCfgFilePolicy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * parse xml
 */
@SuppressLint("NewApi")
public class CfgXmlParser {
    /**
     * Attribute on content elements that names a language, read by constructLanSet and
     * consTipsListFromXml.
     */
    private static final String LANG_ATTR = "lan";

    /**
     * customization directories taken from "CUST_POLICY_DIRS"
     */
    private static String[] CFG_DIRS;

    /**
     * customization directories with the "/etc" suffix removed
     */
    private static String[] MEDIA_DIRS;

    // append the region_comm directories to the end if missing
    static {
        // Takes the colon-separated directory list from the environment, and uses a fixed default
        // when it is unset or empty.
        String tipsCustdir = System.getenv("CUST_POLICY_DIRS");
        if (tipsCustdir == null || tipsCustdir.length() == 0) {
            tipsCustdir = "/system/emui:/system/global:/system/etc:/oem:/data/cust:/cust_spec";
        }
        String comm = ":/version/region_comm/china:/version/region_comm/oversea";
        // The two region_comm directories are appended only when this exact substring is absent,
        // so a list that already has them is not doubled; the default list becomes 8 entries.
        if (!tipsCustdir.contains(comm)) {
            tipsCustdir += comm;
        }
        LogUtils.i("CfgXmlParser", "CfgXmlParser policy 2:" + tipsCustdir);
        CFG_DIRS = tipsCustdir.split(":");
        String cfgSuffix = "/etc";
        MEDIA_DIRS = CFG_DIRS.clone();
        // Each entry ending in /etc loses that text, so /system/etc becomes /system;
        // String.replace removes every occurrence, not only the suffix, and an entry that is
        // exactly /etc is kept so it cannot turn empty.
        for (int i = 0; i < MEDIA_DIRS.length; i++) {
            if (MEDIA_DIRS[i].endsWith(cfgSuffix) && !MEDIA_DIRS[i].equals(cfgSuffix)) {
                MEDIA_DIRS[i] = MEDIA_DIRS[i].replace(cfgSuffix, "");
            }
        }
    }

    /**
     * get customized file path
     *
     * @param srcFileName the resource file name with suffix
     * @return each file records all of files which name equals to srcFileName in all of customized directories.
     */
    public static List<File> getCfgFiles(String srcFileName){
        // Returns null instead of throwing when the lookup raises any Exception or Error, such as
        // a missing HwCfgFilePolicy class, so callers must check for null.
        List<File> ret = null;
        try {
            ret = HwCfgFilePolicy.getCfgFileList(srcFileName, 0);
        } catch (Exception e) {
            LogUtils.e("CfgXmlParser", "getCfgFile(), ex:" + e.getMessage());
        } catch (Error err) {
            LogUtils.e("CfgXmlParser", "getCfgFile(), err:" + err.getMessage());
        }
        return ret;
    }

    /**
     * first read one file match.
     *
     * @param srcFileName the source file name
     * @return The file.
     */
    public static File getCfgFile(String srcFileName){
        try {
            // The name is looked up under /hw_tips/defaultcontent/, and a returned path that does
            // not exist counts as not found.
            String tipsPath = "/hw_tips/defaultcontent/" + srcFileName;
            File cfg = HwCfgFilePolicy.getCfgFile(tipsPath, 0);

            if (cfg != null && cfg.exists()) {
                LogUtils.i("CfgXmlParser", "file path: cfg = " + cfg.getAbsolutePath());
                return cfg;
            }
        } catch (NoClassDefFoundError e) {
            // HwCfgFilePolicy is not available on this system
            LogUtils.i("CfgXmlParser", "getCfgFile fail message:" + e.getMessage());
        }

        // no file found or the lookup failed
        return null;
    }

    /**
     * build the language container
     *
     * @param is the stream data
     */
    public static void constructLanSet(InputStream is) {
        XmlPullParser parser = null;
        // Cleared before parsing, so the container holds only languages from this stream; after a
        // parse error it keeps the ones read up to that point.
        UiUtils.getLanContainer().clear();
        try {
            parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int type = 0;
            // Skips everything up to the first start tag; if there is none, getName returns null
            // and the check below throws.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT && type != XmlPullParser.START_TAG) {
            }
            String tagName = parser.getName();

            // This RuntimeException is not one of the caught types, so it reaches the caller after
            // the finally block has detached the stream.
            if (!"root".equals(tagName)) {
                throw new RuntimeException("XML document must start with <root> tag; found" + tagName + " at "
                        + parser.getPositionDescription());
            }

            String nodeName = null;
            type = parser.next();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        // Every content tag counts, whatever its depth, and one without a lan
                        // value is ignored; for example <content lan="zh-cn"> adds zh-cn.
                        if (nodeName.equalsIgnoreCase("content")) {
                            String lanName = parser.getAttributeValue(null, LANG_ATTR);
                            if (!TextUtils.isEmpty(lanName)) {
                                UiUtils.getLanContainer().add(lanName);
                            }
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.i("CfgXmlParser", "getTipsListFromXml()-->XmlPullParserException e : " + e);
        } catch (IOException e) {
            LogUtils.i("CfgXmlParser", "getTipsListFromXml()-->IOException e : " + e);
        } finally {
            try {
                // Detaches the stream from the parser; the stream itself is left open.
                if (null != parser && !XmlResourceParser.class.isInstance(parser)) {
                    // XmlResourceParser does not support setInput
                    parser.setInput(null);
                }
            } catch (XmlPullParserException e) {
                LogUtils.i("CfgXmlParser", "close XmlPullParser e : " + e.getMessage());
            }
        }
    }

    /**
     * parse version information
     *
     * @param is the stream data
     * @param tips tips
     */
    public static void consTipsListFromXml(InputStream is, VoiceTips tips) {
        LogUtils.i("CfgXmlParser", "consTipsListFromXml");
        // Depends on constructLanSet having parsed the language list first; without zh-cn there,
        // nothing is parsed or cached.
        if (!UiUtils.getLanContainer().contains("zh-cn")) {
            LogUtils.e("CfgXmlParser", "consTipsListFromXml not support zh-cn");
            return;
        }
        // isMatch and customizedDir carry state across elements: isMatch is set again at each
        // content tag, while customizedDir keeps the last url read under a matching content and is
        // never cleared.
        boolean isMatch = false;
        String customizedDir = "";

        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput(is, "UTF-8");
            int type = parser.next();
            String nodeName = "";
            while (type != XmlPullParser.END_DOCUMENT) {
                // The name is read before the switch, so END_TAG events see the closing tag's
                // name; text events give null, which the equalsIgnoreCase checks reject.
                nodeName = parser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("versionId".equalsIgnoreCase(nodeName)) {
                            // nextText leaves the parser on this element's END_TAG, so the
                            // following next() moves past it without that event reaching the
                            // switch.
                            String version = parser.nextText().trim();
                            LogUtils.i("CfgXmlParser", "consTipsListFromXml version = " + version);
                            CacheManager cacheManager= CacheManager.getInstance();
                            String oldVersion = cacheManager.getCacheVersion();
                            if(!TextUtils.isEmpty(version)){
                                // The cached version changes only for a non-empty value that
                                // differs, ignoring case, from the stored one.
                                if (!version.equalsIgnoreCase(oldVersion)) {
                                    cacheManager.setCacheVersion(version);
                                }
                            }
                        } else if ("content".equalsIgnoreCase(nodeName)) {
                            String lanName = parser.getAttributeValue(null, LANG_ATTR);

                            isMatch = "zh-cn".equalsIgnoreCase(lanName);
                            CacheManager cacheManager= CacheManager.getInstance();
                            // zh-cn is saved at every content tag, whatever its lan value.
                            cacheManager.saveCacheLang("zh-cn");
                        } else if ("url".equalsIgnoreCase(nodeName)) {
                            if (isMatch) {
                                customizedDir = parser.nextText().trim();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // At each item end with a matching language, the tip found by the url gets
                        // that url as its url name; <item><content
                        // lan="zh-cn"/><url>guide</url></item> updates the tip found for "guide",
                        // and a later item with no url reuses "guide".
                        if ("item".equalsIgnoreCase(nodeName)) {
                            if (isMatch) {
                                ManualTip tip = tips.getTipByFileName(customizedDir);
                                if (tip != null) {
                                    tip.setUrlName(customizedDir);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.e("CfgXmlParser", "consTipsListFromXml XmlPullParserException");
        } catch (IOException e) {
            LogUtils.e("CfgXmlParser", "consTipsListFromXml IOException");
        }
    }

    /**
     * Recording voice Information Treatment
     *
     * @param is the stream data
     * @param tips tips
     */
    public static void consVoiceTipsFromXml(InputStream is, VoiceTips tips) {
        LogUtils.i("CfgXmlParser", "consVoiceTipsFromXml");
        // Returns before parsing when there is no VoiceTips to fill.
        if (tips == null) {
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        ManualTip tempTip = null;
        try {
            parser.setInput(is, "UTF-8");
            // Starts from the current event, START_DOCUMENT, which the switch ignores; the other
            // methods call next() first, to the same effect.
            int type = parser.getEventType();
            String nodeName = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                nodeName = parser.getName();

                switch (type) {
                    case XmlPullParser.START_TAG:
                        // Each item start begins a fresh ManualTip, and field tags met before the
                        // first item are ignored because tempTip is still null.
                        if ("item".equalsIgnoreCase(nodeName)) {
                            tempTip = new ManualTip();
                        } else if ("title".equalsIgnoreCase(nodeName)) {
                            if (tempTip != null) {
                                tempTip.setTitle(parser.nextText().trim());
                            }
                        } else if ("keyId".equalsIgnoreCase(nodeName)) {
                            if (tempTip != null) {
                                tempTip.setFileName(parser.nextText().trim());
                            }
                        } else if ("searchTitle".equalsIgnoreCase(nodeName)) {
                            if (tempTip != null) {
                                tempTip.setTarget(parser.nextText().trim());
                            }
                        } else if ("sequence".equalsIgnoreCase(nodeName)) {
                            if (tempTip != null) {
                                tempTip.setSequence(parser.nextText().trim());
                            }
                        } else if ("image".equalsIgnoreCase(nodeName)) {
                            if (tempTip != null) {
                                // The icon name comes from the href attribute, not from the
                                // element's text.
                                tempTip.setIconName(parser.getAttributeValue(null, "href"));
                            }
                        } else if ("li".equalsIgnoreCase(nodeName)) {
                            if (tempTip != null) {
                                // Each li adds one related tip, so an item may hold several.
                                tempTip.addRelationTip(parser.nextText().trim());
                            }
                        } else if ("searchAll".equalsIgnoreCase(nodeName)) {
                            // These five strings belong to the VoiceTips as a whole and are read
                            // wherever they appear, inside an item or not; a later tag overwrites
                            // an earlier one.
                            tips.setSearchAll(parser.nextText().trim());
                        } else if ("guess".equalsIgnoreCase(nodeName)) {
                            tips.setGuessStr(parser.nextText().trim());
                        } else if ("jump".equalsIgnoreCase(nodeName)) {
                            tips.setJumpStr(parser.nextText().trim());
                        } else if ("how".equalsIgnoreCase(nodeName)) {
                            tips.setHowStr(parser.nextText().trim());
                        } else if ("search".equalsIgnoreCase(nodeName)) {
                            tips.setSearchStr(parser.nextText().trim());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // At item end the tip is completed with saveTitleAndFileName and then
                        // added to tips.
                        if ("item".equalsIgnoreCase(nodeName) && tempTip != null) {
                            tempTip.saveTitleAndFileName();
                            tips.addTip(tempTip);
                        }
                        break;
                    default:
                        break;
                } // end switch

                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.e("CfgXmlParser", "consVoiceTipsFromXml XmlPullParserException");
        } catch (IOException e) {
            LogUtils.e("CfgXmlParser", "consVoiceTipsFromXml IOException");
        }
    }

    /**
     * parse the banner and other update times
     *
     * @param is the stream data
     * @param dataUpdate dataUpdate
     */
    public static void parseDataUpdateXml(InputStream is, DataUpdate dataUpdate) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int type = parser.next();
            String nodeName = "";
            while (type != XmlPullParser.END_DOCUMENT) {
                nodeName = parser.getName();
                // Logs every event, including text events, whose name is null.
                LogUtils.i("CfgXmlParser", "nodeName = " + nodeName);

                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("banner".equalsIgnoreCase(nodeName)) {
                            // With a null dataUpdate the stream is still read to the end but
                            // nothing is stored; a repeated banner or other tag overwrites the
                            // earlier time.
                            if (dataUpdate != null) {
                                dataUpdate.setBannerTime(parser.nextText().trim());
                            }
                        } else if ("other".equalsIgnoreCase(nodeName)) {
                            if (dataUpdate != null) {
                                dataUpdate.setOtherTime(parser.nextText().trim());
                            }
                        }
                        break;
                    default:
                        break;
                } // end switch

                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.e("CfgXmlParser", "consVoiceTipsFromXml XmlPullParserException");
        } catch (IOException e) {
            LogUtils.e("CfgXmlParser", "consVoiceTipsFromXml IOException");
        }
    }
}
