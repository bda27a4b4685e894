/*
 * The contract between the play screen and the controls drawn over its players. The screen pushes
 * lists, player state and loading into it, and asks whether an ad may show and whether the back
 * key was used. setPlayer attaches the player that stopPlay and resumePlay drive.
 */
package com.melnodex.video.player;

import android.view.View;

import com.melnodex.video.data.VideoItemList;
import com.melnodex.video.player.data.PlayerState;

/**
 * The controls shown over the players.
 */
public interface PlayerController {
    View getView();

    void showList(VideoItemList channels);

    void setNavList(VideoItemList navList, int selectedPid);

    void setPlayList(VideoItemList list, int selectedIndex, boolean hasMore);

    void appendPlayList(VideoItemList list, boolean hasMore);

    void setPlayerState(PlayerState state);

    void setLoading(boolean loading);

    void setYoukuMode(boolean youkuMode);

    /**
     * True while no controls cover the ad's place.
     */
    boolean canShowAd();

    void setPlayer(VideoPlayer player);

    void stopPlay();

    void resumePlay();

    /**
     * True when the controls used the back key themselves.
     */
    boolean handleBackKey();

    void release();
}
