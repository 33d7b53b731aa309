/*
 * Pulls manual items out of an XML stream, but only when the stream is newer than what ManualSP
 * has stored. parseManualXml walks the pull-parser events, builds a ManualItem for each item tag,
 * and fills three caller-owned outputs: childNodes, languageList and versionId[0]. At the
 * versionId tag, manualHasUpdate compares the stored second-nodes URL and version id, and parsing
 * stops if neither has changed. End tags go to parseChildInfo, which adds finished items and
 * languages to the outputs.
 */
package com.huawei.android.tips.serive;

import com.huawei.android.tips.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parse xml result.
 */

public class ParseXmlResult {
    /**
     * Returns true both after a full parse and when the version is unchanged, and only a full
     * parse writes versionId[0], so callers tell the two cases apart by it. False means a parse or
     * read error, possibly after some output was already added. urlVersion must be non-null.
     */
    public static boolean parseManualXml(InputStream inputStream, List<ManualItem> childNodes,
                                                Set<String> languageList, String[] versionId, String urlVersion) {
        InputStream source = null;
        try {
            source = IoUtils.getInputStream(inputStream);
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(source, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            String lang = "";
            ManualItem child = null;
            // lang and secondId carry over from item to item, so each item takes the language of
            // the latest content tag and, as its parent id, the id of the latest secondDir tag.
            String secondId = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("versionId".equalsIgnoreCase(nodeName)) {
                            String versionStr = xmlPullParser.nextText().trim();
                            // Example: the stored URL equals urlVersion and the stored id is "12".
                            // A versionId of "12" returns true here with no items, languages or
                            // version written.
                            if (!manualHasUpdate(versionStr, urlVersion)) {
                                return true;
                            }
                            versionId[0] = versionStr;
                        } else if ("content".equalsIgnoreCase(nodeName)) {
                            // getAttributeValue(0) takes the first attribute whatever its name, so
                            // the language must be the first attribute of content.
                            lang = xmlPullParser.getAttributeValue(0);
                        } else if ("secondDir".equalsIgnoreCase(nodeName)) {
                            secondId = xmlPullParser.getAttributeValue(0);
                        } else if ("item".equalsIgnoreCase(nodeName)) {
                            child = new ManualItem();
                            child.setPid(secondId);
                            child.setLanguage(lang);
                        } else if ("title".equalsIgnoreCase(nodeName) && child != null) {
                            child.setTitle(xmlPullParser.nextText().trim());
                        } else if ("url".equalsIgnoreCase(nodeName) && child != null) {
                            child.setUrl(xmlPullParser.nextText().trim());
                        } else if ("video".equalsIgnoreCase(nodeName) && child != null) {
                            child.setHasVideo(xmlPullParser.nextText().trim());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        parseChildInfo(nodeName, childNodes, languageList, child, lang);
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            onParseSecondNodesFail(e.getMessage(), urlVersion);
            return false;
        } catch (IOException e) {
            onParseSecondNodesFail(e.getMessage(), urlVersion);
            return false;
        } finally {
            IoUtils.closeInputStream(source, "ParseXmlResult");
            IoUtils.closeInputStream(inputStream, "ParseXmlResult");
        }

        return true;
    }

    private static void parseChildInfo(String nodeName, List<ManualItem> childNodes, Set<String> languageList,
                                ManualItem child, String lang) {
        if ("item".equalsIgnoreCase(nodeName)) {
            childNodes.add(child);
        } else if ("secondDir".equalsIgnoreCase(nodeName)) {
            LogUtils.i("ParseXmlResult", "one secondDir has parsed");
        } else if ("content".equalsIgnoreCase(nodeName)) {
            languageList.add(lang);
        }
    }

    private static void onParseSecondNodesFail(String msg, String url) {
        LogUtils.d("ParseXmlResult", "onRequestSecondNodesFail:" + msg + "," + url);
    }

    private static boolean manualHasUpdate(String versionId, String urlVersion) {
        String urlStored = ManualSP.getManualSecondNodesUrl();
        // A changed URL counts as an update even if the version id matches, because the id is only
        // compared once the URL is known to be the same.
        if (!urlVersion.equals(urlStored)) {
            return true;
        }

        String idStored = ManualSP.getManualVersionId();
        return !idStored.equals(versionId);
    }

}
