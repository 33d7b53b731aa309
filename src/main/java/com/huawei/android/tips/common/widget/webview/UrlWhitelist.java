package com.huawei.android.tips.common.widget.webview;

import android.net.Uri;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.cache.HtmlZipCacheManager;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.utils.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The pages the app's web views may open: the app's own servers (content, resources, CDN), its
 * offline page cache and its assets.
 */
public final class UrlWhitelist {
    private static final String SCHEME_FILE = "file";

    private static final String SCHEME_HTTPS = "https";

    private static final String SCHEME_HTTP = "http";

    private static final String ASSET_DIR = "/android_asset";

    private UrlWhitelist() {
    }

    public static UrlWhitelist getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Whether a web view may load this address.
     *
     * @param url the address
     * @return true for the app's own servers and local pages
     */
    public boolean isWhitelisted(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ENGLISH);
        if (SCHEME_FILE.equals(scheme)) {
            return isInFolder(uri, HtmlZipCacheManager.getInstance().getCacheHtmlRootDirPath())
                    || isInFolder(uri, ASSET_DIR);
        }
        if (!SCHEME_HTTPS.equals(scheme) && !SCHEME_HTTP.equals(scheme)) {
            return false;
        }
        String host = uri.getHost();
        return host != null && allowedHosts().contains(host.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Whether a file address names a file inside the folder, once "." and ".." of its path are
     * resolved.
     *
     * @param uri    file address
     * @param folder canonical path of the folder
     * @return true for a file inside the folder
     */
    public static boolean isInFolder(Uri uri, String folder) {
        String path = uri.getPath();
        if (StringUtils.isBlank(path) || StringUtils.isBlank(folder)) {
            return false;
        }
        return FileUtils.getFileCanonicalPath(new File(path)).startsWith(folder + File.separator);
    }

    private Set<String> allowedHosts() {
        Set<String> hosts = new HashSet<>();
        addHost(hosts, TipsGrsManager.DEFAULT_API_BASE_URL);
        addHost(hosts, TipsGrsManager.syncNetApiAddress());
        addHost(hosts, TipsGrsManager.syncResourceAddress());
        addHost(hosts, TipsGrsManager.getCdnAddress());
        return hosts;
    }

    private static void addHost(Set<String> hosts, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (host != null) {
            hosts.add(host.toLowerCase(Locale.ENGLISH));
        }
    }

    private static final class Holder {
        private static final UrlWhitelist INSTANCE = new UrlWhitelist();
    }
}
