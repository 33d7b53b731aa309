/*
 * Plugs an OkHttp client into Glide's model loading. The factory keeps the client it was given,
 * and each loader it builds wraps a GlideUrl in an OkHttpDataFetcher that shares that same client.
 */
package com.huawei.android.tips.common.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
    private OkHttpClient client;

    OkHttpLoaderFactory(OkHttpClient client) {
        this.client = client;
    }

    @Override
    @NonNull
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiModelLoaderFactory) {
        // The anonymous loader accepts every GlideUrl, because handles always returns true, so
        // Glide routes all such URLs through this fetcher.
        return new ModelLoader<GlideUrl, InputStream>() {

            @Override
            @NonNull
            public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                    @NonNull Options options) {
                return new ModelLoader.LoadData<>(model, new OkHttpDataFetcher(model, OkHttpLoaderFactory.this.client));
            }

            @Override
            public boolean handles(@NonNull GlideUrl model) {
                return true;
            }
        };
    }

    /**
     * Does nothing, so the shared client is left as it is when Glide tears the factory down.
     */
    @Override
    public void teardown() {
    }
}
