/*
 * Configures Glide so its disk cache lives in an "appimagecache" folder inside the app's private
 * files directory and is capped at 20 MB. The path is worked out once in the constructor and read
 * later, when Glide calls applyOptions.
 */
package com.huawei.android.tips.WebViewImage;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;
import com.huawei.android.tips.serive.AppContext;

import java.io.File;

/**
 * define glide cache dir and size
 */

public class GlideCache extends AppGlideModule implements GlideModule {

    private String cachePath;

    /**
     * AppContext must already hold the application here, since the path is built from its files
     * directory.
     */
    public GlideCache() {
        Context context = AppContext.getInstance().getApplication();
        cachePath = context.getFilesDir().getAbsolutePath() + File.separator + "appimagecache";
    }

    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        // 1024 * 1024 * 20 = 20,971,520 bytes.
        int diskCacheSizeBytes = 1024 * 1024 * 20;
        glideBuilder.setDiskCache(new DiskLruCacheFactory(cachePath, diskCacheSizeBytes));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }
}
