package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2 (its UI needs resources of its own): a player over Android's MediaPlayer
 * with ExoPlayer's states (idle, buffering, ready, ended) and listener. It draws no picture.
 */
public class ExoPlayer implements Player {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<Listener> listeners = new ArrayList<>();
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private float volume = 1f;

    private ExoPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            setState(STATE_READY);
            if (playWhenReady) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        // A playback error only moves the state to idle; no error callback reaches the listeners,
        // unlike ExoPlayer, which also reports the error.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            setState(STATE_IDLE);
            return true;
        });
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory factory) {
            return this;
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackStateChanged(newState);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setMediaSource(ProgressiveMediaSource source) {
        mediaItem = source.getMediaItem();
    }

    /**
     * After stop, MediaPlayer's setDataSource throws in its stopped state, so the player stays
     * idle, unlike ExoPlayer, which prepares its kept media again.
     */
    public void prepare() {
        if (state != STATE_IDLE || mediaItem == null) {
            return;
        }
        try {
            mediaPlayer.setDataSource(mediaItem.uri);
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_IDLE);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public void play() {
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        listeners.clear();
        prepared = false;
        mediaPlayer.release();
    }

    public int getPlaybackState() {
        return state;
    }

    /** Length in ms, or C.TIME_UNSET's value before the media is prepared. */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : -9223372036854775807L;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }
}
