/*
 * Process-wide registry that lazily creates one Cache per CacheType, keeps it in a map, and builds
 * file paths and string keys on top of those caches. getCache picks the concrete class from the
 * type. For several types it chooses a Display variant when UiUtils.isDisplayVesion() holds and
 * the net flag is false. The path helpers hash a URL with Cache.getKeyFromUrl and join the result
 * to a cache directory. The update methods use a paired download path to replace the current file
 * and then drop the in-memory copy.
 */
package com.huawei.android.tips.loader.cache;

import android.text.TextUtils;

import com.huawei.android.tips.loader.net.INet;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CacheManager
{
    /**
     * Built eagerly at class load, so getInstance needs no locking.
     */
    private static CacheManager sCacheManager = new CacheManager();

    private Map<CacheType, Cache> mCaches;

    /**
     * Starts false. getCache reads it to choose display variants, and getNetConnected exposes it.
     */
    private boolean mIsNetConnected;

    public enum CacheType
    {
        MEM, DISK, DOUBLE, SUMMARY, CONTENT, MENU, ZIP, VERSION, LAUG, VOICE_MEM, VOICE_VERSION, VOICE_ICON, VOICE_TITLE, VOICE_READ, VOICE_FILE_NAME, VOICE_CONTENT, VOICE_DOUBLE, BANNER_TIME, BANNER_TABLE, OTHER_TABLE,
    }

    public static CacheManager getInstance()
    {
        return sCacheManager;
    }

    private CacheManager()
    {
        mCaches = new HashMap<CacheType, Cache>();
    }

    public Cache getCache(CacheType type)
    {
        // A null type falls back to DOUBLE, so getCache(null) returns the same instance as
        // getCache(CacheType.DOUBLE).
        if (type == null)
        {
            type = CacheType.DOUBLE;
        }

        Cache cache = mCaches.get(type);
        // Once created, an instance is kept for the life of the manager, so later changes to the
        // display flag or net state never swap an existing cache.
        if (cache != null)
        {
            return cache;
        }
        // Display variants are chosen only when the display version is on and the net flag is
        // false. For example, display on with the flag false picks DisplayMdCache for DOUBLE,
        // while the flag true picks MdCache.
        boolean isDisplayProcess = UiUtils.isDisplayVesion() && !mIsNetConnected;

        LogUtils.i("CacheManager", "getCache isDisplayProcess="+isDisplayProcess);
        switch (type)
        {
            case MEM:
                cache = new MemmoryCache();
                break;
            case DISK:
                cache = new DiskCache();
                break;
            case DOUBLE:
                if (isDisplayProcess)
                {
                    cache = new DisplayMdCache();
                }
                else
                {
                    cache = new MdCache();
                }
                break;
            case SUMMARY:
                if (isDisplayProcess)
                {
                    cache = new DisplaySummaryCache();
                }
                else
                {
                    cache = new SummaryCache();
                }
                break;
            case CONTENT:
                if (isDisplayProcess)
                {
                    cache = new DisplayContentCache();
                }
                else
                {
                    cache = new ContentCache();
                }
                break;
            case MENU:
                if (isDisplayProcess)
                {
                    cache = new DisplayMenuCache();
                }
                else
                {
                    cache = new MenuCache();
                }
                break;
            case ZIP:
                cache = new ZipCache();
                break;
            case VERSION:
                if (isDisplayProcess)
                {
                    cache = new DisplayVersionCache();
                }
                else
                {
                    cache = new VersionCache();
                }
                break;
            case LAUG:
                if (isDisplayProcess)
                {
                    cache = new DisplayLangCache();
                }
                else
                {
                    cache = new LangCache();
                }
                break;

            // The voice and banner types have a single implementation each, whatever the display
            // flag says.
            case VOICE_MEM:
                cache = new VoiceMenuCache();
                break;
            case VOICE_VERSION:
                cache = new VoiceVersionCache();
                break;
            case VOICE_TITLE:
                cache = new VoiceTitleCache();
                break;
            case VOICE_ICON:
                cache = new VoiceIconCache();
                break;
            case VOICE_READ:
                cache = new VoiceReadCache();
                break;
            case VOICE_CONTENT:
                cache = new VoiceContentCache();
                break;
            case VOICE_FILE_NAME:
                cache = new VoiceFileNameCache();
                break;
            case VOICE_DOUBLE:
                cache = new VoiceMdCache();
                break;
            case BANNER_TIME:
                cache = new BannerTimeCache();
                break;
            case BANNER_TABLE:
                cache = new BannerTableCache();
                break;
            case OTHER_TABLE:
                cache = new OtherTableCache();
                break;

        }
        // The switch covers every enum constant, so a non-null cache is always stored and returned
        // here.
        mCaches.put(type, cache);
        return cache;

    }

    /**
     * Clears the general caches but not MENU, VERSION or LAUG. Calling it also creates any of the
     * cleared caches that were not built yet.
     */
    public void clearCache()
    {
        Cache cache = getCache(CacheType.MEM);
        cache.clear();
        getCache(CacheType.DISK).clear();
        getCache(CacheType.DOUBLE).clear();
        getCache(CacheType.SUMMARY).clear();
        getCache(CacheType.CONTENT).clear();
        getCache(CacheType.ZIP).clear();
    }
    /**
     * OTHER_TABLE is not included, so its stored strings survive this call.
     */
    public void clearBannerCache()
    {
        Cache cache = getCache(CacheType.BANNER_TIME);
        cache.clear();
        getCache(CacheType.BANNER_TABLE).clear();
    }

    /**
     * Leaves VOICE_VERSION, VOICE_CONTENT and VOICE_DOUBLE intact; clearVoiceDataCache clears the
     * last two.
     */
    public void clearVoiceCache()
    {
        LogUtils.i("CacheManager", "clearVoiceCache");
        Cache cache = getCache(CacheType.VOICE_MEM);
        cache.clear();
        getCache(CacheType.VOICE_TITLE).clear();
        getCache(CacheType.VOICE_ICON).clear();
        getCache(CacheType.VOICE_READ).clear();
        getCache(CacheType.VOICE_FILE_NAME).clear();
    }

    public void clearVoiceDataCache()
    {
        LogUtils.i("CacheManager", "clearVoiceDataCache");
        Cache cache = getCache(CacheType.VOICE_DOUBLE);
        cache.clear();
        getCache(CacheType.VOICE_CONTENT).clear();
    }

    /**
     * Download target for the menu. It sits in the same directory as getMenuPath but is keyed by
     * the menu URL plus a separator and "download", which gives it a different file name from the
     * current menu.
     */
    public String getDownLoadMenuPath()
    {
        String keyFromUrl;
        Cache cache = getCache(CacheType.MENU);
        String cacheDir = cache.getPath();
        String url = INet.SECOND_NODES_URL + File.separator + "download";
        keyFromUrl = Cache.getKeyFromUrl(url);
        return cacheDir + File.separator + keyFromUrl;
    }

    /**
     * Voice-tips counterpart of getDownLoadMenuPath, placed in the VOICE_MEM cache directory.
     */
    public String getDownLoadVoiceTipsPath()
    {
        String keyFromUrl;
        Cache cache = getCache(CacheType.VOICE_MEM);
        String cacheDir = cache.getPath();
        String url = INet.VOICE_TIP_URL + File.separator + "download";
        keyFromUrl = Cache.getKeyFromUrl(url);
        String path = cacheDir + File.separator + keyFromUrl;
        LogUtils.i("CacheManager", "getDownLoadVoiceTipsPath path = " + path);
        return path;
    }

    /**
     * Current menu file: the MENU cache directory plus the hashed menu URL. consLangSet and
     * consVoiceMenu read this path.
     */
    public String getMenuPath()
    {
        String keyFromUrl;
        Cache cache = getCache(CacheType.MENU);
        String cacheDir = cache.getPath();
        String url = INet.SECOND_NODES_URL;
        keyFromUrl = Cache.getKeyFromUrl(url);
        return cacheDir + File.separator + keyFromUrl;
    }

    public String getBannerTimePath()
    {
        String keyFromUrl;
        Cache cache = getCache(CacheType.BANNER_TIME);
        String cacheDir = cache.getPath();
        // The file name depends on the URL UrlManager returns, so if that URL changes, the path
        // changes with it.
        String url = UrlManager.getDownloadBannerDataUpdateUrl();
        keyFromUrl = Cache.getKeyFromUrl(url);
        return cacheDir + File.separator + keyFromUrl;
    }

    public String getVoiceTipsPath()
    {
        String keyFromUrl;
        Cache cache = getCache(CacheType.VOICE_MEM);
        String cacheDir = cache.getPath();
        String url = INet.VOICE_TIP_URL;
        keyFromUrl = Cache.getKeyFromUrl(url);
        String path = cacheDir + File.separator + keyFromUrl;
        LogUtils.i("CacheManager", "getVoiceTipsPath path = " + path);
        return path;
    }

    /**
     * Promotes a finished download by deleting the current menu, renaming the download over it,
     * and then dropping the MENU cache's in-memory copy. With no download file, nothing changes
     * and the old menu stays in use. A failed delete or rename is only logged.
     */
    public void updateMenuCache()
    {
        String menuPath = getMenuPath();
        File curMenu = new File(menuPath);

        String downMenuPath = getDownLoadMenuPath();
        File downMenu = new File(downMenuPath);

        // Delete only when a replacement exists, so a missing download never removes the current
        // menu.
        if (downMenu.exists() && curMenu.exists())
        {
            boolean ret = curMenu.delete();
            if (!ret)
            {
                LogUtils.i("CacheManager", "updateMenuCache delete fail!");
            }
        }

        if (downMenu.exists())
        {
            boolean ret = downMenu.renameTo(curMenu);

            if (!ret)
            {
                LogUtils.i("CacheManager", "updateMenuCache renameTo fail!");
            }
            StringValueCache menuCache = (StringValueCache) getCache(CacheType.MENU);
            menuCache.clearMemory();
        }
    }

    /**
     * Same promote-then-drop-memory steps as updateMenuCache, applied to the voice-tips file under
     * the VOICE_MEM cache.
     */
    public void updateVoiceCache()
    {
        LogUtils.i("CacheManager", "updateVoiceCache");
        String voiceTipsPath = getVoiceTipsPath();
        File current = new File(voiceTipsPath);

        String downPath = getDownLoadVoiceTipsPath();
        File down = new File(downPath);

        LogUtils.i("CacheManager", "updateMenuCache downMenuPath = " + down + ", menuPath = " + current);

        if (down.exists() && current.exists())
        {
            boolean ret = current.delete();
            if (!ret)
            {
                LogUtils.i("CacheManager", "updateCache delete fail!");
            }
        }

        if (down.exists())
        {
            boolean ret = down.renameTo(current);
            if (!ret)
            {
                LogUtils.i("CacheManager", "updateCache renameTo fail!");
            }
            StringValueCache curCache = (StringValueCache) getCache(CacheType.VOICE_MEM);
            curCache.clearMemory();
        }
    }

    public String getCacheVersion()
    {
        String version;
        Cache cache = getCache(CacheType.VERSION);
        // Drops the memory copy first, when the cache is a StringValueCache, before reading
        // "version_key".
        if (cache instanceof StringValueCache)
        {
            StringValueCache versionCache = (StringValueCache) cache;
            versionCache.clearMemory();
        }
        version = cache.getString("version_key");
        return version;
    }

    public void setCacheVersion(String version)
    {
        // Null or empty versions are ignored. Otherwise the cache is cleared before the new value
        // is put.
        if (!TextUtils.isEmpty(version))
        {
            Cache cache = getCache(CacheType.VERSION);
            cache.clear();
            cache.putString("version_key", version);
        }
    }

    public void clearCacheVersion()
    {
        Cache cache = getCache(CacheType.VERSION);
        cache.clear();
    }

    public String getCacheVoiceVersion()
    {
        String version;
        Cache cache = getCache(CacheType.VOICE_VERSION);
        // Unlike getCacheVersion, this casts without checking the type first.
        StringValueCache versionCache = (StringValueCache) cache;
        versionCache.clearMemory();
        version = cache.getString("voice_version");
        return version;
    }

    public void saveCacheLang(String lang)
    {
        getCache(CacheType.LAUG).putString("lang_key", lang);
    }

    public boolean getNetConnected()
    {
        return mIsNetConnected;
    }

    /**
     * Per-target voice values are keyed by base URL + target + separator + a suffix ("title",
     * "fileName" or "read"). For example, target "t1" with a '/' separator gives
     * VOICE_TIP_BASE_URL + "t1/title". A null target is logged and the value is dropped.
     */
    public void saveCacheVoiceTitle(String target, String title)
    {
        if (target == null)
        {
            LogUtils.e("CacheManager", "saveCacheVoiceTitle target == null");
            return;
        }

        String url = INet.VOICE_TIP_BASE_URL + target + File.separator + "title";
        Cache cache = getCache(CacheType.VOICE_TITLE);
        cache.putString(url, title);
    }

    public String getCacheVoiceTitle(String target)
    {
        // A null target yields "" rather than a cache lookup.
        if (target == null)
        {
            LogUtils.e("CacheManager", "getCacheVoiceTitle target == null");
            return "";
        }

        String url = INet.VOICE_TIP_BASE_URL + target + File.separator + "title";
        return getCache(CacheType.VOICE_TITLE).getString(url);
    }

    public void saveCacheVoiceFileName(String target, String fileName)
    {
        if (target == null)
        {
            LogUtils.e("CacheManager", "saveCacheVoiceFileName target == null");
            return;
        }

        String url = INet.VOICE_TIP_BASE_URL + target + File.separator + "fileName";
        Cache cache = getCache(CacheType.VOICE_FILE_NAME);
        cache.putString(url, fileName);
    }

    public String getCacheVoiceFileName(String target)
    {
        if (target == null)
        {
            LogUtils.e("CacheManager", "getCacheVoiceFileName target == null");
            return "";
        }

        String url = INet.VOICE_TIP_BASE_URL + target + File.separator + "fileName";
        return getCache(CacheType.VOICE_FILE_NAME).getString(url);
    }

    /**
     * Stores the int as its decimal string, which getCacheVoiceRead parses back.
     */
    public void saveCacheVoiceRead(String target, int read)
    {
        if (target == null)
        {
            LogUtils.e("CacheManager", "saveCacheVoiceRead target == null");
            return;
        }

        String url = INet.VOICE_TIP_BASE_URL + target + File.separator + "read";
        Cache cache = getCache(CacheType.VOICE_READ);
        cache.putString(url, String.valueOf(read));
    }

    public int getCacheVoiceRead(String target)
    {
        if (target == null)
        {
            LogUtils.e("CacheManager", "getCacheVoiceRead target == null");
            return 0;
        }

        String url = INet.VOICE_TIP_BASE_URL + target + File.separator + "read";
        String readStr = getCache(CacheType.VOICE_READ).getString(url);
        // A missing or empty value reads as 0, and a stored "3" returns 3. A non-numeric stored
        // string makes Integer.parseInt throw NumberFormatException.
        return (!TextUtils.isEmpty(readStr)) ? Integer.parseInt(readStr) : 0;
    }
}
