/*
 * Loads a ZIP archive's PNG pictures and XML concept descriptions into memory, then pairs each
 * picture with the concepts whose ids share its trailing "_" segment. unZipAndCacheData is the
 * entry point: it fills the bitmap map and concept list entry by entry, then calls packPageInfo,
 * which builds mPageInfoMap from them. The three collections are instance state kept across calls,
 * so results accumulate if the same object unpacks more than one archive.
 */
package com.huawei.android.tips.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.huawei.android.tips.model.Concept;
import com.huawei.android.tips.model.LightspotPageInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Analysis packet
 *
 */
public class UnCompressZip {
    private static final String TAG =
            "UnCompressZip";

    /**
     * Keyed by the picture's bare file name, such as "img_3.png"; a picture that matches no
     * concept is stored here with a null value.
     */
    public HashMap<String, LightspotPageInfo> mPageInfoMap = new HashMap<>();
    private List<Concept> mConcepts = new ArrayList<>();
    /**
     * Keyed by the file name without its folders, so two pictures with the same name in different
     * folders leave only the later one.
     */
    private HashMap<String, Bitmap> mBitmapHashMap = new HashMap<>();

    /**
     * Read the images and concepts of a ZIP file into memory
     * @param file
     */
    public boolean unZipAndCacheData(File file) {
        InputStream inputStream = null;
        ZipFile zipFile = null;
        boolean res = false;
        try {
            zipFile = new ZipFile(file);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Concept concept;
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                // Entries whose names contain a parent-folder step are skipped rather than read.
                if (zipEntry.getName().contains("../")) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    continue;
                }
                inputStream = zipFile.getInputStream(zipEntry);
                // Only the last "/" segment is kept, so "pages/img_3.png" becomes "img_3.png".
                String absFileName = getRealFileName(zipEntry.getName());
                // The type test looks for ".png" or ".xml" anywhere in the name; entries matching
                // neither are opened and closed but not read.
                if (isPng(absFileName)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    mBitmapHashMap.put(absFileName, bitmap);
                } else if (isXml(absFileName)) {
                    concept = getConceptInfoFromXml(inputStream);
                    mConcepts.add(concept);
                }
                // Each entry's stream is closed once it has been consumed; the finally block
                // closes the last one again, which does no harm.
                closeInputStream(inputStream);
            }
            // Pairing runs only after every entry has been read, because a picture's concepts may
            // come later in the archive.
            packPageInfo();
            // Stays false when any IOException occurs, even if some entries were already cached.
            res = true;
        } catch (IOException e) {
            LogUtils.e(TAG, "file not found" + e.toString());
        } finally {
            closeInputStream(inputStream);
            closeZipFile(zipFile);
        }
        return res;
    }

    private void packPageInfo() {
        Iterator<Map.Entry<String, Bitmap>> iterator = mBitmapHashMap
                .entrySet().iterator();
        LightspotPageInfo lightspotPageInfo = null;
        int conceptsSize = mConcepts.size();
        while (iterator.hasNext()) {
            Map.Entry<String, Bitmap> entry = iterator.next();
            String key = entry.getKey();
            // For "img_3.png" the name before the first dot is "img_3", and its ID below is "3".
            String realPngName = getRealPngName(key);
            String realPngID = getRealFileID(realPngName);
            Bitmap value = entry.getValue();
            for (int i = 0; i < conceptsSize; i++) {
                String conceptId = mConcepts.get(i).getId();
                if (conceptId == null) {
                    continue;
                }
                // A concept id "c_3" also reduces to "3", so it joins the "img_3.png" page.
                String realConceptID = getRealFileID(conceptId);
                if (realPngID.equals(realConceptID)) {
                    // The first matching concept creates the page with the bitmap, and later
                    // matches are appended to its list.
                    if (mPageInfoMap.get(key) == null) {
                        lightspotPageInfo = new LightspotPageInfo();
                        lightspotPageInfo.setBitmap(value);
                        List<Concept> list = new ArrayList<>();
                        list.add(mConcepts.get(i));
                        lightspotPageInfo.setConcepts(list);
                        mPageInfoMap.put(key, lightspotPageInfo);
                    } else {
                        mPageInfoMap.get(key).getConcepts().add(mConcepts.get(i));
                    }
                }
            }
            // When no concept matched, lightspotPageInfo is still null here, so the key is stored
            // with null. It is reset afterwards so it cannot carry over to the next picture.
            mPageInfoMap.put(key, lightspotPageInfo);
            lightspotPageInfo = null;
        }

    }

    private void closeInputStream(InputStream inputStream) {
        try {
            if (null != inputStream) {
                inputStream.close();
            }
        } catch (IOException ioexception) {
            LogUtils.e(TAG, "IOException InputStream = "
                    + ioexception.toString());
        }
    }

    private void closeZipFile(ZipFile zipFile) {
        try {
            if (null != zipFile) {
                zipFile.close();
            }
        } catch (IOException ioexception) {
            LogUtils.e(TAG, "IOException ZipFile = "
                    + ioexception.toString());
        }
    }

    /**
     * Get the png real name
     * @param absPngName
     * @return real name
     */
    public String getRealPngName(String absPngName) {
        // Everything after the first dot is dropped, so "a.b.png" gives "a".
        return absPngName.split("\\.")[0];
    }

    /**
     * Get the last "_" separated part of the file id
     * @param absFileID
     * @return last part
     */
    public String getRealFileID(String absFileID) {
        // With no underscore the whole string is returned; trailing empty pieces are dropped by
        // split, so "a_" gives "a".
        String[] strs = absFileID.split("_");
        int length = strs.length;
        return strs[length - 1];
    }

    private String getRealFileName(String absFileName) {
        String[] strs = absFileName.split("/");
        int length = strs.length;
        return strs[length - 1];
    }

    private boolean isXml(String fileName) {
        return fileName.contains(".xml");
    }

    private boolean isPng(String fileName) {
        return fileName.contains(".png");
    }

    private Concept getConceptInfoFromXml(InputStream inputStream) {
        Concept concept = null;
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "UTF-8");
            int eventType = pullParser.getEventType();
            List<String> contents = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The parser starts on START_DOCUMENT, so a Concept always exists before any
                    // tag is handled. After a parse error, the partly filled Concept is still
                    // returned.
                    concept = new Concept();
                    break;
                case XmlPullParser.START_TAG:
                    String name = pullParser.getName();
                    // The concept tag is matched regardless of case, but its closing tag below is
                    // matched case-sensitively.
                    if (name.equalsIgnoreCase("concept")) {
                        String id = pullParser.getAttributeValue(null, "id");
                        String lang = pullParser.getAttributeValue(null, "lang");
                        if (null != concept) {
                            concept.setId(id);
                            concept.setLang(lang);
                        }
                    }
                    if (name.equals("title")) {
                        // Moves one event forward to read the element's text. If the element is
                        // empty this lands on its end tag, whose text is null.
                        eventType = pullParser.next();
                        if (null != concept) {
                            concept.setTitle(pullParser.getText());
                        }
                    } else if (name.equals("author")) {
                        eventType = pullParser.next();
                        if (null != concept) {
                            concept.setAuthor(pullParser.getText());
                        }
                    } else if (name.equals("conbody")) {
                        // Each conbody starts a new list, so only paragraphs of the last conbody
                        // before the concept closes are kept.
                        contents = new ArrayList<>();
                    } else if (name.equals("p")) {
                        eventType = pullParser.next();
                        if (null != contents) {
                            contents.add(pullParser.getText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = pullParser.getName();
                    // Contents are attached only when the concept element closes; p elements
                    // outside a conbody are dropped because contents is still null.
                    if (name.equals("concept") && null != concept) {
                        concept.setConBodys(contents);
                    }
                    break;
                default:
                    break;
                }
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.e(TAG, "XmlPullParserException = " + e.toString());
        } catch (IOException e) {
            LogUtils.e(TAG, "IOException = " + e.toString());
        }

        return concept;
    }

}
