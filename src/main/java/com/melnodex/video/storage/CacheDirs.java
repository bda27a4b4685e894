package com.melnodex.video.storage;

import org.cocos2dx.javascript.App;

import java.io.File;

/**
 * One cache subfolder per number, made when first asked for.
 */
public class CacheDirs {

    public static String getDirPath(int dirNo) {
        File dir = new File(App.getInstance().getCacheDir(), "dir" + dirNo);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
