/*
 * Holds a preferences group name identical to AppConfig.STR_CONFIG_GROUP.
 */
package com.melnodex.child.story.thirdparty.cocos;

public class ConstantConfig {
    public static final String STR_CONFIG_GROUP = "StrQQXPianoConfigGroup";
}
