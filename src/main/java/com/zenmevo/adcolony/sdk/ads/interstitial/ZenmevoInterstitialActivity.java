/*
 * Plays a full-screen video interstitial ad and reports its events. start stores the AdListener in
 * a static field, then launches the activity in a new task. onCreate finds views, binds LiveData
 * observers for ad info, mute state and countdown, then starts an ExoPlayer on the cached proxy
 * URL of the view model's video, finishing at once if there is none. Player state drives the
 * screen: READY shows the countdown and audio button and starts a 500 ms polling loop, ENDED
 * reveals the close button and end card. Shown, play-start, completion and click events are posted
 * as JSON and mirrored to the static listener, which gets onAdClosed and is cleared in onDestroy.
 */
package com.zenmevo.adcolony.sdk.ads.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.zenmevo.adcolony.sdk.AdSdk;
import com.zenmevo.adcolony.sdk.R;

import api.EventApi;
import cache.VideoCache;
import ads.AdListener;
import codec.StringDecoder;
import model.AdInfo;
import network.ApiClient;
import app.observers.ValueObserver;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import app.identity.AppUtils;
import util.AdSdkLog;
import util.TimeUtils;
import viewmodel.AdViewModel;

public class ZenmevoInterstitialActivity extends AppCompatActivity {

    private static final String tag = StringDecoder.decode("", "");
    public AdViewModel viewModel;
    private ExoPlayer player;
    private StyledPlayerView playerView;
    private ImageView closeButton;
    private ImageView audioButton;
    private TextView countDownText;
    private LinearLayout playingContainer;
    private ImageView iconPlaying;
    private TextView titlePlaying;
    private TextView descPlaying;
    private TextView clickPlaying;
    private FrameLayout playedContainer;
    private ImageView icon;
    private TextView title;
    private TextView desc;
    private TextView clickButton;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Interval in milliseconds between countdown refreshes while playback stays READY.
     */
    private final long delayMillis = 500L;
    /**
     * -1 marks that no mute has happened yet, so unmuting before any mute leaves the player volume
     * untouched.
     */
    private float savedVolume = -1.0f;
    private final ProgressRunnable progressRunnable = new ProgressRunnable();
    /**
     * READY fires again after buffering, so this flag keeps the play-start report to one per
     * activity.
     */
    private boolean playStartReported;
    /**
     * Static, so one listener is shared by every instance; a second start call replaces the first
     * listener.
     */
    private static AdListener sharedListener;

    // Shared by the two click buttons and the audio toggle
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the two click buttons open the ad; the audio button toggles the view model,
            // whose audioMuted change flows back through updateAudioIcon. Any other id is ignored.
            int id = view.getId();
            if (id != R.id.tv_click && id != R.id.tv_click_ing) {
                if (id == R.id.iv_audio) {
                    viewModel.toggleAudio();
                }
                return;
            }
            // With no ad info or an empty click URL the click does nothing: no intent, no report
            // and no listener call.
            AdInfo value = viewModel.adInfo.getValue();
            if (value != null) {
                String clickUrl = value.clickUrl;
                if (TextUtils.isEmpty(clickUrl)) {
                    return;
                }
                // Opens the click URL with an intent whose action comes from StringDecoder, then
                // reports the click with the ad id and notifies the listener.
                Intent intent = new Intent(StringDecoder.decode("", ""));
                intent.setData(Uri.parse(clickUrl));
                ZenmevoInterstitialActivity.this.startActivity(intent);
                ZenmevoInterstitialActivity.reportEvent(ZenmevoInterstitialActivity.this, StringDecoder.decode("", ""), value.id);
                if (getListener() != null) {
                    getListener().onAdClicked(null);
                }
            }
        }
    };

    public static AdListener getListener() {
        return sharedListener;
    }

    /**
     * The listener must be stored before the activity starts, because startPlayback and the click
     * handler read it. FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
     */
    public static void start(Context context, AdListener listener) {
        sharedListener = listener;
        Intent intent = new Intent(context, ZenmevoInterstitialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    public static void updateCountDown(ZenmevoInterstitialActivity activity) {
        activity.refreshCountDown();
    }

    public static void reportEvent(ZenmevoInterstitialActivity activity, String eventType, String reportCode) {
        activity.sendReport(eventType, reportCode);
    }

    public static void bindAd(ZenmevoInterstitialActivity activity, AdInfo adInfo) {
        activity.showAdInfo(adInfo);
    }

    private void updateAudioIcon(Boolean muted) {
        // Picks the icon for the new state, then applies the same state to the player's volume.
        int iconRes = muted ? R.drawable.ic_open_audio : R.drawable.ic_close_audio;
        Glide.with(AdSdk.getContext()).load(iconRes).into(this.audioButton);
        setMuted(muted);
    }

    private void setCountDown(Integer num) {
        this.countDownText.setText(String.valueOf(num));
    }

    @SuppressLint({"CheckResult"})
    private void sendReport(final String eventType, String reportCode) {
        // Both values are needed for a request, so when either is empty only a log line is
        // written.
        if (TextUtils.isEmpty(reportCode) || TextUtils.isEmpty(eventType)) {
            AdSdkLog.logInfo(StringDecoder.decode("", "") + eventType + StringDecoder.decode("", "") + reportCode);
            return;
        }
        try {
            // Builds a JSON body holding the ad id and event type under decoded key names. The
            // body is sent through EventApi, and the response or error is only logged.
            MediaType mediaType = MediaType.parse(StringDecoder.decode("", ""));
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode("", ""), reportCode);
            json.put(StringDecoder.decode("", ""), eventType);
            RequestBody body = RequestBody.create(mediaType, json.toString());
            ApiClient.create(EventApi.class).report(body).subscribe(ApiClient.wrap(new ValueObserver<ResponseBody>() {
                @Override
                public void handleValue(ResponseBody responseBody) {
                    try {
                        AdSdkLog.logInfo(StringDecoder.decode("", "") + eventType + " " + responseBody.string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void handleError(Throwable throwable) {
                    AdSdkLog.logInfo(StringDecoder.decode("", "") + throwable.getMessage());
                }
            }));
        } catch (Exception unused) {
        }
    }

    /**
     * The icon gets 6 dp rounded corners and goes to both the end card and the playing bar. A
     * missing icon or empty URL leaves both image views as they were, while title and description
     * are always set on both.
     */
    private void showAdInfo(AdInfo adInfo) {
        AdInfo.Icon icon = adInfo.icon;
        if (icon != null) {
            String iconUrl = icon.url;
            if (!TextUtils.isEmpty(iconUrl)) {
                RoundedCorners corners = new RoundedCorners(AppUtils.dpToPx(this, 6));
                RequestOptions options = RequestOptions.bitmapTransform(corners);
                Glide.with(this).load(iconUrl).apply(options).into(this.icon);
                Glide.with(this).load(iconUrl).apply(options).into(this.iconPlaying);
            }
        }
        this.title.setText(adInfo.title);
        this.titlePlaying.setText(adInfo.title);
        this.desc.setText(adInfo.desc);
        this.descPlaying.setText(adInfo.desc);
    }

    /**
     * Muting remembers the current volume before setting it to 0, and unmuting restores that
     * remembered value. Calls before the player exists are ignored.
     */
    private void setMuted(boolean muted) {
        if (this.player == null) {
            return;
        }
        if (muted) {
            this.savedVolume = this.player.getVolume();
            this.player.setVolume(0.0f);
        } else {
            if (this.savedVolume != -1.0f) {
                this.player.setVolume(this.savedVolume);
            }
        }
    }

    public static ExoPlayer getPlayer(ZenmevoInterstitialActivity activity) {
        return activity.player;
    }

    /**
     * LiveData delivers values to these observers only once the activity is started. Because
     * onCreate builds the player first, the initial mute state reaches an existing player.
     */
    private void bindViewModel() {
        this.viewModel.adInfo.observe(this, new Observer<AdInfo>() {
            @Override
            public void onChanged(AdInfo adInfo) {
                ZenmevoInterstitialActivity.bindAd(ZenmevoInterstitialActivity.this, adInfo);
            }
        });
        this.viewModel.audioMuted.observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean muted) {
                updateAudioIcon(muted);
            }
        });
        this.viewModel.countDown.observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer seconds) {
                setCountDown(seconds);
            }
        });
    }

    public static Handler getHandler(ZenmevoInterstitialActivity activity) {
        return activity.handler;
    }

    private void setClickListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZenmevoInterstitialActivity.this.onCloseClicked(view);
            }
        });
        this.clickButton.setOnClickListener(clickListener);
        this.clickPlaying.setOnClickListener(clickListener);
        this.audioButton.setOnClickListener(clickListener);
    }

    private void findViews() {
        this.playerView = findViewById(R.id.playerView);
        this.closeButton = findViewById(R.id.iv_close);
        this.audioButton = findViewById(R.id.iv_audio);
        this.countDownText = findViewById(R.id.tv_count_down);
        this.playingContainer = findViewById(R.id.ll_playing_container);
        this.iconPlaying = findViewById(R.id.iv_icon_ing);
        this.titlePlaying = findViewById(R.id.tv_title_ing);
        this.descPlaying = findViewById(R.id.tv_desc_ing);
        this.clickPlaying = findViewById(R.id.tv_click_ing);
        this.playedContainer = findViewById(R.id.fl_played_container);
        this.icon = findViewById(R.id.iv_icon);
        this.title = findViewById(R.id.tv_title);
        this.clickButton = findViewById(R.id.tv_click);
        this.desc = findViewById(R.id.tv_desc);
    }

    private void startPlayback() {
        AdInfo value = this.viewModel.adInfo.getValue();
        if (value == null) {
            finish();
            return;
        }
        AdInfo.VideoInfo video = value.video;
        if (video == null) {
            finish();
            return;
        }
        String videoUrl = video.url;
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        // The data source factory is shared by the progressive source that is actually played and
        // by the player's default source factory.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this);
        // Plays the cache proxy URL rather than the raw video URL, so the stream goes through
        // VideoCache.
        String proxyUrl = VideoCache.get(this).getProxyUrl(videoUrl);
        MediaItem mediaItem = MediaItem.fromUri(proxyUrl);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        this.player = new ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build();
        this.player.setMediaSource(mediaSource);
        this.player.setPlayWhenReady(true);
        this.playerView.setPlayer(this.player);
        this.playerView.requestFocus();
        // The state listener is attached before prepare so the first READY transition is not
        // missed.
        this.player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                ZenmevoInterstitialActivity.this.handlePlaybackState(playbackState);
            }
        });
        this.player.prepare();
        this.player.play();
        // The shown report and onAdShown are sent once per startPlayback, right after play is
        // requested rather than on the first rendered frame.
        LiveData<AdInfo> liveData = this.viewModel.adInfo;
        if (liveData.getValue() != null) {
            String adId = liveData.getValue().id;
            sendReport(StringDecoder.decode("", ""), adId);
            AdListener adListener = sharedListener;
            if (adListener != null) {
                adListener.onAdShown(null);
            }
        }
    }

    private void refreshCountDown() {
        if (this.player != null) {
            // Remaining time is duration minus position, for example 30000 − 12400 = 17600 ms,
            // converted by TimeUtils.millisToSeconds. postValue hands it to the countDown
            // observer, which sets the text.
            int seconds = TimeUtils.millisToSeconds(this.player.getDuration() - this.player.getCurrentPosition());
            if (this.viewModel != null) {
                this.viewModel.countDown.postValue(seconds);
            }
        }
    }

    public void handlePlaybackState(int playbackState) {
        // At the end, the end card and close button replace the countdown, playing bar and audio
        // button, and a completion event is reported when ad info exists.
        if (playbackState == Player.STATE_ENDED) {
            this.closeButton.setVisibility(View.VISIBLE);
            this.countDownText.setVisibility(View.GONE);
            this.playingContainer.setVisibility(View.GONE);
            this.playedContainer.setVisibility(View.VISIBLE);
            this.audioButton.setVisibility(View.GONE);
            LiveData<AdInfo> liveData = this.viewModel.adInfo;
            if (liveData.getValue() == null) {
                return;
            }
            sendReport(StringDecoder.decode("", ""), liveData.getValue().id);
            return;
        }
        // Idle and buffering states change nothing on screen.
        if (playbackState != Player.STATE_READY) {
            return;
        }
        this.closeButton.setVisibility(View.GONE);
        this.countDownText.setVisibility(View.VISIBLE);
        this.audioButton.setVisibility(View.VISIBLE);
        // Removing any pending run first keeps repeated READY events from stacking parallel
        // polling loops.
        this.handler.removeCallbacks(this.progressRunnable);
        this.handler.post(this.progressRunnable);
        refreshCountDown();
        LiveData<AdInfo> liveData = this.viewModel.adInfo;
        if (liveData.getValue() == null || this.playStartReported) {
            return;
        }
        // The flag is set before sending the report, so a second READY never repeats the
        // play-start report.
        this.playStartReported = true;
        sendReport(StringDecoder.decode("", ""), liveData.getValue().id);
    }

    @Override
    public void onBackPressed() {
        AdSdkLog.logInfo(StringDecoder.decode("", "") + (this.closeButton.getVisibility() == View.VISIBLE));
        // Back is swallowed while the close button is hidden, which handlePlaybackState does from
        // READY until the video ends.
        if (this.closeButton.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.zenmevo_activity_interstitial);
        // ViewModelProvider scopes AdViewModel to this activity, so it survives configuration
        // changes.
        this.viewModel = new ViewModelProvider(this).get(AdViewModel.class);
        findViews();
        bindViewModel();
        setClickListeners();
        // Runs last because it needs the views, observers and listeners set up above.
        startPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending ProgressRunnable posts so no countdown refresh runs against the released
        // player.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        if (this.player != null) {
            this.player.stop();
            this.player.release();
        }
        // The listener hears onAdClosed on every destroy, then the static field is cleared so a
        // later instance starts without it.
        AdListener adListener = sharedListener;
        if (adListener != null) {
            adListener.onAdClosed(null);
        }
        sharedListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen on only between resume and stop.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.player != null) {
            this.player.play();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume both resume play; onPause is the only place it is paused.
        if (this.player != null) {
            this.player.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public class ProgressRunnable implements Runnable {
        private ProgressRunnable() {
        }

        @Override
        public void run() {
            ZenmevoInterstitialActivity.updateCountDown(ZenmevoInterstitialActivity.this);
            // Reschedules itself only while the player is READY, so buffering or the end of the
            // video stops the loop until the next READY restarts it.
            if (ZenmevoInterstitialActivity.getPlayer(ZenmevoInterstitialActivity.this).getPlaybackState() == Player.STATE_READY) {
                ZenmevoInterstitialActivity.getHandler(ZenmevoInterstitialActivity.this).postDelayed(this, delayMillis);
            }
        }
    }
}
