package com.melnodex.video.data;

import java.util.ArrayList;

/**
 * The items of one list or page, as the parsers build them.
 */
public class VideoItemList<T> extends ArrayList<T> {
}
