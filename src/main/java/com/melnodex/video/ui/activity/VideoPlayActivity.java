/*
 * Runs video playback for several player types behind one PlayerController, switching the visible
 * surface and the active player for each item. onCreate builds the controller, ad container and
 * player views, then requests the channel list and a first play list. Responses come back through
 * small listener classes that call showPlayList or appendList, which parse the JSON and feed the
 * controller and PlayQueue. playCurrent plays the queue's current item; onNext, onPrevious,
 * onSelectItem and onComplete stop the registered player of the current type, move the queue index
 * and call it. The ids of the last played list and video are kept in preferences so a later
 * showPlayList can restore them.
 */
package com.melnodex.video.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnodex.base.log.DebugLogger;
import com.melnodex.base.utils.ListUtils;
import com.melnodex.core.utils.JsonUtils;
import com.melnodex.video.analytics.Analytics;
import com.melnodex.video.net.request.ApiRequest;
import com.melnodex.video.net.request.ApiUrls;
import com.melnodex.video.net.request.RequestManager;
import com.melnodex.video.config.AdConfig;
import com.melnodex.video.data.AdType;
import com.melnodex.video.data.PlayerType;
import com.melnodex.video.data.VideoItem;
import com.melnodex.video.data.VideoItemList;
import com.melnodex.video.data.parser.ItemParserFactory;
import com.melnodex.video.data.parser.JsonListBuilder;
import com.melnodex.video.utils.ClickThrottle;
import com.melnodex.video.utils.DisplayUtils;
import com.melnodex.video.player.DefaultPlayerController;
import com.melnodex.video.player.PlayerCallback;
import com.melnodex.video.player.PlayerController;
import com.melnodex.video.player.VideoPlayer;
import com.melnodex.video.player.data.PlayQueueItems;
import com.melnodex.video.player.data.PlayerState;
import com.melnodex.video.player.queue.PlayQueue;
import com.melnodex.video.player.impl.DuoIqiyiPlayer;
import com.melnodex.video.ui.frg.DuoMvFrg;

import java.util.HashMap;

import org.json.JSONObject;

import app.util.PrefsHelper;
import shoujiduoduo.duovideolib.R;

/**
 * 播放界面， 负责对各个播放器的 UI 和播放流程进行统一管理
 * 
 */
public class VideoPlayActivity extends FragmentActivity implements PlayerCallback {
	
	private DuoMvFrg mvFragment;
	private DuoIqiyiPlayer iqiyiPlayer;
	
	private FrameLayout playerHolder;
	/**
	 * Preference keys for the last played video id and list id. playItem and loadPlayList write
	 * them, and showPlayList reads them to restore the selection.
	 */
	private static String LAST_PLAY_RID_KEY = "last_play_rid";
	private static String LAST_PLAY_PID_KEY = "last_play_pid";
	
	/**
	 * Number of items requested for each play list page.
	 */
	private static int pageSize = 30;
	
	/**
	 * Package-private so AdCloseClickListener and AdCloseCallback can hide it and show it again.
	 */
	ViewGroup adContainer = null;
	private ImageView closeButton = null;
	private AdType adType = AdType.NULL;
	/**
	 * Set on the first showAd call that reaches loadAd, so the ad is requested at most once per
	 * activity.
	 */
	private boolean adShown = false;
	
	/**
	 * Type of the item now playing, set in playItem. It picks the visible surface, the player that
	 * stopCurrentPlayer stops, and the lifecycle and back-key handling.
	 */
	PlayerType playerType = PlayerType.Melnodex;
	private String logTag = VideoPlayActivity.class.getSimpleName();
	/**
	 * Set when the user closes the ad for a non-Iqiyi type; onAdVisibilityChanged then keeps the
	 * container hidden until playItem clears the flag for the next item.
	 */
	boolean adClosed = false;
	
	/**
	 * Players registered by type through registerPlayer; a later registration for the same type
	 * replaces the earlier one.
	 */
	HashMap<PlayerType, VideoPlayer> playerMap = new HashMap<PlayerType, VideoPlayer>();
    private PlayerController playerController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLogger.debug(logTag, "onCreate");
		// Window flags, background and the no-title feature are set before setContentView, because
		// Android rejects requestWindowFeature once content has been added.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The controller is created before the layout so that its view can be added right after
        // inflation.
        playerController = getPlayerController();

		setContentView(R.layout.activity_video);
		
		RelativeLayout contentView = (RelativeLayout)findViewById(R.id.main_layout);
		// Inserting at index getChildCount places the controller view last, so it draws above the
		// other children of main_layout.
		contentView.addView(playerController.getView(),
                contentView.getChildCount(),
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		mvFragment = (DuoMvFrg)getSupportFragmentManager().findFragmentById(R.id.melnodex_player_holder);
		playerHolder = (FrameLayout)findViewById(R.id.layout_melnodex_player);
		
		// The ad container is built in code as a 320 by 48 dp box pinned to the top with a 120 dp
		// left margin. It is added after the controller view, so it draws above it.
		adContainer = new RelativeLayout(VideoPlayActivity.this);
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(this, 320), DisplayUtils.dip2px(this, 48));
		adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		adLayoutParams.setMargins(DisplayUtils.dip2px(this, 120), 0, 0, 0);
		contentView.addView(adContainer, adLayoutParams);
		// adType is read once here; showAd later uses it to decide whether an ad is shown.
		adType = AdConfig.VIDEO_AD_CONF.getAdType();
		
		initViews();

		initIqiyiPlayer();
		
		Intent intent = getIntent();
		// Without an intent or a cid extra, cid stays 0 and loadVideoInfo falls back to the
		// default play list.
		if(intent != null){
			cid = intent.getIntExtra("cid", 0);
		}

		loadChannels();
		loadVideoInfo();
	}
	
	/**
	 * Binds the Iqiyi view from the layout and makes this activity its callback; onPause,
	 * onResume, onDestroy and playIqiyi rely on this field.
	 */
	private void initIqiyiPlayer() {
		iqiyiPlayer = (DuoIqiyiPlayer)findViewById(R.id.iqiyi_player);
		iqiyiPlayer.setPlayerCallback(VideoPlayActivity.this);
	}
	
	private void initViews() {
	}

    /**
     * 注册播放器， 有旧的播放器已经注册则覆盖
     * @param player
     * @param type
     */
    @Override
    public PlayerController registerPlayer(VideoPlayer player, PlayerType type) {
        // A null player or type is ignored; the controller is returned in either case so the
        // player can work with it.
        if(type != null && player != null) {
            playerMap.put(type, player);
        }
        return getPlayerController();
    }

    /**
     * 获取播放器控制栏
     * @return
     */
    PlayerController getPlayerController() {
        // Creates the controller on first use, passing this activity for both arguments, and
        // returns the same instance afterwards.
        if(playerController == null) {
            playerController = new DefaultPlayerController(this, this);
        }
        return playerController;
    }


    /**
	 * 忽略所有屏幕方向设置请求
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLogger.debug(logTag, "onDestroy");
		if(getPlayerController() != null ) {
            getPlayerController().release();
        }
		if(iqiyiPlayer != null){
			iqiyiPlayer.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is offered to the controller first, and only when it declines does the activity
		// stop playback and leave. Other keys go to the default handling.
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			DebugLogger.debug(logTag, "on back keydown in");
			PlayerController controller = getPlayerController();
			if(controller != null && controller.handleBackKey()) {
				//不做处理
			} else {
                // Melnodex stops its player and falls back to the default back handling. The other
                // types stop through the controller and finish.
                if (playerType == PlayerType.Melnodex) {
                    stopCurrentPlayer();
                    result = super.onKeyDown(keyCode, event);
                } else {
                    if (controller != null) {
                        controller.stopPlay();
                    }
                    finish();
                }
            }
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void closePlayer() {
		if(playerType == PlayerType.Melnodex) {
			stopCurrentPlayer();
		}
        PlayerController controller = getPlayerController();
		if(controller != null) {
			controller.stopPlay();
		}
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing goes to the fragment for Melnodex and to the Iqiyi view for Iqiyi, and the
		// controller is stopped for every type. The Iqiyi view's own pause and resume are called
		// only above HONEYCOMB.
		if(playerType == PlayerType.Melnodex) {
			mvFragment.pausePlay();
		}
		if(playerController != null) {
			playerController.stopPlay();
		}
		if(playerType == PlayerType.Iqiyi && iqiyiPlayer != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
			iqiyiPlayer.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PlayQueueItems playList = PlayQueue.getInstance().getItems();
		// Nothing resumes while PlayQueue has no items, for example before showPlayList has filled
		// the queue.
		if(playList != null && playList.size() != 0 ) {
			if(playerController != null) {
                playerController.resumePlay();
            }

			if(playerType == PlayerType.Melnodex) {
				mvFragment.resumePlay();
			}
			if(playerType == PlayerType.Iqiyi && iqiyiPlayer != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
				iqiyiPlayer.onResume();
			}
		}
	}

    /**
     * 广告是否显示/关闭回调，
     * @param visible
     */
    @Override
	public void onAdVisibilityChanged(boolean visible) {
		// A show request takes effect only if the user has not closed the ad for this item; a hide
		// request always hides it.
		if(visible) {
			if(!adClosed) {
				adContainer.setVisibility(View.VISIBLE);
			}
		} else {
			adContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Index of the last page fetched for currentPid. loadPlayList's callbacks reset it to 0, and
	 * onLoadMore increments it before each request.
	 */
	int page = 0;
	/**
	 * Id of the list now shown; onLoadMore uses it for paging and playItem uses it in its ad
	 * check.
	 */
	private int currentPid = 0;
	/**
	 * Channel id from the launching intent; 0 selects the default play list.
	 */
	private int cid = 0;
	
	/**
	 * 加载下一页视频列表
	 */
	@Override
	public void onLoadMore() {
		// page is raised before the request, so after the first page (0) the calls ask for pages
		// 1, 2 and so on.
		page++;
		ApiRequest request = ApiUrls.getPlayList(currentPid, page, pageSize);
		// Both the success listener and the response listener pass the page to appendList, and
		// PlayListErrorCallback ignores errors.
		RequestManager.getInstance().send(request, 
				new PlayListLoadListener(this), 
				true, 
				new AppendListListener(this),
				new PlayListErrorCallback(this));
	}
	
	/**
	 * 获取某个列表的第一页数据, autoPlay 为 true 时自动播放
	 * @param pid
	 */
	@Override
	public void loadPlayList(int pid, boolean autoPlay) {
		// The pid is saved as the last played list before the request, so a later showPlayList can
		// restore it.
		currentPid = pid;
		PrefsHelper.putInt(LAST_PLAY_PID_KEY, pid);
		ApiRequest request = ApiUrls.getPlayList(pid, 0, pageSize);
		RequestManager.getInstance().send(request, 
				new PlayListPageListener(this, autoPlay), 
				true, 
				new PlayListPageCallback(this, autoPlay),
				new PlayListRequestErrorListener(this));
	}
	
	/**
	 * 显示视频列表数据
	 * @param obj 
	 */
	void loadList(JSONObject obj) {
		// Parses the response's list array and shows it in the controller, without touching
		// PlayQueue or starting playback.
		JsonListBuilder<VideoItem> builder = new JsonListBuilder<VideoItem>();
		VideoItemList videoItems = builder.parseList(obj, "list", 
				ItemParserFactory.getInstance(), null, null);
		playerController.showList(videoItems);
	}
	
	protected void loadChannels() {
		ApiRequest request = ApiUrls.getChannelList();
		RequestManager.getInstance().send(request, 
				new ChannelListListener(this), 
				true, 
				new ChannelResponseListener(this),
				new ChannelErrorListener(this), 
				false);
	}
	
	protected void loadVideoInfo() {
		ApiRequest request;
		// For a cid, the list is also recorded as currentPid so that paging continues from it;
		// page is still 0 when onCreate calls this.
		if(cid == 0) {
			request = ApiUrls.getDefaultPlayList();
		} else {
			currentPid = cid;
			request = ApiUrls.getPlayList(cid, page, pageSize);
		}
		// Both success paths call showPlayList with autoPlay true, so the first list starts
		// playing as soon as it arrives.
		RequestManager.getInstance().send(request, 
				new PlayListFirstPageListener(this), 
				true, 
				new PlayListErrorListener(this),
				new VideoInfoErrorListener(this), false);
	}
	
	/**
	 * 添加更多视频
	 * @param obj
	 */
	void appendList(JSONObject obj) {
		JsonListBuilder<VideoItem> builder = new JsonListBuilder<VideoItem>();
		VideoItemList videoItems = builder.parseList(obj, "list", 
				ItemParserFactory.getInstance(), null, null);
		// hasmore is true only when the response's hasmore equals 1; a missing key counts as 0.
		boolean hasmore = 1 == JsonUtils.getInt(obj, "hasmore", 0);
		getPlayerController().appendPlayList(videoItems, hasmore);
	}
	
	void showPlayList(JSONObject obj, boolean autoPlay) {
		// Parses the videos from list and the navigation entries from nav, using the same builder
		// and parser factory.
		JsonListBuilder<VideoItem> builder = new JsonListBuilder<VideoItem>();
		VideoItemList videoItems = builder.parseList(obj, "list", 
				ItemParserFactory.getInstance(), null, null);
		VideoItemList navList = builder.parseList(obj, "nav", 
				ItemParserFactory.getInstance(), null, null);
		
		PlayerController controller = getPlayerController();
		
		// More than one nav entry means the list has a navigation bar; with 0 or 1 entries the pid
		// restore is skipped.
		boolean isOfficial = (navList != null && navList.size() > 1);	//是否有导航栏
		int selectIndex = 0;
		if(isOfficial) {
			//上次观看的列表不是当前列表且在导航中时，切换到上次观看的列表
			int lastPid = PrefsHelper.getInt(LAST_PLAY_PID_KEY, 0);
			int curPid = JsonUtils.getInt(obj, "curpid", 0);
			// Example: with lastPid 7, curpid 3 and 7 among the nav items, the bar selects 7, list
			// 7 is loaded and played, and this response is dropped. If 7 is not in nav or equals
			// curpid, curpid is selected and stored instead.
			if(lastPid != 0 && lastPid != curPid && ListUtils.indexOf(navList, new PidMatcher(this, lastPid)) >= 0) {
				controller.setNavList(navList, lastPid);
				loadPlayList(lastPid, true);
				return;
			} else {
				controller.setNavList(navList, curPid);
				PrefsHelper.putInt(LAST_PLAY_PID_KEY, curPid);
				currentPid = curPid;
			}
		}
		// The item with the last played rid is selected. With no stored rid, or one not in this
		// list, the index stays 0.
		int lastRid = PrefsHelper.getInt(LAST_PLAY_RID_KEY, 0);
		if(lastRid != 0) {
			// Example: if the stored rid 42 belongs to the sixth item, selectIndex is 5; a
			// negative result from indexOf is clamped to 0.
			selectIndex = Math.max(0, ListUtils.indexOf(videoItems, new RidMatcher(this, lastRid)));
		}
		boolean hasmore = 1 == JsonUtils.getInt(obj, "hasmore", 0);
		// The controller always receives the list, but the queue is replaced and playback started
		// only when autoPlay is set.
		controller.setPlayList(videoItems, selectIndex, hasmore);
		if(autoPlay) {
			PlayQueue.getInstance().setList(videoItems, selectIndex);
			playCurrent();
		}
	}
	
	private void playCurrent() {
        // Marks the controller as preparing, then plays whatever PlayQueue currently points at;
        // callers move the queue index first.
        PlayerController controller = getPlayerController();
        if(controller != null) {
            controller.setPlayerState(PlayerState.PREPAREING);
        }
		VideoItem curItem = PlayQueue.getInstance().getCurrent();
		playItem(curItem);
	}
	
	private void playItem(VideoItem videoItem) {
		// adClosed is reset so that the new item can show its ad again.
		adClosed = false;
		PlayerController controller = getPlayerController();
		controller.setPlayerState(PlayerState.PREPAREING);
		controller.setLoading(true);
		// The player type comes from the item, so one list can mix types and each item picks its
		// own surface and player.
		playerType = videoItem.playerType;
		// An ad is tried only when ads are enabled and the ad config accepts this player type and
		// list; otherwise the container is hidden.
		if(AdConfig.AD_ENABLE && AdConfig.VIDEO_AD_CONF.shouldShowAd(playerType, currentPid)) {
			showAd();
		} else {
			adContainer.setVisibility(View.GONE);
		}
		getPlayerController().setYoukuMode(playerType == PlayerType.Youku);
		
		// Only one surface stays visible. Iqiyi uses its own view, and Melnodex and Other use the
		// fragment holder. Youku hides both.
		iqiyiPlayer.setVisibility(playerType == PlayerType.Iqiyi ? View.VISIBLE : View.GONE);
		playerHolder.setVisibility((playerType == PlayerType.Melnodex || playerType==PlayerType.Other) ? View.VISIBLE : View.GONE);
		
		// The played id is stored before playback starts, so showPlayList can select this item
		// again next time.
		PrefsHelper.putInt(LAST_PLAY_RID_KEY, videoItem.id);
		if(playerType == PlayerType.Youku) {
			playYouku(videoItem);
		} else if(playerType == PlayerType.Iqiyi){
			playIqiyi(videoItem);
		} else {
			// Other plays through the Melnodex fragment as well.
			playMelnodex(videoItem);
		}
		// A running play count is kept in preferences and incremented once for each played item.
		PrefsHelper.putInt("key_video_play_times", 
				PrefsHelper.getInt("key_video_play_times", 0) + 1);
		Analytics.logEvent("" , "game_play_video", "&rid="+videoItem.id);	// log
	}
	
	private void showAd() {
		// Only the two ad types tested here can show an ad; any other type hides the container.
		if(adType != AdType.BAIDU && adType != AdType.GDT) {
			adContainer.setVisibility(View.GONE);
		} else {
            // The container is shown only when the controller allows an ad at this moment.
            if(getPlayerController() != null && getPlayerController().canShowAd()) {
                adContainer.setVisibility(View.VISIBLE);
            }
            // The close button is hidden while a new ad loads. This branch runs once per activity
            // because adShown stays set.
            if(!adShown) {
                adShown = true;
                if(closeButton != null) {
                    closeButton.setVisibility(View.GONE);
                }
                loadAd();
            }
        }
	}

    private void loadAd() {
	}
	
	private void addAdView(View adView) {
		// Puts the ad view in the container with a close button at its top right, then hides the
		// container until showAd or onAdVisibilityChanged shows it.
		adContainer.addView(adView);
		closeButton = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		closeButton.setImageResource(R.drawable.icon_delete);
		closeButton.setOnClickListener(new AdCloseClickListener(this));
		adContainer.addView(closeButton, layoutParams);
		adContainer.setVisibility(View.GONE);
	}
	
	private void hideAd() {
		
	}
	
	private void playIqiyi(VideoItem videoItem) {
		// A registered Iqiyi player is preferred as the controller's player; otherwise the Iqiyi
		// view is used if it is a VideoPlayer. In both cases the URL is loaded on the view.
		VideoPlayer player = playerMap.get(PlayerType.Iqiyi);
		if (player != null) {
			getPlayerController().setPlayer(player);
		} else if (iqiyiPlayer instanceof VideoPlayer) {
			getPlayerController().setPlayer(iqiyiPlayer);
		}
		iqiyiPlayer.loadUrl(videoItem.getPlayUrl());
	}
	
	private void playMelnodex(VideoItem videoItem) {
		// A registered Melnodex player takes precedence over the fragment. Playback still starts on
		// the fragment.
		VideoPlayer player = playerMap.get(PlayerType.Melnodex);
		if(player != null) {
            getPlayerController().setPlayer(player);
		} else if(mvFragment instanceof VideoPlayer) {
            getPlayerController().setPlayer(mvFragment);
		}
		mvFragment.startPlay();
	}
	
	private void playYouku(VideoItem videoItem) {
		
	}
	
	@Override
	public void onClose() {
		PlayerController controller = getPlayerController();
		if(controller != null) {
            controller.stopPlay();
        }
		finish();
	}
	
	@Override
	public void onNext() {
		// Uses the same throttle key as onComplete, so a tap and a completion within the 500
		// window advance the queue only once. Example: index 3 becomes 4, and that item plays.
		if(ClickThrottle.isAllowed("videoplaynext", 500)){
			stopCurrentPlayer();
			int index = PlayQueue.getInstance().getIndex();
			PlayQueue.getInstance().setIndex(index+1);
			playCurrent();
		}
	}
	
	@Override
	public void onPrevious() {
		// Not throttled: the current player stops, the index drops by one and the new current item
		// plays.
		stopCurrentPlayer();
		int index = PlayQueue.getInstance().getIndex();
		PlayQueue.getInstance().setIndex(index-1);
		playCurrent();
	}
	
	@Override
	public void onSelectItem(int index) {
		// Moves the queue to the chosen index, stopping the current player before the new item
		// starts.
		stopCurrentPlayer();
		PlayQueue.getInstance().setIndex(index);
		playCurrent();
	}
	
	private VideoPlayer currentPlayer() {
		// Returns the registered player for the current type, or null when none is registered, in
		// which case stopCurrentPlayer does nothing.
		return playerMap.get(playerType);
	}
	
	private void stopCurrentPlayer() {
		VideoPlayer p = currentPlayer();
		if(p != null) {
			p.stop();
		}
	}
	
	@Override
	public void onComplete() {
		// Advances to the next item when playback ends, under the same throttle key as onNext.
		if(ClickThrottle.isAllowed("videoplaynext", 500)){
			stopCurrentPlayer();
			int index = PlayQueue.getInstance().getIndex()+1;
			PlayQueue.getInstance().setIndex(index);
			playCurrent();
		}
	}
}
