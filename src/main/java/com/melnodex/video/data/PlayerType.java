/*
 * Player kinds for an item; ItemParserFactory maps unknown names to Other.
 */
package com.melnodex.video.data;

public enum PlayerType {
    Melnodex, Iqiyi, Youku, Other
}
