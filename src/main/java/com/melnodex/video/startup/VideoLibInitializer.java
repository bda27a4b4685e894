/*
 * Configures the global image loader once, with an unlimited disk cache in cache folder 10 under
 * the app cache directory. CacheDirs creates that folder on demand.
 */
package com.melnodex.video.startup;

import com.melnodex.video.storage.CacheDirs;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.cocos2dx.javascript.App;

import java.io.File;

public class VideoLibInitializer {
    private static final int IMAGE_CACHE_DIR = 10;

    /**
     * Sets up the image loader and its disk cache once per process.
     */
    public static void init(App app) {
        // Only the first call, or the first call after the loader is destroyed, builds a
        // configuration. Later calls fall through without touching the loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app)
                    .diskCache(new UnlimitedDiskCache(new File(CacheDirs.getDirPath(IMAGE_CACHE_DIR))))
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }
}
