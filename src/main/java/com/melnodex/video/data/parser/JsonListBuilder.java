package com.melnodex.video.data.parser;

import com.melnodex.common.util.ItemFilter;
import com.melnodex.video.data.VideoItemList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a list from the JSON array under a key, one parser call per entry.
 */
public class JsonListBuilder<T> {

    public interface Parser<E> {
        /**
         * Returns null, or throws, for an entry it can't read.
         */
        E parse(JSONObject obj) throws Exception;
    }

    /**
     * Entries the parser can't read, and those the filter refuses, are skipped. A missing key
     * gives an empty list. With a target list the items are appended to it and it is returned.
     */
    public <E> VideoItemList<E> parseList(JSONObject obj, String key, Parser<E> parser,
                                          ItemFilter<E> filter, VideoItemList<E> target) {
        VideoItemList<E> list = target != null ? target : new VideoItemList<E>();
        JSONArray array = obj != null ? obj.optJSONArray(key) : null;
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            E item = null;
            try {
                item = parser.parse(array.getJSONObject(i));
            } catch (Exception e) {
                // 跳过无法解析的条目
            }
            if (item != null && (filter == null || filter.accept(item))) {
                list.add(item);
            }
        }
        return list;
    }
}
