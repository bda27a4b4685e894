/*
 * A plain data holder for one short video, filled in by ItemParser.
 */
package com.melnodex.video.bean;

public class ShortVideo {
    public String uname;
    public String desc;
    public String snapshot;
    public int snapwidth;
    public int snapheight;
    public String downurl;
}
