/*
 * Joins a directory and a name with the platform separator: "/a" and "b" give "/a/b".
 */
package com.melnodex.base.file;

import java.io.File;

public class PathUtils {

    public static String join(String dir, String name) {
        return new File(dir, name).getPath();
    }
}
