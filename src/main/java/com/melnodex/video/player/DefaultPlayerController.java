/*
 * Builds the whole overlay in code and routes its taps to the screen's PlayerCallback. Root taps
 * show or hide the controls and tell the callback the ad may show while they are hidden. Buttons
 * map to callback calls or to the attached VideoPlayer, and nav entries and channel rows switch
 * the played list through loadPlayList. The screen feeds in lists, state and loading through the
 * PlayerController methods. Scrolling to the end of the play list asks for another page, gated by
 * hasMore and loadingMore.
 */
package com.melnodex.video.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.video.data.VideoItem;
import com.melnodex.video.data.VideoItemList;
import com.melnodex.video.player.data.PlayerState;
import com.melnodex.video.player.queue.PlayQueue;
import com.melnodex.video.ui.adapter.ItemListAdapter;

/**
 * The controls over the players: a top bar, the nav row, the play list and the channel list. A
 * tap outside them shows or hides them.
 */
public class DefaultPlayerController implements PlayerController, View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * An ARGB color whose 0xAA alpha makes the bars partly see-through black, so the video shows
     * behind them.
     */
    private static final int BAR_COLOR = 0xAA000000;
    /**
     * An opaque color that marks the selected nav entry and the playing row.
     */
    private static final int SELECTED_COLOR = 0xFFFFC107;

    private final Activity activity;
    private final PlayerCallback callback;
    private final FrameLayout rootView;
    private final LinearLayout controls;
    private final Button closeButton, prevButton, playButton, nextButton, channelButton;
    private final TextView stateText;
    private final ProgressBar loadingBar;
    private final LinearLayout navRow;
    private final ListView playListView;
    private final ListView channelListView;
    private final VideoItemAdapter playListAdapter;
    private final VideoItemAdapter channelAdapter;

    /**
     * Set by setPlayer and cleared by release; every use checks it for null.
     */
    private VideoPlayer player;
    /**
     * Whether the server has another page of the play list; setPlayList and appendPlayList set it.
     */
    private boolean hasMore = false;
    /**
     * True from a load-more request until the next page or a new list arrives, so scrolling asks
     * only once per page.
     */
    private boolean loadingMore = false;

    public DefaultPlayerController(Activity activity, PlayerCallback callback) {
        this.activity = activity;
        this.callback = callback;
        rootView = new FrameLayout(activity);
        // Taps that no clickable child takes reach this listener and show or hide the controls.
        rootView.setOnClickListener(this);

        // Holds the top bar, the nav row and the play list, so hiding it hides all three together.
        controls = new LinearLayout(activity);
        controls.setOrientation(LinearLayout.VERTICAL);
        LinearLayout topBar = new LinearLayout(activity);
        topBar.setBackgroundColor(BAR_COLOR);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        closeButton = addButton(topBar, "关闭");
        prevButton = addButton(topBar, "上一个");
        playButton = addButton(topBar, "暂停");
        nextButton = addButton(topBar, "下一个");
        channelButton = addButton(topBar, "频道");
        stateText = new TextView(activity);
        stateText.setTextColor(Color.WHITE);
        topBar.addView(stateText);
        controls.addView(topBar);

        // The nav row scrolls sideways, so any number of list entries fits.
        HorizontalScrollView navScroll = new HorizontalScrollView(activity);
        navScroll.setBackgroundColor(BAR_COLOR);
        navRow = new LinearLayout(activity);
        navScroll.addView(navRow);
        controls.addView(navScroll);

        playListAdapter = new VideoItemAdapter();
        playListView = addList(controls, playListAdapter);
        // Only the play list pages; the channel list has no scroll listener.
        playListView.setOnScrollListener(this);
        rootView.addView(controls);

        channelAdapter = new VideoItemAdapter();
        // Added to the root after the controls, so the frame draws it over them; it starts hidden.
        channelListView = addList(rootView, channelAdapter);
        channelListView.setBackgroundColor(Color.BLACK);
        channelListView.setVisibility(View.GONE);

        // Added last, so the spinner draws on top of everything, centred.
        loadingBar = new ProgressBar(activity);
        rootView.addView(loadingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(activity);
        // Both minimum widths are set to zero so each button is only as wide as its text.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setTextSize(12);
        button.setText(text);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    private ListView addList(ViewGroup parent, VideoItemAdapter adapter) {
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(BAR_COLOR);
        // Binds the adapter to its list. Both lists share this controller as their click listener,
        // and onItemClick tells them apart by parent.
        adapter.setListView(listView);
        listView.setOnItemClickListener(this);
        parent.addView(listView);
        return listView;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showList(VideoItemList channels) {
        // Replaces the channel rows; the list stays hidden until the channel button shows it.
        channelAdapter.setItems(channels);
    }

    @Override
    public void setNavList(VideoItemList navList, int selectedPid) {
        // Old entries are dropped so that repeated calls don't duplicate the row.
        navRow.removeAllViews();
        for (Object obj : navList) {
            final VideoItem item = (VideoItem) obj;
            TextView navItem = new TextView(activity);
            navItem.setText(item.name);
            navItem.setPadding(24, 16, 24, 16);
            // The tag carries the item, so onClick can tell a nav entry from the buttons and read
            // its id.
            navItem.setTag(item);
            navItem.setOnClickListener(this);
            navRow.addView(navItem);
        }
        // Colors the entries after building them; the entry whose id equals selectedPid is marked,
        // and with no match none is.
        markNav(selectedPid);
    }

    /**
     * Marks the nav entry of the list being played.
     */
    private void markNav(int pid) {
        for (int i = 0; i < navRow.getChildCount(); i++) {
            TextView navItem = (TextView) navRow.getChildAt(i);
            // An entry is marked when its item id equals pid, and every other entry goes back to
            // white.
            navItem.setTextColor(((VideoItem) navItem.getTag()).id == pid ? SELECTED_COLOR : Color.WHITE);
        }
    }

    /**
     * Marks the new list at once, before it loads, then asks the callback to load it and start
     * playing.
     */
    private void switchList(int pid) {
        markNav(pid);
        callback.loadPlayList(pid, true);
    }

    @Override
    public void setPlayList(VideoItemList list, int selectedIndex, boolean hasMore) {
        this.hasMore = hasMore;
        // A new list clears this, so scrolling can ask for that list's pages again.
        loadingMore = false;
        // The row at this index is highlighted; -1, or an index past the end, marks none.
        playListAdapter.selected = selectedIndex;
        playListAdapter.setItems(list);
    }

    /**
     * The shown list is the one being played, so the page joins the play queue too.
     */
    @Override
    public void appendPlayList(VideoItemList list, boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        // The queue and the rows get the same items in the same order, so a row position stays
        // usable as a queue index for onSelectItem.
        PlayQueue.getInstance().getItems().addAll(list);
        playListAdapter.appendItemList(list);
    }

    @Override
    public void setPlayerState(PlayerState state) {
        stateText.setText(state.name());
        playButton.setText(state == PlayerState.PAUSED ? "播放" : "暂停");
        // The highlight follows the queue's current index, so the playing row is recolored on each
        // state change.
        playListAdapter.selected = PlayQueue.getInstance().getIndex();
        playListAdapter.refresh();
    }

    @Override
    public void setLoading(boolean loading) {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Youku shows its own play button.
     */
    @Override
    public void setYoukuMode(boolean youkuMode) {
        playButton.setVisibility(youkuMode ? View.GONE : View.VISIBLE);
    }

    /**
     * The ad sits where the controls are, so it shows only while they are hidden.
     */
    @Override
    public boolean canShowAd() {
        return controls.getVisibility() != View.VISIBLE;
    }

    @Override
    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void stopPlay() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resumePlay() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public boolean handleBackKey() {
        // Back first closes an open channel list; otherwise it is left to the caller.
        if (channelListView.getVisibility() == View.VISIBLE) {
            channelListView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // Only drops the player reference; the views stay, and later play taps do nothing.
        player = null;
    }

    @Override
    public void onClick(View v) {
        // Root taps are checked first; the buttons and nav entries are separate views and are
        // matched after.
        if (v == rootView) {
            boolean show = controls.getVisibility() != View.VISIBLE;
            controls.setVisibility(show ? View.VISIBLE : View.GONE);
            // The ad may show exactly while the controls are hidden, which matches canShowAd.
            callback.onAdVisibilityChanged(!show);
        } else if (v == closeButton) {
            callback.onClose();
        } else if (v == prevButton) {
            callback.onPrevious();
        } else if (v == nextButton) {
            callback.onNext();
        } else if (v == channelButton) {
            // Shows or hides the channel list over the controls.
            channelListView.setVisibility(channelListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == playButton) {
            // With no player attached the button does nothing; otherwise the shown state changes
            // at once rather than waiting for the player to report.
            if (player != null && player.isPlaying()) {
                player.pause();
                setPlayerState(PlayerState.PAUSED);
            } else if (player != null) {
                player.resume();
                setPlayerState(PlayerState.PLAYING);
            }
        } else if (v.getTag() instanceof VideoItem) {
            // Only nav entries carry a VideoItem tag, so this switches to the tapped list.
            switchList(((VideoItem) v.getTag()).id);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the two lists built by addList use this listener, so any other parent is the
        // channel list.
        if (parent == playListView) {
            callback.onSelectItem(position);
        } else {
            // Hides the channel list and plays the chosen channel's list.
            channelListView.setVisibility(View.GONE);
            switchList(channelAdapter.getItem(position).id);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Reaching the last row asks for the next page once; the page's arrival allows the next ask.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If rows 15 to 19 of 20 are visible, 15 + 5 >= 20 and the next page is asked for.
        // totalItemCount > 0 keeps an empty list, where 0 + 0 >= 0, from asking.
        if (hasMore && !loadingMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            callback.onLoadMore();
        }
    }

    /**
     * One adapter class serves both lists, and each row is a plain TextView.
     */
    private class VideoItemAdapter extends ItemListAdapter<VideoItem> {
        /**
         * The row to highlight; only the play list's adapter sets it, and -1 marks none.
         */
        int selected = -1;

        VideoItemAdapter() {
            super(activity);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView row when given one; otherwise it makes a new row.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            row.setPadding(24, 20, 24, 20);
            row.setText(getItem(position).name);
            // Only the play list highlights a row.
            row.setTextColor(position == selected && this == playListAdapter ? SELECTED_COLOR : Color.WHITE);
            return row;
        }
    }
}
