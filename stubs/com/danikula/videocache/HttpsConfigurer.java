// Stand-in for the https hook of the video cache proxy (AndroidVideoCache as the app uses it): sets up
// each https connection the proxy opens to the video source.
package com.danikula.videocache;

import javax.net.ssl.HttpsURLConnection;

public interface HttpsConfigurer {
    void configure(HttpsURLConnection connection, String url);
}
