/*
 * Reads an int, giving the default for a null object or a key that can't be read as one.
 */
package com.melnodex.core.utils;

import org.json.JSONObject;

public class JsonUtils {

    public static int getInt(JSONObject obj, String key, int defaultValue) {
        return obj != null ? obj.optInt(key, defaultValue) : defaultValue;
    }
}
