// Stand-in for AppGallery Connect's AGConnectOptionsBuilder: collects the app's agconnect-services.json.
package com.huawei.agconnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectOptionsBuilder {
    private String json = "";

    /** Reads the whole configuration (agconnect-services.json) from the stream and closes it. */
    public AGConnectOptionsBuilder setInputStream(InputStream in) throws IOException {
        if (in == null) {
            return this;
        }
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        return this;
    }

    String getJson() {
        return json;
    }
}
