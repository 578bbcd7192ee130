/*
 * Full-screen rewarded-video page that plays the ad's video with ExoPlayer through a VideoCache
 * proxy URL and polls the player every 500 ms to drive a countdown through AdViewModel LiveData.
 * When the view model's ad info arrives, bindAd fills the playing banner, loads a blurred backdrop
 * and picks end card variant 1 or 2 by weights read from MMKV. When playback ends, the end card
 * and close button appear. Show, start, completion and click events are posted to EventApi and
 * mirrored to a static AdStateListener stored by launch(). That listener gets onAdClosed in
 * onDestroy and is then cleared.
 */
package com.zenmevo.adcolony.sdk.ads.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import api.EventApi;

import app.events.AdStateListener;
import app.observers.ValueObserver;

import cache.VideoCache;

import codec.StringDecoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.zenmevo.adcolony.sdk.AdSdk;
import com.zenmevo.adcolony.sdk.R;
import com.tencent.mmkv.MMKV;

import java.util.Random;

import jp.wasabeef.blurry.Blurry;

import model.AdInfo;

import network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import util.AdSdkLog;
import app.identity.AppUtils;
import util.TimeUtils;

import viewmodel.AdViewModel;

/**
 * 激励视频投放页的Activity
 */
public class ZenmevoVideoActivity extends AppCompatActivity {

    /**
     * 日志TAG
     */
    private static final String logTag = StringDecoder.decode("", "");

    /**
     * 状态监听
     */
    private static AdStateListener adListener;

    /**
     * view model
     */
    public AdViewModel viewModel;

    /**
     * 视频视图容器
     */
    private StyledPlayerView playerView;

    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 语音控制按钮
     */
    private ImageView audioButton;

    /**
     * 广告播放时展示进行倒计时
     */
    private TextView countDownText;

    /**
     * 广告播放时, 广告标签的容器, 在广告播放结束时(完整视频时消失)
     */
    private LinearLayout playingContainer;

    /**
     * 广告播放时, 广告标签区域ICON
     */
    private ImageView playingIcon;

    /**
     * 广告播放时, 广告标签区域广告标题
     */
    private TextView playingTitle;

    /**
     * 广告播放时, 广告标签区域广告描述
     */
    private TextView playingDesc;

    /**
     * 广告播放时, 广告标签区域按钮
     */
    private TextView playingClickButton;

    /**
     * 广告播放结束时, 第一个广告内容展示区域, 根据策略AB展示
     */
    private FrameLayout firstPlayedContainer;

    /**
     * 广告播放结束时, 第一样式, AB广告位, 内容展示区域ICON
     */
    private ImageView icon;

    /**
     * 广告播放结束时, 第一样式, AB广告位, 内容展示区域广告标题
     */
    private TextView title;

    /**
     * 广告播放结束时, 第一样式, AB广告位, 点击按钮
     */
    private TextView clickButton;

    /**
     * 广告播放结束时, 第一样式, AB广告位, 广告描述内容区域
     */
    private TextView desc;

    /**
     * 广告播放结束时, 插层, B广告位, 内容展示区域
     */
    private FrameLayout secondPlayedContainer;

    /**
     * 广告播放结束时, 插层, B广告位, ICON
     */
    private ImageView secondIcon;

    /**
     * 广告播放结束时, 插层, B广告位, 广告点击按钮
     */
    private TextView secondClickButton;

    /**
     * 广告播放结束时, 高斯模糊底板
     */
    private ImageView blurryImage;

    /**
     * 视频播放时, 顶部和倒计时布局, 在视频进行播放的时候展示
     */
    private LinearLayout topContainer;

    /**
     * 视频播放倒计时计算任务的delay时长
     */
    private final long pollDelayMillis = 500;

    /**
     * 处理查询事件的handler
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 倒计时计算任务, 同一时间只排一个
     */
    private final PlaybackProgressTask progressTask = new PlaybackProgressTask();

    /**
     * 开始播放事件已上报
     */
    private boolean playStartReported;

    /**
     * 播放视频所使用的的ExoPlayer
     * <p>
     * 用于初始化并播放广告视频
     */
    private ExoPlayer player;

    /**
     * 激励视频区域广告状态
     * <ul>
     *  <li>1: 第一个广告状态
     *  <li>2: 第二个广告状态
     * </ul>
     */
    private int adState;

    /**
     * 静音前的音量, -1 表示尚未记录
     */
    private float savedVolume = -1f;

    /**
     * 模糊底板加载成功时为true, 播放结束后隐藏播放器视图
     */
    private boolean playerHidden;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zenmevo_activity_video);
        // The ViewModelProvider is scoped to this activity, and startPlayer reads its ad info
        // right away, so that data must already be there or the page closes.
        this.viewModel = new ViewModelProvider(this).get(AdViewModel.class);

        // Views are bound first because the observers, click listeners and player setup all
        // dereference these fields.
        bindViews();
        observeViewModel();
        setClickListeners();
        startPlayer();
    }

    /**
     * Static accessors like this one let the anonymous listeners below read private state through
     * a reference to the activity.
     */
    public static int getAdState(ZenmevoVideoActivity zenmevoVideoActivity) {
        return zenmevoVideoActivity.adState;
    }

    private void updateAudioIcon(Boolean isMuted) {
        // Picks the icon for the new mute state and then applies that state to the player's
        // volume; the volume step does nothing before the player exists.
        Glide.with(AdSdk.getContext()).load(isMuted ? R.drawable.ic_open_audio : R.drawable.ic_close_audio).into(this.audioButton);
        this.setMuted(isMuted);
    }

    private void showCountDown(Integer seconds) {
        this.countDownText.setText(String.valueOf(seconds));
    }

    /**
     * Weighted random choice between end card variants, using two MMKV integers that each default
     * to 1.
     */
    private void pickAdVariant(AdInfo adInfo) {
        int adState;
        MMKV defaultMMKV = MMKV.defaultMMKV();
        int localA = defaultMMKV.decodeInt(StringDecoder.decode("", ""), 1);
        int localB = defaultMMKV.decodeInt(StringDecoder.decode("", ""), 1);

        // nextInt(total) yields 0 to total-1, and values below localA choose variant 1. Example:
        // localA=3 and localB=1 give total 4; draws 0, 1 and 2 pick 1 (three in four), and draw 3
        // picks 2. A non-positive total makes Random.nextInt throw IllegalArgumentException.
        int total = localA + localB;
        Random random = new Random();
        int randomInt = random.nextInt(total);
        if (randomInt < localA) {
            adState = 1;
        } else if (randomInt >= localA && randomInt < total) {
            adState = 2;
        } else {
            return;
        }
        this.renderAd(adState, adInfo);
    }

    public static FrameLayout getSecondPlayedContainer(ZenmevoVideoActivity zenmevoVideoActivity) {
        return zenmevoVideoActivity.secondPlayedContainer;
    }

    /**
     * A null ad is ignored, so the earlier bindings stay on screen.
     */
    private void bindAd(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        String bgUrl;
        if (adInfo.icon != null) {
            bgUrl = adInfo.icon.url;
            if (!TextUtils.isEmpty(bgUrl)) {
                // Icons get corners rounded by 6 dp converted to pixels for this screen.
                Glide.with(this).load(bgUrl).apply(new RequestOptions().bitmapTransform(new RoundedCorners(AppUtils.dpToPx(this, 6)))).into(playingIcon);
            }
        }

        if (adInfo.video != null) {
            String videoUrl = adInfo.video.url;
            if (!TextUtils.isEmpty(videoUrl)) {
                // The video URL is loaded as an image into the backdrop. Returning false from both
                // callbacks lets Glide carry on with its normal handling of the target.
                RequestListener<Drawable> blurListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The blur is applied 2000 ms later, on the activity's handler. Blurry
                        // captures the backdrop view and draws the blurred result back into the
                        // same view.
                        getHandler(ZenmevoVideoActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Blurry.with(ZenmevoVideoActivity.this).radius(20).sampling(8).capture(getBlurryImage(ZenmevoVideoActivity.this)).into(getBlurryImage(ZenmevoVideoActivity.this));
                            }
                        }, 2000);
                        // A loaded backdrop marks the player view to be hidden at STATE_ENDED, so
                        // the blurred image shows behind the end card. A failed load keeps the
                        // player visible.
                        setPlayerHidden(ZenmevoVideoActivity.this, true);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        setPlayerHidden(ZenmevoVideoActivity.this, false);
                        return false;
                    }
                };

                Glide.with(this).load(videoUrl).listener(blurListener).into(blurryImage);
            }
        }

        playingTitle.setText(adInfo.title);
        playingDesc.setText(adInfo.desc);

        // Variant selection runs on every non-null ad update, and each run draws again.
        pickAdVariant(adInfo);
    }

    public static ImageView getBlurryImage(ZenmevoVideoActivity zenmevoVideoActivity) {
        return zenmevoVideoActivity.blurryImage;
    }

    /**
     * adState is stored here because the close button's behaviour depends on it.
     */
    private void renderAd(int state, AdInfo adInfo) {
        this.adState = state;
        AdSdkLog.logInfo(StringDecoder.decode("", "") + state);
        // With no icon the URL stays empty, so the card binders skip the image load.
        String iconUrl = "";
        if (adInfo.icon != null) {
            iconUrl = adInfo.icon.url;
        }

        // Variant 1 fills only the first end card; variant 2 also fills the second card, which the
        // close button reveals later.
        if (state == 1) {
            bindFirstCard(iconUrl, adInfo.title, adInfo.desc);
        } else if (state == 2) {
            this.bindFirstCard(iconUrl, adInfo.title, adInfo.desc);
            this.bindSecondCard(iconUrl, adInfo.title, adInfo.desc);
        }
    }

    private void bindFirstCard(String iconUrl, String title, String desc) {
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).apply(new RequestOptions().bitmapTransform(new RoundedCorners(AppUtils.dpToPx(this, 6)))).into(icon);
        }
        this.title.setText(title);
        this.desc.setText(desc);
    }

    private void bindSecondCard(String iconUrl, String title, String desc) {
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).apply(new RequestOptions().bitmapTransform(new RoundedCorners(AppUtils.dpToPx(this, 6)))).into(secondIcon);
        }
        // The second card shows the ad title as its button text.
        this.secondClickButton.setText(title);
    }

    /**
     * Returns the value it was given, so callers can use it as an expression.
     */
    public static boolean setPlayerHidden(ZenmevoVideoActivity zenmevoVideoActivity, boolean playerHidden) {
        zenmevoVideoActivity.playerHidden = playerHidden;
        return playerHidden;
    }

    private void bindViews() {
        playerView = findViewById(R.id.playerView);
        closeButton = findViewById(R.id.iv_close);
        audioButton = findViewById(R.id.iv_audio);
        countDownText = findViewById(R.id.tv_count_down);

        playingContainer = findViewById(R.id.ll_playing_container);
        playingIcon = findViewById(R.id.iv_icon_ing);
        playingTitle = findViewById(R.id.tv_title_ing);
        playingDesc = findViewById(R.id.tv_desc_ing);
        playingClickButton = findViewById(R.id.tv_click_ing);

        firstPlayedContainer = findViewById(R.id.fl_played_container_first);
        icon = findViewById(R.id.iv_icon);
        title = findViewById(R.id.tv_title);
        clickButton = findViewById(R.id.tv_click);
        desc = findViewById(R.id.tv_desc);

        secondPlayedContainer = findViewById(R.id.fl_played_container_second);
        secondIcon = findViewById(R.id.iv_icon_second);
        secondClickButton = findViewById(R.id.tv_click_second);

        blurryImage = findViewById(R.id.iv_blurry);

        topContainer = findViewById(R.id.ll_top_container);
    }

    /**
     * Muting stores the current volume before setting it to 0. Unmuting restores it only if
     * something was stored, since -1 marks none. Example: volume 0.8, mute stores 0.8 and sets 0,
     * unmute sets 0.8 again.
     */
    private void setMuted(boolean muted) {
        if (this.player == null) {
            return;
        }
        if (muted) {
            this.savedVolume = player.getVolume();
            this.player.setVolume(0);
        } else {
            if (this.savedVolume != -1f) {
                this.player.setVolume(savedVolume);
            }
        }
    }

    private void setClickListeners() {
        // Variant 1 closes on the first tap. Variant 2 first reveals the second card and drops
        // adState to 1, so the next tap finishes. If no variant was rendered, adState is 0 and a
        // tap only lowers it.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAdState(ZenmevoVideoActivity.this) == 1) {
                    finish();
                    return;
                }
                if (getAdState(ZenmevoVideoActivity.this) == 2) {
                    getSecondPlayedContainer(ZenmevoVideoActivity.this).setVisibility(View.VISIBLE);
                }
                ZenmevoVideoActivity.decrementAdState(ZenmevoVideoActivity.this);
            }
        });
        this.secondClickButton.setOnClickListener(this.clickListener);
        this.clickButton.setOnClickListener(this.clickListener);
        this.playingClickButton.setOnClickListener(this.clickListener);
        this.audioButton.setOnClickListener(this.clickListener);
    }

    /**
     * All three call-to-action buttons share this path: open the click URL with an intent, report
     * a click with the ad id, and tell the listener with a null AdInfo. Nothing happens without ad
     * info or a URL.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_click || viewId == R.id.tv_click_ing || viewId == R.id.tv_click_second) {
                AdInfo adInfo = viewModel.adInfo.getValue();
                if (adInfo != null) {
                    String url = adInfo.clickUrl;
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(StringDecoder.decode("", ""));
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        sendEvent(ZenmevoVideoActivity.this, StringDecoder.decode("", ""), adInfo.id);
                        if (ZenmevoVideoActivity.getListener() != null) {
                            ZenmevoVideoActivity.getListener().onAdClicked(null);
                        }
                    }
                }
                return;
            }

            if (viewId == R.id.iv_audio) {
                // Toggling goes through the view model, and the audioMuted observer then updates
                // both the icon and the player volume.
                viewModel.toggleAudio();
            }
        }
    };


    private void startPlayer() {
        AdInfo adInfo = this.viewModel.adInfo.getValue();
        // The page closes when the ad, its video block or the video URL is missing, before any
        // player is created.
        if (adInfo == null) {
            finish();
            return;
        }
        AdInfo.VideoInfo videoInfo = adInfo.video;
        if (videoInfo == null) {
            finish();
            return;
        }
        String videoUrl = videoInfo.url;
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }

        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
        // Playback goes through the cache's proxy URL rather than the raw video URL.
        String videoPath = VideoCache.get(this).getProxyUrl(videoUrl);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoPath));
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        this.player = new ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build();
        this.player.setMediaSource(mediaSource);
        this.player.setPlayWhenReady(true);
        this.playerView.setPlayer(this.player);
        this.playerView.requestFocus();
        // The listener is attached before prepare() so no state change is missed, including the
        // first STATE_READY.
        this.player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                onPlayerStateChanged(playbackState);
            }
        });
        this.player.prepare();
        this.player.play();

        // The show event and onAdShown(null) fire once, when playback is set up, not when the
        // first frame renders.
        LiveData<AdInfo> adLiveData = this.viewModel.adInfo;
        if (adLiveData.getValue() != null) {
            String sessionId = adLiveData.getValue().id;
            sendEvent(this, StringDecoder.decode("", ""), sessionId);
            AdStateListener adStateListener = getListener();
            if (adStateListener != null) {
                adStateListener.onAdShown(null);
            }
        }

    }

    public void onPlayerStateChanged(int playbackState) {
        // Playback finished: swap the playing UI for the end card and close button, then report
        // completion.
        if (playbackState == Player.STATE_ENDED) {
            // 视频播放完成, 这里做一些UI的变更
            this.playingContainer.setVisibility(View.GONE);
            this.countDownText.setVisibility(View.GONE);
            this.topContainer.setVisibility(View.GONE);

            // The player view is hidden only when the blurred backdrop loaded, so it never hides
            // to leave an empty screen.
            if (playerHidden) {
                this.playerView.setVisibility(View.GONE);
            }

            this.firstPlayedContainer.setVisibility(View.VISIBLE);
            this.closeButton.setVisibility(View.VISIBLE);
            LiveData<AdInfo> adLiveData = this.viewModel.adInfo;
            if (adLiveData.getValue() != null) {
                String sessionId = adLiveData.getValue().id;
                sendEvent(this, StringDecoder.decode("", ""), sessionId);
                AdStateListener adStateListener = getListener();
                if (adStateListener != null) {
                    adStateListener.onVideoCompleted(null);
                }
            }
        } else if (playbackState == Player.STATE_READY) {
            // 视频开始播放, 播放器UI变更
            this.closeButton.setVisibility(View.GONE);
            this.countDownText.setVisibility(View.VISIBLE);
            this.topContainer.setVisibility(View.VISIBLE);

            // READY can fire again after buffering, so any queued task is removed before posting;
            // this keeps at most one countdown chain running.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            updateCountDown();

            LiveData<AdInfo> adLiveData = this.viewModel.adInfo;
            // playStartReported keeps the start event to one report per activity even when READY
            // repeats.
            if (adLiveData.getValue() != null && !playStartReported) {
                playStartReported = true;
                String sessionId = adLiveData.getValue().id;
                sendEvent(this, StringDecoder.decode("", ""), sessionId);
            }
        }
    }

    public static void handleAdChanged(ZenmevoVideoActivity zenmevoVideoActivity, AdInfo adInfo) {
        zenmevoVideoActivity.bindAd(adInfo);
    }

    public static void tickCountDown(ZenmevoVideoActivity zenmevoVideoActivity) {
        zenmevoVideoActivity.updateCountDown();
    }

    /**
     * Returns the value before the decrement, like a postfix i--.
     */
    public static int decrementAdState(ZenmevoVideoActivity zenmevoVideoActivity) {
        int i = zenmevoVideoActivity.adState;
        zenmevoVideoActivity.adState = i - 1;
        return i;
    }

    /**
     * Each run refreshes the countdown and requeues itself after pollDelayMillis while the player
     * stays in STATE_READY. Once the state leaves READY, for example while buffering or at the
     * end, the chain stops until the next READY posts it again.
     */
    public class PlaybackProgressTask implements Runnable {
        private PlaybackProgressTask() {
        }

        @Override
        public void run() {
            tickCountDown(ZenmevoVideoActivity.this);
            if (getPlayer(ZenmevoVideoActivity.this).getPlaybackState() == Player.STATE_READY) {
                // 500ms之后会触发下一轮计算
                getHandler(ZenmevoVideoActivity.this).postDelayed(this, pollDelayMillis);
            }
        }
    }

    public static Handler getHandler(ZenmevoVideoActivity zenmevoVideoActivity) {
        return zenmevoVideoActivity.handler;
    }

    public static ExoPlayer getPlayer(ZenmevoVideoActivity zenmevoVideoActivity) {
        return zenmevoVideoActivity.player;
    }

    /**
     * Both guards make a call before setup, or after the player is gone, a no-op.
     */
    private void updateCountDown() {
        if (this.viewModel == null) {
            return;
        }

        if (this.player == null) {
            return;
        }

        // Remaining time is duration minus position. Example: 30000 ms long at position 12500 ms
        // gives 17500 ms, which TimeUtils turns into seconds. postValue hands the value to the
        // countDown observer on the main thread.
        long progress = this.player.getDuration() - this.player.getCurrentPosition();
        int seconds = TimeUtils.millisToSeconds(progress);
        this.viewModel.countDown.postValue(seconds);
    }

    private void observeViewModel() {
        // Each non-null ad update rebinds the banner, backdrop and end card.
        this.viewModel.adInfo.observe(this, new Observer<AdInfo>() {
            @Override
            public void onChanged(AdInfo adInfo) {
                handleAdChanged(ZenmevoVideoActivity.this, adInfo);
            }
        });

        this.viewModel.audioMuted.observe(this, this::updateAudioIcon);

        this.viewModel.countDown.observe(this, this::showCountDown);
    }

    public static AdStateListener getListener() {
        return adListener;
    }

    /**
     * 静态方法调用以启动激励视频Activity
     */
    public static void launch(Context context, AdStateListener adListener) {
        ZenmevoVideoActivity.adListener = adListener;

        Intent intent = new Intent(context, ZenmevoVideoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendEvent(ZenmevoVideoActivity videoActivity, String eventType, String sessionId) {
        videoActivity.postEvent(eventType, sessionId);
    }

    @SuppressLint("CheckResult")
    private void postEvent(String eventType, String sessionId) {
        // Blank input is only logged and skipped, so no request is sent without both values.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(eventType)) {
            AdSdkLog.logInfo(StringDecoder.decode("", "") + eventType + StringDecoder.decode("", "") + sessionId);
            return;
        }

        try {
            MediaType mediaType = MediaType.parse(StringDecoder.decode("", ""));
            // The body is a JSON object with the session id and event type under decoded keys,
            // sent with a decoded media type.
            JSONObject bodyJson = new JSONObject();
            bodyJson.put(StringDecoder.decode("", ""), sessionId);
            bodyJson.put(StringDecoder.decode("", ""), eventType);
            RequestBody body = RequestBody.create(mediaType, bodyJson.toString());
            // The response or error is only logged; the screen never waits for it or changes on
            // it.
            ApiClient.create(EventApi.class)
                    .report(body)
                    .subscribe(ApiClient.wrap(new ValueObserver<ResponseBody>() {
                        @Override
                        public void handleValue(ResponseBody body) {
                            try {
                                AdSdkLog.logInfo(StringDecoder.decode("", "") + eventType + " " + body.string());
                            } catch (Exception ignore) {
                            }
                        }

                        @Override
                        public void handleError(Throwable th) {
                            AdSdkLog.logInfo(StringDecoder.decode("", "") + th.getMessage());
                        }
                    }));
        } catch (Exception e) {
            // ignore exception
        }
    }

    /**
     * Playback resumes in both onStart and onResume and pauses in onPause, so the video plays only
     * while the page is in the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is kept awake from onResume until onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is cleared before the handler is dropped, so neither the countdown task nor
        // the delayed blur runs after destroy.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (player != null) {
            player.stop();
            player.release();
        }
        // The listener gets onAdClosed with a null AdInfo and is then cleared, so the static field
        // does not hold it after the page closes.
        AdStateListener adStateListener = getListener();
        if (adStateListener != null) {
            adStateListener.onAdClosed(null);
        }

        adListener = null;
    }

    @Override
    public void onBackPressed() {
        AdSdkLog.logInfo(StringDecoder.decode("", "") + (this.closeButton.getVisibility() == View.VISIBLE));
        // Back only works while the close button is visible; the STATE_READY branch hides it
        // during playback and the STATE_ENDED branch shows it again.
        if (this.closeButton.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }
}
