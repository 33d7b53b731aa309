/*
 * Describes one voice tip keyed by its target, with title, file name and read count backed by
 * CacheManager under that target. The getters for those three fill an empty field from the cache
 * on first use and keep the result, while addTipRead and saveTitleAndFileName write back. Because
 * target is the cache key, set it before calling these methods.
 */
package com.huawei.android.tips.hivoice.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.tips.loader.cache.CacheManager;

import java.util.ArrayList;

public class ManualTip {

    private String target;

    private String title;

    private String iconName;

    private Uri iconUri;

    private String sequence;

    /**
     * Starts empty, and getRelation returns this live list, so callers' changes show up here;
     * addRelationTip appends without checking for duplicates.
     */
    private ArrayList<String> relation = new ArrayList<String>();

    private String fileName;

    private String urlName;

    private Uri imgUri;

    private String content;

    /**
     * -1 marks the count as not yet read from the cache; getTipRead replaces it on the first call.
     */
    private int read = -1;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTitle() {
        // An empty or null title falls back to the cached title for target; if the cache also
        // gives nothing, the lookup repeats on the next call.
        if (TextUtils.isEmpty(title)) {
            title = CacheManager.getInstance().getCacheVoiceTitle(target);
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public ArrayList<String> getRelation() {
        return relation;
    }

    public void addRelationTip(String fileName) {
        this.relation.add(fileName);
    }

    public String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            fileName = CacheManager.getInstance().getCacheVoiceFileName(target);
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    /**
     * <p>
     * 获取提示的阅读次数
     * </p>
     *
     * @return int
     */
    public int getTipRead() {
        if (read == -1) {
            read = CacheManager.getInstance().getCacheVoiceRead(target);
        }

        return read;
    }

    /**
     * <p>
     * 查看提示次数加一
     * </p>
     *
     */
    public void addTipRead() {
        // Loads the cached count first if getTipRead was never called.
        read = getTipRead() + 1;
        // Persists the new count so that a later getTipRead for the same target starts from it.
        CacheManager.getInstance().saveCacheVoiceRead(target, read);
    }

    public void saveTitleAndFileName() {
        // Writes the fields directly, not through the lazy getters, so values never loaded or set
        // are saved as they stand.
        CacheManager.getInstance().saveCacheVoiceTitle(target, title);
        CacheManager.getInstance().saveCacheVoiceFileName(target, fileName);
    }

    @Override
    public String toString() {
        return "ManualTip{" + "target='" + target + '\'' + ", title='" + title + '\'' + ", iconName='"
                + iconName + '\'' + ", iconUri=" + iconUri + ", sequence='" + sequence + '\''
                + ", relation=" + relation + ", fileName='" + fileName + '\'' + ", urlName='"
                + urlName + '\'' + ", imgUri=" + imgUri + ", content='" + content + '\'' + ", read="
                + read + '}';
    }
}
