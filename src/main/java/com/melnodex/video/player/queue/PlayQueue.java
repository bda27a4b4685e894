package com.melnodex.video.player.queue;

import com.melnodex.video.data.VideoItem;
import com.melnodex.video.player.data.PlayQueueItems;

import java.util.List;

/**
 * The list being played and the index of the current item, shared by the play screen.
 */
public class PlayQueue {
    private static final PlayQueue instance = new PlayQueue();

    private final PlayQueueItems items = new PlayQueueItems();
    private int index = 0;

    public static PlayQueue getInstance() {
        return instance;
    }

    public PlayQueueItems getItems() {
        return items;
    }

    public void setList(List<VideoItem> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setIndex(index);
    }

    /**
     * An index past either end is held at that end, so a non-empty queue always has a current
     * item.
     */
    public void setIndex(int index) {
        this.index = Math.max(0, Math.min(index, items.size() - 1));
    }

    public int getIndex() {
        return index;
    }

    public VideoItem getCurrent() {
        return items.isEmpty() ? null : items.get(index);
    }
}
