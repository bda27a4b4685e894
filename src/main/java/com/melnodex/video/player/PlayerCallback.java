package com.melnodex.video.player;

import com.melnodex.video.data.PlayerType;

/**
 * What the players and the controls call on the play screen.
 */
public interface PlayerCallback {
    PlayerController registerPlayer(VideoPlayer player, PlayerType type);

    void onAdVisibilityChanged(boolean visible);

    void onLoadMore();

    void loadPlayList(int pid, boolean autoPlay);

    void onClose();

    void onNext();

    void onPrevious();

    void onSelectItem(int index);

    void onComplete();
}
