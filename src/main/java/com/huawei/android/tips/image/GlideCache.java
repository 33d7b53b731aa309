/*
 * Sets up the image disk cache: the override joins the root path with appimagecache and passes it
 * to builder.a inside a new d, with a limit of 30 * 1024 * 1024 = 31,457,280 bytes.
 */
package com.huawei.android.tips.image;

import android.support.annotation.NonNull;

import com.bumptech.glide.b.a_2;
import com.bumptech.glide.b.c;
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.engine.a.d;
import com.huawei.android.tips.utils.FileNameUtils;

import java.io.File;

public class GlideCache extends a_2 implements c {
    @Override
    public final void a(@NonNull d_2 builder) {
        // Glide图片缓存存放在appimagecache目录下
        String cacheDir = FileNameUtils.getRootPath() + File.separator + "appimagecache";

        // 缓存大小为30M
        builder.a(new d(cacheDir, 30 * 1024 * 1024));
    }
}
