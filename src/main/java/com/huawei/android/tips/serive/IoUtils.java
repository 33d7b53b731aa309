/*
 * Stream helpers: quiet closing of input and output streams, where null is ignored and an
 * IOException is logged, not thrown. They also read a whole stream into a UTF-8 string and skip a
 * leading UTF-8 byte-order mark.
 */
package com.huawei.android.tips.serive;

import com.huawei.android.tips.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public class IoUtils {
    /**
     * <br>
     * <b>功能简述:</b> 关闭输入流
     * <br>
     * @param is
     */
    public static void closeInputStream(InputStream is, String logTag) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            LogUtils.i("IoUtils", "closeOutputStream IOException");
        }
    }

    public static void closeDataOutputStream(DataOutputStream dos, String logTag) {
        try {
            if (dos != null) {
                dos.close();
            }
        } catch (IOException e) {
            LogUtils.i("IoUtils", "closeOutputStream IOException");
        }
    }

    public static void closeFileInputStream(FileInputStream fis, String logTag) {
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
            LogUtils.i("IoUtils", "closeOutputStream IOException");
        }
    }

    /**
     * Returns null for null input or a read error, discarding partial data; the input stream is
     * left open.
     */
    public static String readStream(InputStream inStream) {
        if (inStream == null) {
            return null;
        }
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        String response = null;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            response = outSteam.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.i("IoUtils", "closeOutputStream IOException");
        } finally {
            try {
                outSteam.close();
            } catch (IOException e) {
                LogUtils.i("IoUtils", "closeOutputStream IOException");
            }
        }
        return response;
    }

    // Skips a leading UTF-8 BOM (EF BB BF) if present
    public static InputStream getInputStream(InputStream in) throws IOException {
        // A pushback buffer of two bytes lets the first two bytes be put back when they are not a
        // full byte-order mark.
        PushbackInputStream testin = new PushbackInputStream(in, 2);
        int ch = testin.read();
        if (ch != 0xEF) {
            if (ch != -1) {
                testin.unread(ch);
            }
            return testin;
        }
        ch = testin.read();
        // Bytes are unread in reverse order, so input EF 41 reads back as EF 41.
        if (ch != 0xBB) {
            if (ch != -1) {
                testin.unread(ch);
            }
            testin.unread(0xEF);
            return testin;
        }
        ch = testin.read();
        // EF BB followed by any other byte is rejected with an IOException rather than put back.
        if (ch != 0xBF) {
            throw new IOException("error file");
        }
        return testin;
    }
}
