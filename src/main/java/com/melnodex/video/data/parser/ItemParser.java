package com.melnodex.video.data.parser;

import com.melnodex.video.bean.ShortVideo;

import org.json.JSONObject;

/**
 * Reads ShortVideos. An entry without a download url can't be played and is not read.
 */
public class ItemParser implements JsonListBuilder.Parser<ShortVideo> {

    @Override
    public ShortVideo parse(JSONObject obj) throws Exception {
        ShortVideo video = new ShortVideo();
        video.uname = obj.optString("uname");
        video.desc = obj.optString("desc");
        video.snapshot = obj.optString("snapshot");
        video.snapwidth = obj.optInt("snapwidth");
        video.snapheight = obj.optInt("snapheight");
        video.downurl = obj.getString("downurl");
        return video;
    }
}
