/*
 * Lists the class names of ARouter's generated route classes for Robolectric, where there is no
 * dex file, by scanning the test class path. getClassNameList finds every class path location that
 * holds the routes package and turns each .class file directly inside it into a fully qualified
 * class name. The cookie argument is not read.
 */
package com.huawei.android.tips.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Host-side help for ARouter under Robolectric: there is no dex file, so the class names of ARouter's
 * generated route classes are listed from the class path instead.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected static String[] getClassNameList(Object cookie) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> dirs = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            // A routes package packed inside a jar comes back with the jar protocol and is
            // skipped, so only directories on disk add names.
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            File[] files = new File(url.toURI()).listFiles();
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                if (name.endsWith(".class")) {
                    // For example, ARouter$$Root$$app.class becomes
                    // com.alibaba.android.arouter.routes.ARouter$$Root$$app. Subdirectories are
                    // not searched.
                    names.add(ROUTES.replace('/', '.') + "." + name.substring(0, name.length() - ".class".length()));
                }
            }
        }
        return names.toArray(new String[0]);
    }
}
