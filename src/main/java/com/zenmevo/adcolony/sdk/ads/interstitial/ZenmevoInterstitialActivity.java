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
    private final long delayMillis = 500L;
    private float savedVolume = -1.0f;
    private final ProgressRunnable progressRunnable = new ProgressRunnable();
    private boolean playStartReported;
    private static AdListener sharedListener;

    // Shared by the two click buttons and the audio toggle
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id != R.id.tv_click && id != R.id.tv_click_ing) {
                if (id == R.id.iv_audio) {
                    viewModel.toggleAudio();
                }
                return;
            }
            AdInfo value = viewModel.adInfo.getValue();
            if (value != null) {
                String clickUrl = value.clickUrl;
                if (TextUtils.isEmpty(clickUrl)) {
                    return;
                }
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

    private void updateAudioIcon(Boolean boolValue) {
        int i = boolValue.booleanValue() ? R.drawable.ic_open_audio : R.drawable.ic_close_audio;
        Context globalContext = AdSdk.getContext();
        Glide.with(globalContext).load(i).into(this.audioButton);
        setMuted(boolValue.booleanValue());
    }

    private void setCountDown(Integer num) {
        this.countDownText.setText(String.valueOf(num));
    }

    @SuppressLint({"CheckResult"})
    private void sendReport(final String eventType, String reportCode) {
        if (TextUtils.isEmpty(reportCode) || TextUtils.isEmpty(eventType)) {
            AdSdkLog.logInfo(StringDecoder.decode("", "") + eventType + StringDecoder.decode("", "") + reportCode);
            return;
        }
        try {
            MediaType mediaTypeParse = MediaType.parse(StringDecoder.decode("", ""));
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode("", ""), reportCode);
            jSONObject.put(StringDecoder.decode("", ""), eventType);
            RequestBody requestBodyCreate = RequestBody.create(mediaTypeParse, jSONObject.toString());
            ApiClient.create(EventApi.class).report(requestBodyCreate).subscribe(ApiClient.wrap(new ValueObserver<ResponseBody>() {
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

    private void showAdInfo(AdInfo adInfo) {
        AdInfo.Icon icon = adInfo.icon;
        if (icon != null) {
            String iconUrl = icon.url;
            if (!TextUtils.isEmpty(iconUrl)) {
                new RequestOptions();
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

    private void setMuted(boolean muted) {
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer == null) {
            return;
        }
        if (muted) {
            this.savedVolume = currentPlayer.getVolume();
            this.player.setVolume(0.0f);
        } else {
            float fSavedVolume = this.savedVolume;
            if (fSavedVolume != -1.0f) {
                currentPlayer.setVolume(fSavedVolume);
            }
        }
    }

    public static ExoPlayer getPlayer(ZenmevoInterstitialActivity activity) {
        return activity.player;
    }

    private void bindViewModel() {
        this.viewModel.adInfo.observe(this, new Observer<AdInfo>() {
            @Override
            public void onChanged(AdInfo adInfo) {
                ZenmevoInterstitialActivity.bindAd(ZenmevoInterstitialActivity.this, adInfo);
            }
        });
        this.viewModel.audioMuted.observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                updateAudioIcon((Boolean) obj);
            }
        });
        this.viewModel.countDown.observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                setCountDown((Integer) obj);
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
        this.playerView = (StyledPlayerView) findViewById(R.id.playerView);
        this.closeButton = (ImageView) findViewById(R.id.iv_close);
        this.audioButton = (ImageView) findViewById(R.id.iv_audio);
        this.countDownText = (TextView) findViewById(R.id.tv_count_down);
        this.playingContainer = (LinearLayout) findViewById(R.id.ll_playing_container);
        this.iconPlaying = (ImageView) findViewById(R.id.iv_icon_ing);
        this.titlePlaying = (TextView) findViewById(R.id.tv_title_ing);
        this.descPlaying = (TextView) findViewById(R.id.tv_desc_ing);
        this.clickPlaying = (TextView) findViewById(R.id.tv_click_ing);
        this.playedContainer = (FrameLayout) findViewById(R.id.fl_played_container);
        this.icon = (ImageView) findViewById(R.id.iv_icon);
        this.title = (TextView) findViewById(R.id.tv_title);
        this.clickButton = (TextView) findViewById(R.id.tv_click);
        this.desc = (TextView) findViewById(R.id.tv_desc);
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
        DefaultDataSource.Factory progressiveMediaFactory = new DefaultDataSource.Factory(this);
        String proxyUrl = VideoCache.get(this).getProxyUrl(videoUrl);
        MediaItem mediaItem = MediaItem.fromUri(proxyUrl);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(progressiveMediaFactory).createMediaSource(mediaItem);
        DefaultMediaSourceFactory defaultExtractorsFactory = new DefaultMediaSourceFactory(progressiveMediaFactory);
        this.player = new ExoPlayer.Builder(this).setMediaSourceFactory(defaultExtractorsFactory).build();
        this.player.setMediaSource(mediaSource);
        this.player.setPlayWhenReady(true);
        this.playerView.setPlayer(this.player);
        this.playerView.requestFocus();
        this.player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int i) {
                ZenmevoInterstitialActivity.this.handlePlaybackState(i);
            }
        });
        this.player.prepare();
        this.player.play();
        LiveData liveData = this.viewModel.adInfo;
        if (liveData.getValue() != null) {
            String adId = ((AdInfo) liveData.getValue()).id;
            sendReport(StringDecoder.decode("", ""), adId);
            AdListener adListener = sharedListener;
            if (adListener != null) {
                adListener.onAdShown(null);
            }
        }
    }

    private void refreshCountDown() {
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            int seconds = TimeUtils.millisToSeconds(currentPlayer.getDuration() - this.player.getCurrentPosition());
            AdViewModel adViewModel = this.viewModel;
            if (adViewModel != null) {
                adViewModel.countDown.postValue(Integer.valueOf(seconds));
            }
        }
    }

    public void handlePlaybackState(int i) {
        if (i == 4) {
            this.closeButton.setVisibility(0);
            this.countDownText.setVisibility(8);
            this.playingContainer.setVisibility(8);
            this.playedContainer.setVisibility(0);
            this.audioButton.setVisibility(8);
            LiveData liveData = this.viewModel.adInfo;
            if (liveData.getValue() == null) {
                return;
            }
            sendReport(StringDecoder.decode("", ""), ((AdInfo) liveData.getValue()).id);
            return;
        }
        if (i != 3) {
            return;
        }
        this.closeButton.setVisibility(8);
        this.countDownText.setVisibility(0);
        this.audioButton.setVisibility(0);
        this.handler.removeCallbacks(this.progressRunnable);
        this.handler.post(this.progressRunnable);
        refreshCountDown();
        LiveData liveData2 = this.viewModel.adInfo;
        if (liveData2.getValue() == null || this.playStartReported) {
            return;
        }
        this.playStartReported = true;
        sendReport(StringDecoder.decode("", ""), ((AdInfo) liveData2.getValue()).id);
    }

    @Override
    public void onBackPressed() {
        AdSdkLog.logInfo(StringDecoder.decode("", "") + (this.closeButton.getVisibility() == 0));
        if (this.closeButton.getVisibility() == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.zenmevo_activity_interstitial);
        this.viewModel = new ViewModelProvider(this).get(AdViewModel.class);
        findViews();
        bindViewModel();
        setClickListeners();
        startPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.stop();
            this.player.release();
        }
        AdListener adListener = sharedListener;
        if (adListener != null) {
            adListener.onAdClosed(null);
        }
        sharedListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(128);
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.play();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(128);
    }

    public class ProgressRunnable implements Runnable {
        private ProgressRunnable() {
        }

        @Override // java.lang.Runnable
        public void run() {
            ZenmevoInterstitialActivity.updateCountDown(ZenmevoInterstitialActivity.this);
            if (ZenmevoInterstitialActivity.getPlayer(ZenmevoInterstitialActivity.this).getPlaybackState() == 3) {
                ZenmevoInterstitialActivity.getHandler(ZenmevoInterstitialActivity.this).postDelayed(this, 500L);
            }
        }
    }
}
