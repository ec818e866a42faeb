package com.netease.androidcrashhandler.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the crash kit's file helpers (the kit is not on Maven Central): only the members
 * the kit's files in the tree call.
 */
public final class CUtil {
    private CUtil() {
    }

    /** The file's MD5 as lower-case hex; null when it can't be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.w("trace", "CUtil [getFileMD5] Exception=" + e);
            return null;
        }
    }

    /** Writes the text (UTF-8) to dir/fileName, adding to the end when append is set. */
    public static boolean str2File(String content, String dirPath, String fileName, boolean append) {
        if (content == null || dirPath == null || fileName == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName), append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            LogUtils.w("trace", "CUtil [str2File] Exception=" + e);
            return false;
        }
    }
}
