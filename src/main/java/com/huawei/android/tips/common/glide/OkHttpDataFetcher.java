/*
 * A Glide DataFetcher that turns a GlideUrl and its headers into an OkHttp request, runs it
 * synchronously in loadData, and hands the body's stream to Glide. cancel may abort the running
 * call, and cleanup closes the body once Glide is done with the stream.
 */
package com.huawei.android.tips.common.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches one image for Glide through the app's OkHttp client.
 */
class OkHttpDataFetcher implements DataFetcher<InputStream> {
    private final GlideUrl url;
    private final OkHttpClient client;
    /**
     * Volatile because cancel can run on a different thread from the one blocked in loadData.
     */
    private volatile Call call;
    /**
     * Kept so cleanup can close it after Glide has read the stream that loadData handed over.
     */
    private ResponseBody responseBody;

    OkHttpDataFetcher(GlideUrl url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        call = client.newCall(builder.build());
        try {
            // Blocks until the response headers arrive; a call aborted by cancel ends up in the
            // IOException branch below.
            Response response = call.execute();
            responseBody = response.body();
            // A non-2xx status, for example 404, is reported as an HttpException carrying that
            // code and message.
            if (!response.isSuccessful() || responseBody == null) {
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
                return;
            }
            callback.onDataReady(responseBody.byteStream());
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {
        // Reads the volatile field once, so the null check and the cancel act on the same call.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
