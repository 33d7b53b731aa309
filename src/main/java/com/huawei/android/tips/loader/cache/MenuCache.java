/*
 * String cache for the menu subdirectory that reads back only a prefix of each file. A file under
 * 200 bytes returns null, and a longer one is cut to its first 200 characters.
 */
package com.huawei.android.tips.loader.cache;

import com.huawei.android.tips.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class MenuCache extends StringValueCache {
    @Override
    public String getCacheDir() {
        return "menu";
    }

    @Override
    protected String getValueFromDisk(String key) {
        String ret = null;
        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            File file = new File(mContentPath + File.separator + key);
            if (!file.exists()) {
                LogUtils.i("MenuCache", "file not exit ");
                return null;
            }

            // size counts bytes while the cap counts characters. In UTF-8 a file of 200 or more
            // bytes can hold fewer than 200 characters, which the Math.min below handles.
            long size = file.length();
            if (size >= 200) {
                in = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
                StringBuilder sb = new StringBuilder();
                char[] tempChar = new char[200];
                int len;
                int sum = 0;
                // The loop stops once more than 200 characters are read, not at exactly 200. For a
                // 500-character file where each read returns 200, sum is 200 after the first read,
                // 400 after the second, and then the loop breaks.
                while ((len = reader.read(tempChar)) > 0) {
                    sb.append(tempChar, 0, len);
                    sum = sum + len;
                    if (sum > 200) {
                        break;
                    }
                }
                // keep at most the first 200 characters
                ret = sb.toString().substring(0, Math.min(200, sb.length()));
            } else {
                // A file under 200 bytes leaves ret null. Because getString caches only non-empty
                // values, every later lookup for it reads the file again.
                LogUtils.i("MenuCache", "file error");
            }

        } catch (FileNotFoundException e) {
            LogUtils.i("MenuCache", "getValueFromDisk message :" + e.getMessage());
        } catch (IOException e) {
            LogUtils.i("MenuCache", "getValueFromDisk message :" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.i("MenuCache", "getValueFromDisk message :" + e.getMessage());
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.i("MenuCache", "getValueFromDisk message :" + e.getMessage());
                }
            }
        }
        return ret;
    }
}
