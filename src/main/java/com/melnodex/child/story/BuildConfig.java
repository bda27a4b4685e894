package com.melnodex.child.story;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean AD_SDK_AVALIBLE = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.qinqinxiong.learn.piano";
  public static final String BUILD_TYPE = "noad";
  public static final String FLAVOR = "qq_noad";
  public static final int VERSION_CODE = 1803;
  public static final String VERSION_NAME = "1.8.03";
}
