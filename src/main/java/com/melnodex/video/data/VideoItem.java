/*
 * One list entry; its player type stays Melnodex unless a parser sets it.
 */
package com.melnodex.video.data;

public class VideoItem {
    public int id;
    public String name;
    public String playUrl;
    public PlayerType playerType = PlayerType.Melnodex;

    public String getPlayUrl() {
        return playUrl;
    }
}
