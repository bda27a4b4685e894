/*
 * A VideoItemList fixed to VideoItem that adds no members.
 */
package com.melnodex.video.player.data;

import com.melnodex.video.data.VideoItem;
import com.melnodex.video.data.VideoItemList;

public class PlayQueueItems extends VideoItemList<VideoItem> {
}
