/*
 * Shows a full-screen vertical feed of short videos in which each fling settles on one item and
 * only that item plays. onCreate sets up the list and calls loadVideos, whose request listeners
 * hand results to showVideos; the first batch creates the adapter, and later batches are passed to
 * it. playVideo finds the row for a position by its string tag and points the shared player fields
 * (videoView, coverImage, loadingLayout, pausedIcon) at that row's views. It then configures them
 * through setupPlayer, starts playback, and asks for more data at the last row. Lifecycle
 * callbacks and the resume and pause helpers act on whichever player those fields last pointed to.
 */
package com.melnodex.video.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melnodex.video.net.request.ApiUrls;
import com.melnodex.video.net.request.RequestManager;
import com.melnodex.video.bean.ShortVideo;
import com.melnodex.video.data.VideoItemList;
import com.melnodex.video.storage.CacheDirs;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.List;

import shoujiduoduo.duovideolib.R;

public class ShortVideoActivity extends FragmentActivity {
    EasyRecyclerView videoList;
    ShortVideoAdapter adapter;
    PLVideoTextureView videoView;
    ImageView pausedIcon;

    private LinearLayout loadingLayout;
    private FrameLayout container;
    ImageView coverImage;
    ProgressBar loadingBar;
    TextView errorText;
    /**
     * Page index sent with pageSize in each list request built by loadVideos.
     */
    int page = 0;
    private int pageSize = 30;
    /**
     * Adapter position of the row that owns the player; it is -1 until playVideo first runs, and
     * setupPlayer reads it to choose the display ratio.
     */
    int currentPosition = -1;

    /**
     * Guards loadVideos so a second request is not sent while one is in flight; it is set to true
     * before the request goes out.
     */
    boolean loading = false;

    /**
     * Created along with the activity and passed to the list in onCreate.
     */
    private RecyclerView.OnScrollListener scrollListener = new ScrollStateListener(this);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_short_video);
        // The status bar colour and these flags need API 21; older devices keep their default
        // bars. Clearing the translucent flags and adding LAYOUT_FULLSCREEN lets content draw
        // behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        container = (FrameLayout) findViewById(R.id.container);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        errorText = (TextView) findViewById(R.id.tv_error);
        videoList = (EasyRecyclerView) findViewById(R.id.rv_video_list);
        // PagerSnapHelper makes every scroll settle on a single item, so the vertical list moves
        // one video at a time.
        new PagerSnapHelper().attachToRecyclerView(videoList.getRecyclerView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        videoList.setLayoutManager(layoutManager);
        videoList.getRecyclerView().setHasFixedSize(true);
        videoList.setVerticalScrollBarEnabled(false);
        videoList.a(scrollListener);
        // Starts the first list request; adapter stays null until its result reaches showVideos.
        loadVideos();

        container.setOnClickListener(new ControlsToggleListener(this));
    }

    /**
     * 初始化播放器，设置封面图片、缓冲中的动画，以及准备完成和播放完成的监听
     */
    private void setupPlayer() {
        // videoView is assigned in playVideo just before this method is called from there.
        if (videoView != null) {
            videoView.setAVOptions(buildAVOptions());
            ShortVideo item = adapter.m(currentPosition);

            //平板或宽大于高的视频使用同一种显示比例
            if (isTablet()) {
                videoView.setDisplayAspectRatio(1);
            } else {
                // A zero width or height counts as unknown and falls to ratio 2. For example, a
                // 1280x720 snapshot is wider than tall and gets 1, while 720x1280 or 0x720 gets 2;
                // bindVideo applies the same rule to cover scaling.
                if (item != null && !(item.snapheight == 0 || item.snapwidth == 0) && item.snapwidth > item.snapheight) {
                    videoView.setDisplayAspectRatio(1);
                } else {
                    videoView.setDisplayAspectRatio(2);
                }
            }
            videoView.setKeepScreenOn(true);
            // With looping off, each video ends and the completion listener gets a chance to
            // react.
            videoView.setLooping(false);
            // Hands the current row's cover and loading views to the player, so they belong to
            // whichever row playVideo last found.
            videoView.setCoverView(coverImage);
            videoView.setBufferingIndicator(loadingLayout);
            videoView.setOnPreparedListener(new PlayerPreparedListener(this));
            videoView.setOnCompletionListener(new PlayerCompletionListener(this));
        }
    }

    /**
     * 播放器设置部分，打开重试次数、超时、解码方式和缓存目录等
     * @return AVOptions
     */
    public static AVOptions buildAVOptions() {
        // A fresh options object is built for every setup, with 5 open retries, a timeout of 5000,
        // and a cache directory taken from CacheDirs.
        AVOptions options = new AVOptions();
        options.setInteger("open-retry-times", 5);
        options.setInteger("timeout", 5000);
        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", 2);
        options.setInteger("log-level", 5);
        options.setString("cache-dir", CacheDirs.getDirPath(20));
        return options;
    }

    /**
     * 正式加载视频列表的时候调用
     */
    final void loadVideos() {
        // Returns at once while loading is true, so repeated triggers from scrolling or the last
        // row send only one request.
        if (!loading) {
            loading = true;
            RequestManager.getInstance().load(ApiUrls.getVideoListUrl(page, pageSize), new FirstPageSuccessListener(this), new FirstPageErrorListener(this));
        }
    }

    /**
     * 视频列表加载完获取数据后，首次调用，再次就调用adapter的插入数据
     * @param movieList 包含短视频的数据集
     */
    void showVideos(VideoItemList<ShortVideo> movieList) {
        // A null adapter marks the first batch: the adapter is created from it, and view_nomore,
        // view_more and view_more_error are handed over with their listeners. A ScrollLoadTask is
        // then posted so it runs on a later pass of the UI thread, after setAdapter. Later batches
        // go to the existing adapter.
        if (adapter == null) {
            adapter = new ShortVideoAdapter(this, movieList);
            videoList.setAdapter(adapter);
            adapter.i(R.layout.view_nomore);
            adapter.a(R.layout.view_more, new MoreShowListener(this));
            adapter.a(R.layout.view_more_error, new RefreshListener(this));
            videoList.post(new ScrollLoadTask(this));
        } else {
            adapter.a(movieList);
        }
    }

    /**
     * 处理音量键，调节媒体音量并显示系统音量条
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and always adjust STREAM_MUSIC with the system volume bar
        // shown; every other key falls through to the default handling and its result.
        boolean handled = true;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }


    /**
     * 在短视频持续播放的时候，在返回当前页面的时候，继续播放
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts whichever row last played, and the paused icon is hidden because
        // playback restarts even if the user had paused it.
        if (videoView != null) {
            if (pausedIcon != null) {
                pausedIcon.setVisibility(View.GONE);
            }
            videoView.start();
        }
    }

    /**
     * 利用这个监听来处理暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Leaving or recreating the screen stops the player, so its resources are released.
     */
    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * 判断当前app是跑在平板上还是手机上
     * @return 是否平板
     */
    private boolean isTablet() {
        // Masking screenLayout gives the size class, and LARGE (3) and XLARGE (4) count as tablet.
        // For example, an XLARGE device gives 4 >= 3 and returns true, while NORMAL gives 2 and
        // returns false.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 通用的播放逻辑方法，利用tag和{@link android.view.View#setTag}来灵活切换，以保证屏幕上单例播放没有问题
     * @param position 当前要准备加载短视频的位置
     */
    void playVideo(int position) {
        // Recorded first so setupPlayer, called below, picks the display ratio from this item.
        currentPosition = position;
        if (videoView != null) {
            // Stops the previous row's player so two videos never play together; the fields still
            // point at that row until the lookup below succeeds.
            videoView.stopPlayback();
        }
        // Rows are tagged with their position as a string in the adapter's bind method, so
        // position 7 is found by tag "7". A row that is not laid out returns null, and nothing
        // starts.
        ViewGroup rowView = (ViewGroup) videoList.findViewWithTag("" + position);
        if (rowView != null) {
            rowView.setOnClickListener(new PlayPauseClickListener(this));
            pausedIcon = (ImageView) rowView.findViewById(R.id.iv_video_paused);
            loadingLayout = (LinearLayout) rowView.findViewById(R.id.ll_loading);
            coverImage = (ImageView) rowView.findViewById(R.id.cover_image);
            videoView = (PLVideoTextureView) rowView.findViewById(R.id.videoView);
            setupPlayer();
            loadingLayout.setVisibility(View.VISIBLE);
            pausedIcon.setVisibility(View.GONE);
            // The item's downurl is the video source for this row.
            videoView.setVideoPath(adapter.m(position).downurl);
            videoView.start();

            // When position equals adapter.q() - 1, another batch is requested; loadVideos ignores
            // this while a request is running.
            if (position == adapter.q() - 1) {
                loadVideos();
            }
        }
    }

    /**
     * Needs playVideo to have set pausedIcon and videoView first.
     */
    final void resumeVideo() {
        pausedIcon.setVisibility(View.GONE);
        videoView.start();
    }

    /**
     * Hides the buffering view so only the paused icon shows over the stopped frame.
     */
    final void pauseVideo() {
        loadingLayout.setVisibility(View.GONE);
        pausedIcon.setVisibility(View.VISIBLE);
        videoView.pause();
    }

    /**
     * 短视频列表的adapter，其实是继承自{@link com.jude.easyrecyclerview.a.i}
     */
    class ShortVideoAdapter extends com.jude.easyrecyclerview.a.i<ShortVideo> {
        public ShortVideoAdapter(Context context, List<ShortVideo> objects) {
            super(context, objects);
        }

        /**
         * Every row inflates item_video and is wrapped in a VideoViewHolder.
         */
        @Override
        public com.jude.easyrecyclerview.a.a_2 c(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(p()).inflate(R.layout.item_video, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void a(com.jude.easyrecyclerview.a.a_2 holder, int position) {
            // After the base bind, the position is stored as a string tag, which playVideo later
            // matches with findViewWithTag.
            super.a(holder, position);
            holder.a.setTag("" + position);
        }
    }

    /**
     * adapter关联的视图层，继承自{@link com.jude.easyrecyclerview.a.a_2}，显示封面、用户名和描述
     */
    private class VideoViewHolder extends com.jude.easyrecyclerview.a.a_2 {
        private ImageView coverImage;
        private TextView unameText;
        private TextView descText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
            unameText = (TextView) itemView.findViewById(R.id.tv_uname);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        /**
         * Tablets and landscape snapshots use fitCenter so the whole image shows; portrait or
         * unknown sizes use centerCrop to fill the row, matching the ratio choice in setupPlayer.
         */
        public void bindVideo(ShortVideo video) {
            unameText.setText(video.uname);
            descText.setText(video.desc);
            if (isTablet()) {
                Glide.with(ShortVideoActivity.this).load(video.snapshot).apply(new RequestOptions().fitCenter()).into(coverImage);
            } else {
                if (video != null && !(video.snapheight == 0 || video.snapwidth == 0) && video.snapwidth > video.snapheight) {
                    Glide.with(ShortVideoActivity.this).load(video.snapshot).apply(new RequestOptions().fitCenter()).into(coverImage);
                } else {
                    Glide.with(ShortVideoActivity.this).load(video.snapshot).apply(new RequestOptions().centerCrop()).into(coverImage);
                }
            }
        }

        @Override
        public void b(Object data) {
            bindVideo((ShortVideo) data);
        }
    }
}
