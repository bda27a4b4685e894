/*
 * Turns one JSON object into a VideoItem through one shared instance. A missing or non-numeric id
 * throws, and JsonListBuilder treats that entry as unreadable and skips it.
 */
package com.melnodex.video.data.parser;

import com.melnodex.video.data.PlayerType;
import com.melnodex.video.data.VideoItem;

import org.json.JSONObject;

/**
 * Reads VideoItems: id, name, url and player type. An unknown player type reads as Other.
 */
public class ItemParserFactory implements JsonListBuilder.Parser<VideoItem> {

    /**
     * Holds no state, so the one instance can serve every list.
     */
    private static final ItemParserFactory instance = new ItemParserFactory();

    public static ItemParserFactory getInstance() {
        return instance;
    }

    @Override
    public VideoItem parse(JSONObject obj) throws Exception {
        VideoItem item = new VideoItem();
        item.id = obj.getInt("id");
        item.name = obj.optString("name");
        item.playUrl = obj.optString("url");
        // A missing player gives "Melnodex". valueOf is case-sensitive, so "Youku" reads as Youku
        // and "youku" falls to Other.
        String type = obj.optString("player", PlayerType.Melnodex.name());
        try {
            item.playerType = PlayerType.valueOf(type);
        } catch (IllegalArgumentException e) {
            item.playerType = PlayerType.Other;
        }
        return item;
    }
}
