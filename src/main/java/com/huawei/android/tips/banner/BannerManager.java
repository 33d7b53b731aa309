/*
 * Decides whether banner data needs refreshing and, when asked, reloads it. Download and parse
 * steps go through TipLoader, and stored timestamps go through ServerDataDao. initUpdateStatus
 * compares the server's banner time with the stored "bannerTime" and sets the flag that
 * isNeedUpdateBanner reports. updateBannerData clears the web image cache, downloads the banner
 * table and stores the fetched banners and images. It then posts an "updateBanner" message on the
 * MessageBus.
 */
package com.huawei.android.tips.banner;

import android.text.TextUtils;

import com.huawei.android.tips.WebViewImage.WebViewImageCache;
import com.huawei.android.tips.banner.db.dao.ServerDataDao;
import com.huawei.android.tips.banner.entity.BannerEntity;
import com.huawei.android.tips.banner.entity.DataUpdate;
import com.huawei.android.tips.banner.entity.ImageEntity;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.data.manager.DBDataManager;
import com.huawei.android.tips.data.model.DataUpdateEntity;
import com.huawei.android.tips.loader.TipLoader;
import com.huawei.android.tips.loader.cache.CacheManager;
import com.huawei.android.tips.loader.net.NetFetchData;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.util.ArrayList;

public class BannerManager {
    private static final String TAG = "BannerManager";

    /**
     * Lazily created single instance; getInstance reads and writes it only while holding the class
     * lock.
     */
    public static volatile BannerManager bannerManager;

    // 是否需要更新推图
    private boolean mIsNeedUpdateBanner = false;

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        synchronized (BannerManager.class) {
            if (bannerManager == null) {
                bannerManager = new BannerManager();
            }
            return bannerManager;
        }
    }

    /**
     * Stays false until initUpdateStatus finds a changed banner time.
     */
    public boolean isNeedUpdateBanner() {
        return mIsNeedUpdateBanner;
    }

    /**
     * Downloads the other-data XML and checks its time against the stored otherTime; true only
     * when strictly newer, so 200 against 100 is true and 100 against 100 is false.
     */
    public boolean isNeedCategory() {
        TipLoader tipLoader = TipLoader.getInstance();
        tipLoader.downLoadOtherDataUpdateXml();
        long otherDataUpdateTime = DBDataManager.parseOtherDataUpdateFromXml();
        LogUtils.i("SyncDBDataThread", "[otherDataUpdateTime] : " + otherDataUpdateTime);
        DataUpdateEntity entity = DBDataManager.getDataUpdateEntity();
        long curOtherDataUpdateTime = StringUtils.getTimeFromStr(entity.getOtherTime());
        return otherDataUpdateTime > curOtherDataUpdateTime;
    }

    public void initUpdateStatus() {
        // Reset first, so a check that finds no change leaves the flag false.
        mIsNeedUpdateBanner = false;

        DataUpdate dataUpdate = new DataUpdate();
        TipLoader tipLoader = TipLoader.getInstance();
        tipLoader.downLoadDataUpdateXml();
        tipLoader.consDataUpdateXml(dataUpdate);

        // The comparison also stores the new time, so a second call with the same server data
        // returns false.
        if (this.isNeedDownBannerBycompareTime(dataUpdate)) {
            mIsNeedUpdateBanner = true;
        }
    }

    /**
     * 更新推图
     */
    public void updateBannerData() {
        new WebViewImageCache().clearCache(null);
        TipLoader.getInstance().downLoadBannerTable();
        // Must follow the download, since insertion reads the lists NetFetchData holds.
        this.insertBannerDataBase();
        // The UI message is sent whether or not insertion succeeded.
        BannerManager.sendMessageUpdateUI();
    }

    /**
     * Null input or an empty server time gives false; times are compared ignoring case, so "A" and
     * "a" count as unchanged.
     */
    public boolean isNeedDownBannerBycompareTime(DataUpdate dataUpdate) {
        if (dataUpdate == null) {
            return false;
        }

        String preTime = ServerDataDao
                .queryDataUpdateTime("bannerTime");
        String newTime = dataUpdate.getBannerTime();
        if (!TextUtils.isEmpty(newTime) && !newTime.equalsIgnoreCase(preTime)) {
            LogUtils.i(TAG, "refreshDataUpdateTime !!!");
            ServerDataDao.refreshDataUpdateTime(newTime,
                    "bannerTime");
            return true;
        }

        return false;
    }

    public void insertBannerDataBase() {
        ArrayList<BannerEntity> bannerList = NetFetchData
                .getBannerTableObjList();
        ArrayList<ImageEntity> imageList = NetFetchData
                .getImageTableObjList();

        // Both lists must be non-empty; otherwise nothing is stored and only a log line is
        // written.
        if (bannerList == null || bannerList.size() == 0) {
            LogUtils.i(TAG, "bannerList is null!!");
        } else if (imageList == null || imageList.size() == 0) {
            LogUtils.i(TAG, "imageList is null!!");
        } else {
            Boolean ret = ServerDataDao.insertBanner(bannerList, imageList);
            if (ret) {
                LogUtils.i(TAG, "insertBanner success!");
                DataUpdate dataUpdate = new DataUpdate();
                TipLoader tipLoader = TipLoader.getInstance();
                // Rebuilds a DataUpdate from the data-update XML without downloading it again,
                // then records its banner time under "bannerInTime", separate from "bannerTime".
                tipLoader.consDataUpdateXml(dataUpdate);
                ServerDataDao.refreshDataUpdateTime(dataUpdate.getBannerTime(), "bannerInTime");

                // The banner cache is cleared only after a successful insert.
                CacheManager.getInstance().clearBannerCache();
            } else {
                LogUtils.i(TAG, "insertBanner fail!");
            }
        }
    }

    public static void sendMessageUpdateUI() {
        LogUtils.i(TAG, "sendMessageUpdateUI!!");
        NormalMessage msg = new NormalMessage("updateBanner");
        MessageBus.getInstance().postNormalMessage(msg);
    }

}
