package com.melnodex.video.config;

import com.melnodex.video.data.AdType;
import com.melnodex.video.data.PlayerType;

/**
 * This build carries no ad SDK, so ads are off.
 */
public class AdConfig {
    public static final boolean AD_ENABLE = false;
    public static final boolean IS_SHOW_BANNER = false;
    public static final boolean PRAISE_ENABLE = true;
    public static final int INSTALL_TYPE = 0;
    public static final VideoAdConf VIDEO_AD_CONF = new VideoAdConf(AdType.NULL);

    public static class VideoAdConf {
        private final AdType adType;

        VideoAdConf(AdType adType) {
            this.adType = adType;
        }

        public AdType getAdType() {
            return adType;
        }

        /**
         * Ads show only with an ad type, and never over the Youku player, which shows its own.
         */
        public boolean shouldShowAd(PlayerType playerType, int pid) {
            return AD_ENABLE && adType != AdType.NULL && playerType != PlayerType.Youku;
        }
    }
}
