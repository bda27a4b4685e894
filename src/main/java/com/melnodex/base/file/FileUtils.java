/*
 * Small helpers that work on path strings: one reads a whole file as text, and the others check
 * for or delete a path, where a null path gives false.
 */
package com.melnodex.base.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Returns the whole file as UTF-8 text, or null when it is missing or can't be read.
     */
    public static String readText(String path) {
        // Any IOException ends in null, a missing file included, so callers can't tell a missing
        // file from an unreadable one.
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // The whole file is held in memory and decoded in one go, so a multibyte character
                // split across two reads stays intact.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
