/*
 * Singleton that runs downloads through an INet implementation and turns cached XML files into
 * model objects. The download methods delegate to NetFetchData. For the menu and voice tips, they
 * then have CacheManager promote the freshly downloaded file over the current one. The cons
 * methods open the file at a CacheManager path and pass the stream to a CfgXmlParser routine that
 * fills the caller's object. A cons call therefore sees new data only after the matching download
 * and cache update have run. Parse and I/O failures are logged and swallowed, so callers get no
 * error signal.
 */
package com.huawei.android.tips.loader;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.tips.banner.entity.DataUpdate;
import com.huawei.android.tips.hivoice.entity.ManualTip;
import com.huawei.android.tips.hivoice.entity.VoiceTips;
import com.huawei.android.tips.loader.cache.CacheManager;
import com.huawei.android.tips.loader.cache.VoiceIconCache;
import com.huawei.android.tips.loader.net.INet;
import com.huawei.android.tips.loader.net.NetFetchData;
import com.huawei.android.tips.utils.CfgXmlParser;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class TipLoader
{
    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built loader.
     */
    public static volatile TipLoader sTipLoader;

    private INet mNet;

    private TipLoader()
    {
        mNet = new NetFetchData();
    }

    public static TipLoader getInstance()
    {
        // The unsynchronized check keeps the common path lock-free. The second check inside the
        // lock stops two threads that both saw null from building two loaders.
        if (sTipLoader == null)
        {
            synchronized (TipLoader.class)
            {
                if (sTipLoader == null)
                {
                    sTipLoader = new TipLoader();
                }
            }
        }
        return sTipLoader;
    }

    public void loadMenu()
    {
        LogUtils.i("TipLoader", "loadMenu");
        // The download must come first, because updateMenuCache only renames the downloaded file
        // over the current menu when that file exists.
        mNet.downLoadMenu();
        CacheManager cm = CacheManager.getInstance();
        cm.updateMenuCache();
    }

    public void consLangSet()
    {
        LogUtils.i("TipLoader", "consLangSet");
        CacheManager cm = CacheManager.getInstance();
        String menuPath = cm.getMenuPath();
        // Reads the promoted menu file, not the download. A missing file is logged and
        // constructLanSet is never called.
        File file = new File(menuPath);
        InputStream is = null;
        try
        {
            is = new FileInputStream(file);
            CfgXmlParser.constructLanSet(is);
        }
        catch (FileNotFoundException e)
        {
            LogUtils.i("TipLoader", "consLangSet FileNotFoundException");
        }
        catch (Exception e)
        {
            LogUtils.i("TipLoader", "consLangSet fail message :" + e.getMessage());
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.i("TipLoader", "consLangSet close fail");
            }
        }
    }

    public void downLoadVoiceTips()
    {
        LogUtils.i("TipLoader", "downLoadVoiceTips");
        mNet.downLoadVoiceTips();
        CacheManager cm = CacheManager.getInstance();
        // Same download-then-promote order as loadMenu, applied to the voice-tips file.
        cm.updateVoiceCache();
    }

    public void consVoiceTips(VoiceTips tips)
    {
        LogUtils.i("TipLoader", "consVoiceTips");
        CacheManager cm = CacheManager.getInstance();
        // Parses the current voice-tips file into the supplied tips object. Failures are logged at
        // error level only.
        String menuPath = cm.getVoiceTipsPath();
        File file = new File(menuPath);
        InputStream is = null;
        try
        {
            is = new FileInputStream(file);
            CfgXmlParser.consVoiceTipsFromXml(is, tips);
        }
        catch (FileNotFoundException e)
        {
            LogUtils.e("TipLoader", "consVoiceTips FileNotFoundException");
        }
        catch (Exception e)
        {
            LogUtils.e("TipLoader", "consVoiceTips fail message :" + e.getMessage());
        }
        finally
        {
            Utils.closeStream(is);
        }
    }

    public void consVoiceMenu(VoiceTips tips)
    {
        LogUtils.i("TipLoader", "consMenu");
        CacheManager cm = CacheManager.getInstance();
        // Uses the same menu file as consLangSet but parses it into a tip list on the passed
        // object.
        String menuPath = cm.getMenuPath();
        File file = new File(menuPath);

        InputStream is = null;
        try
        {
            is = new FileInputStream(file);
            CfgXmlParser.consTipsListFromXml(is, tips);
        }
        catch (FileNotFoundException e)
        {
            LogUtils.e("TipLoader", "consMenu FileNotFoundException");
        }
        catch (Exception e)
        {
            LogUtils.e("TipLoader", "consMenu fail message :" + e.getMessage());
        }
        finally
        {
            Utils.closeStream(is);
        }
    }

    /**
     * Resolves an icon URI for the tip by trying, in order, an existing URI, the icon cache, then
     * a download followed by a second cache lookup. Returns false for a null tip, for an empty
     * icon name, or when the icon is still absent after the download.
     */
    public boolean consVoiceTipIcon(ManualTip tip)
    {
        LogUtils.i("TipLoader", "consVoiceTipIcon");
        if (tip == null)
        {
            return false;
        }
        Uri uri = tip.getIconUri();
        if (uri != null)
        {
            return true;
        }
        String iconName = tip.getIconName();
        if (TextUtils.isEmpty(iconName))
        {
            return false;
        }
        // This one URL is used for both cache lookups and for the download.
        String url = INet.VOICE_TIP_BASE_URL + iconName;

        CacheManager cm = CacheManager.getInstance();
        VoiceIconCache cache = (VoiceIconCache) cm.getCache(CacheManager.CacheType.VOICE_ICON);
        File bitmapFile = cache.getBitmapFile(url);
        if (bitmapFile != null)
        {
            uri = Utils.getFileUri(bitmapFile);
            tip.setIconUri(uri);
            LogUtils.i("TipLoader", "consVoiceTipIcon from cache");
            return true;
        }

        // Reached only on a cache miss. The cache is read again straight after this call, so
        // success depends on the file having been stored by the time it returns.
        mNet.downLoadIcon(url);

        bitmapFile = cache.getBitmapFile(url);
        if (bitmapFile != null)
        {
            uri = Utils.getFileUri(bitmapFile);
            tip.setIconUri(uri);
            LogUtils.i("TipLoader", "consVoiceTipIcon after download");
            return true;
        }
        LogUtils.e("TipLoader", "consVoiceTipIcon bitmap == null");
        return false;
    }

    public void downLoadDataUpdateXml()
    {
        LogUtils.i("TipLoader", "downLoadDataUpdateXml");
        // Only downloads. Nothing here promotes or parses the file; consDataUpdateXml reads it
        // later from the banner-time path.
        mNet.downLoadDataUpdateXml();
    }
    public void downLoadOtherDataUpdateXml()
    {
        LogUtils.i("TipLoader", "downLoadOtherDataUpdateXml");
        mNet.downLoadOtherDataUpdateXml();
    }

    public void consDataUpdateXml(DataUpdate updateTime)
    {
        LogUtils.i("TipLoader", "consDataUpdate");
        CacheManager cm = CacheManager.getInstance();
        // Reads the file under the banner-time cache, keyed by the data-update URL, and fills
        // updateTime. Failures are logged at info level.
        String menuPath = cm.getBannerTimePath();
        File file = new File(menuPath);
        InputStream is = null;
        try
        {
            is = new FileInputStream(file);
            CfgXmlParser.parseDataUpdateXml(is, updateTime);
        }
        catch (FileNotFoundException e)
        {
            LogUtils.i("TipLoader", "consDataUpdate FileNotFoundException");
        }
        catch (Exception e)
        {
            LogUtils.i("TipLoader", "consDataUpdate fail message :" + e.getMessage());
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.i("TipLoader", "consDataUpdate close fail");
            }
        }
    }

    public void downLoadBannerTable()
    {
        LogUtils.i("TipLoader", "downLoadBannerTable");
        // Like downLoadDataUpdateXml, the table downloads trigger no cache promotion here.
        mNet.downLoadBannerTable();
    }
   public void downLoadOtherTable()
    {
        LogUtils.i("TipLoader", "downLoadOtherTable");
        mNet.downLoadOtherTable();
    }
}
