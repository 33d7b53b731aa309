/*
 * Converts XML into org.json values in two shapes. parseXML walks a pull parser to the data
 * element. Through parseDataTag and parseRecordTag it turns each record child into a JSON object
 * whose keys are the record's child element names and whose values are their text; isEndOfTag is
 * the shared stop test for those loops. parseRomConfigXml locates config.xml through
 * HwCfgFilePolicy and opens it, and parseConfigXml flattens every non-root element into one
 * name-to-trimmed-text object. Parse and I/O failures are logged and the partial or empty result
 * is returned; other throwables are rethrown after cleanup.
 */
package com.huawei.android.tips.data.parser;

import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.huawei.android.tips.serive.IoUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;
import com.huawei.cust.HwCfgFilePolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataXmlParser {
    private static final String TAG = DataXmlParser.class.getSimpleName();

    /**
     * Returns an array of record objects; for example, <data><record><id>7</id></record></data>
     * gives [{"id":"7"}]. The stream passed in is not closed here, so the caller keeps ownership
     * of it.
     */
    public static JSONArray parseXML(InputStream inputStream) throws IOException {
        JSONArray datas = new JSONArray();
        XmlPullParser parser = null;
        try {
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            // getName is non-null on both start and end tags, so the test below can match either.
            // After parseDataTag returns, the parser sits on the data end tag and next() moves
            // past it. If several data elements appear, each call replaces datas, so the last one
            // wins.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                String tagName = parser.getName();
                if (StringUtils.equalsIgnoreCase("data", tagName)) {
                    datas = parseDataTag(parser);
                }
            }
        } catch (XmlPullParserException e) {
            // Parse or read errors end the walk, and whatever datas held at that moment is
            // returned.
            LogUtils.i(TAG, "parseXML e : " + e);
        } catch (IOException e) {
            LogUtils.i(TAG, "parseXML e : " + e);
        } catch (Throwable th) {
            // Unexpected errors still release the parser's input before propagating; parsers that
            // are XmlResourceParser instances are left alone by this check.
            if (!(parser == null || (XmlResourceParser.class.isInstance(parser)))) {
                try {
                    parser.setInput(null);
                } catch (XmlPullParserException e) {
                    LogUtils.i(TAG, "close XmlPullParser e : " + e);
                }
            }
            throw th;
        }
        // The same release runs after a normal finish or a logged error.
        if (!(parser == null || (XmlResourceParser.class.isInstance(parser)))) {
            try {
                parser.setInput(null);
            } catch (XmlPullParserException e) {
                LogUtils.i(TAG, "close XmlPullParser e : " + e);
            }
        }
        return datas;
    }

    /**
     * Starts on the data start tag and advances one event per pass until it reaches the matching
     * data end tag or the end of the document.
     */
    private static JSONArray parseDataTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        JSONArray datas = new JSONArray();
        while (!isEndOfTag(parser, "data") && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (StringUtils.equalsIgnoreCase("record", parser.getName())) {
                JSONObject record = parseRecordTag(parser);
                // Records with no fields are dropped, so an empty <record/> adds nothing.
                if (record.length() > 0) {
                    datas.put(record);
                }
            }
            // parseRecordTag leaves the parser on the record end tag; this next() steps past it so
            // it is not matched again.
            parser.next();
        }
        return datas;
    }

    /**
     * Builds one flat object from the child elements of a record. It is entered on the record
     * start tag and left on its end tag. Field names keep their original case, and a repeated
     * field overwrites the earlier value.
     */
    private static JSONObject parseRecordTag(XmlPullParser parser) {
        JSONObject jsonObject = new JSONObject();
        while (!isEndOfTag(parser, "record")) {
            String fieldName = parser.getName();
            try {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                // Text and whitespace events have a null name and fall through to the plain next()
                // below, as does the record start tag itself.
                if (!StringUtils.isBlank(fieldName)) {
                    if (!StringUtils.equalsIgnoreCase("record", fieldName)) {
                        // nextText reads a text-only element and leaves the parser on its end tag;
                        // for example, <title>Hi</title> stores title=Hi. An end tag of some other
                        // element is just skipped.
                        if (!isEndOfTag(parser, fieldName)) {
                            jsonObject.put(fieldName, parser.nextText());
                        }
                        parser.next();
                        continue;
                    }
                }
                parser.next();
            } catch (JSONException e) {
                LogUtils.e(TAG, "JSONException:" + e.getMessage());
            } catch (XmlPullParserException e) {
                LogUtils.e(TAG, "XmlPullParserException:" + e.getMessage());
                // A field holding nested elements makes nextText throw, which stops the record
                // with the fields read so far.
                break;
            } catch (IOException e) {
                LogUtils.e(TAG, "IOException:" + e.getMessage());
                break;
            }
        }
        return jsonObject;
    }

    /**
     * Returns true only on an end tag whose name matches case-insensitively; a parser error while
     * reading the event type counts as no match.
     */
    private static boolean isEndOfTag(XmlPullParser parser, String tagName) {
        try {
            int eventType = parser.getEventType();
            String name = parser.getName();
            if (eventType != XmlPullParser.END_TAG) {
                return false;
            }
            if (StringUtils.equalsIgnoreCase(tagName, name)) {
                return true;
            }
            return false;
        } catch (XmlPullParserException ex) {
            LogUtils.e(TAG, "isEndOfTag:" + ex.getMessage());
        }
        return false;
    }

    /**
     * Returns an empty object when the file cannot be found or opened, and otherwise the flattened
     * config from parseConfigXml.
     */
    public static JSONObject parseRomConfigXml() {
        JSONObject jsonObject = new JSONObject();
        File file = getCfgFile("config.xml");
        if (file == null) {
            LogUtils.i(TAG, "configFile is not exist");
            return jsonObject;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            jsonObject = parseConfigXml(inputStream);
            // This method opened the stream, so it closes it on each path, including after a
            // successful parse.
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "IOException");
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "file not found");
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    LogUtils.e(TAG, "IOException");
                }
            }
            return jsonObject;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "IOException");
                }
            }
            throw th;
        }
        return jsonObject;
    }

    /**
     * Returns the file only when the policy lookup finds one that exists. NoClassDefFoundError is
     * caught so that a runtime without the HwCfgFilePolicy class gets null instead of an error.
     */
    private static File getCfgFile(String filename) {
        try {
            File file = HwCfgFilePolicy.getCfgFile("/hw_tips/defaultcontent/" + filename, 0);
            if (file != null && file.exists()) {
                LogUtils.i(TAG, "file path: cfg = " + file.getAbsolutePath());
                return file;
            }
            return null;
        } catch (NoClassDefFoundError e) {
            LogUtils.i(TAG, "getCfgFile fail message:" + e.getMessage());
            return null;
        }
    }

    /**
     * Flattens the document into one object keyed by element name; for example, <root><ver> 3
     * </ver></root> gives {"ver":"3"}. A later element with the same name overwrites an earlier
     * one.
     */
    private static JSONObject parseConfigXml(InputStream inputStream) {
        InputStream inStream = null;
        XmlPullParser parser = null;
        JSONObject jsonObject = new JSONObject();
        try {
            inStream = IoUtils.getInputStream(inputStream);
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                // Only start tags reach nextText, and the root element is skipped so its children
                // become top-level keys. An element containing child elements makes nextText
                // throw, which ends the parse with the keys read so far.
                if (StringUtils.isNoBlank(name) && !StringUtils.equalsIgnoreCase("root", name) && eventType == XmlPullParser.START_TAG && StringUtils.isNoBlank(name)) {
                    jsonObject.put(name, parser.nextText().trim());
                }
                eventType = parser.next();
            }
            // Every exit below closes the wrapped stream and releases the parser input in the same
            // way before returning or rethrowing.
            IoUtils.closeInputStream(inStream, TAG);
            if (!(parser == null || (XmlResourceParser.class.isInstance(parser)))) {
                try {
                    parser.setInput(null);
                } catch (XmlPullParserException e) {
                    LogUtils.i(TAG, "close XmlPullParser e : " + e);
                }
            }
        } catch (XmlPullParserException e) {
            LogUtils.i(TAG, "XmlPullParserException");
            IoUtils.closeInputStream(inStream, TAG);
            if (!(parser == null || (XmlResourceParser.class.isInstance(parser)))) {
                try {
                    parser.setInput(null);
                } catch (XmlPullParserException closeException) {
                    LogUtils.i(TAG, "close XmlPullParser e : " + closeException);
                }
            }
        } catch (IOException e) {
            LogUtils.i(TAG, "IOException");
            IoUtils.closeInputStream(inStream, TAG);
            if (!(parser == null || (XmlResourceParser.class.isInstance(parser)))) {
                try {
                    parser.setInput(null);
                } catch (XmlPullParserException closeException) {
                    LogUtils.i(TAG, "close XmlPullParser e : " + closeException);
                }
            }
        } catch (JSONException e) {
            LogUtils.i(TAG, "JSONException");
            IoUtils.closeInputStream(inStream, TAG);
            if (!(parser == null || (XmlResourceParser.class.isInstance(parser)))) {
                try {
                    parser.setInput(null);
                } catch (XmlPullParserException closeException) {
                    LogUtils.i(TAG, "close XmlPullParser e : " + closeException);
                }
            }
        } catch (Throwable th) {
            IoUtils.closeInputStream(inStream, TAG);
            if (!(parser == null || (XmlResourceParser.class.isInstance(parser)))) {
                try {
                    parser.setInput(null);
                } catch (XmlPullParserException e) {
                    LogUtils.i(TAG, "close XmlPullParser e : " + e);
                }
            }
            throw th;
        }
        return jsonObject;
    }
}
