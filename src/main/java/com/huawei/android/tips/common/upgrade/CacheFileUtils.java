/*
 * Deletes app-private storage during upgrades. It offers a full wipe of the app directory that
 * spares preference files and two fixed file names, plus targeted deletions of the cache, files,
 * WebView, textures and code-cache directories. Every method is static, and the only shared state
 * is the fixed exclusion set. Callers in the package choose which clean to run.
 */
package com.huawei.android.tips.common.upgrade;

import android.text.TextUtils;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.utils.FileUtils;
import com.huawei.android.tips.common.utils.SpUtils;

import java.io.File;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

class CacheFileUtils {
    // 不清理的文件
    private static Set<String> filterFiles = CollectionUtils.newSet();

    // 静态块,列入排除清理的文件列表
    static {
        filterFiles.add("hwtips_me");
        filterFiles.add("hwtips_me-journal");
    }

    private CacheFileUtils() {
    }

    /**
     * 清理所有文件
     */
    static void cleanAllFile() {
        // The filter passes a file for deletion only when its name is non-empty, its parent
        // directory is not shared_prefs, and its name is not in filterFiles.
        FileUtils.deleteDir(new File(FileUtils.getAppDir()),
                file -> {
                    String name = file.getName();
                    // name为空,不删除
                    if (TextUtils.isEmpty(name)) {
                        return false;
                    }
                    // getParentFile can return null, and the Optional turns that into an empty
                    // parent name, so the shared_prefs check simply fails instead of throwing.
                    Optional<File> parentFile = Optional.ofNullable(file.getParentFile());
                    String parentName = parentFile.map(File::getName).orElse(StringUtils.empty());
                    // 文件名属于shared_prefs,不删除
                    if (Objects.equals(parentName, "shared_prefs")) {
                        return false;
                    }
                    // For example, "hwtips_me-journal" matches an entry and gives false, while
                    // "foo.db" matches none and gives true.
                    return filterFiles.stream()
                            .filter(Objects::nonNull)
                            .noneMatch(name::equals);
                });
        // Preference files were skipped by the filter above, so their contents are reset through
        // SpUtils after the file pass.
        SpUtils.clean();
    }

    /**
     * 清理app_textures目录
     */
    private static void cleanAppTextures() {
        FileUtils.deleteDir(new File(FileUtils.getAppDir(), "app_textures"));
    }

    /**
     * 清理cache目录
     */
    static void cleanCache() {
        FileUtils.deleteDir(AppGlobal.getContext().getCacheDir());
    }

    /**
     * 清理code缓存目录
     */
    private static void cleanCodeCache() {
        FileUtils.deleteDir(new File(FileUtils.getAppDir(), "code_cache"));
    }

    /**
     * 清理file目录
     */
    static void cleanFiles() {
        FileUtils.deleteDir(AppGlobal.getContext().getFilesDir());
    }

    /**
     * 清理其他缓存目录
     */
    static void cleanOtherCache() {
        // The three directories are independent, so the order of these calls does not matter.
        cleanWebView();
        cleanAppTextures();
        cleanCodeCache();
    }

    /**
     * 清理Webview缓存目录
     */
    private static void cleanWebView() {
        FileUtils.deleteDir(new File(FileUtils.getAppDir(), "app_webview"));
    }
}
