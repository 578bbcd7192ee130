/*
 * Shows a circular countdown that turns into a reward icon when it ends. Call setCheckTime before
 * start: it sets the seconds to count down and the bar's maximum in milliseconds. start runs a
 * CountDownTimer that updates the bar every 50 ms. On finish it hides the bar, shows the icon,
 * sets the finished flag and calls onAdRewarded on the listener. reset restores the bar and
 * cancels the timer, and detaching from the window also cancels it.
 */
package com.tordenor.core.sdk.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.identity.AppUtils;

import callbacks.InteractVideoListener;

import com.android.fyber.R;

public class IsTopProgressBarLayout extends FrameLayout {
    private IsCircleProgressBar progressBar;
    private ImageView rewardIcon;
    private CountDownTimer timer;
    /**
     * In seconds. With the default 0, start runs a zero-length timer that finishes right away.
     */
    private long checkTime = 0;
    private InteractVideoListener listener;
    public IsTopProgressBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public IsTopProgressBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IsTopProgressBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addProgressBar(context);
        addRewardIcon(context);
    }

    private void addProgressBar(Context context) {
        // The bar and the icon are the same 38dp size at the same FrameLayout position, so showing
        // one in place of the other swaps them in place.
        LayoutParams layoutParams = new LayoutParams(AppUtils.dpToPx(context, 38), AppUtils.dpToPx(context, 38));
        progressBar = new IsCircleProgressBar(context);
        addView(progressBar, layoutParams);
    }

    private void addRewardIcon(Context context) {
        LayoutParams layoutParams = new LayoutParams(AppUtils.dpToPx(context, 38), AppUtils.dpToPx(context, 38));
        rewardIcon = new ImageView(context);
        rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reward));
        // INVISIBLE, not GONE, so the icon keeps its space until the countdown ends.
        rewardIcon.setVisibility(INVISIBLE);
        addView(rewardIcon, layoutParams);
    }

    private boolean finished;
    public void reset() {
        if (rewardIcon!=null) rewardIcon.setVisibility(INVISIBLE);
        if (progressBar!=null) progressBar.setVisibility(VISIBLE);
        finished = false;
        cancelTimer();
    }
    public void start() {
        // Does not cancel an existing timer; call reset or cancelTimer first.
        timer = new CountDownTimer(checkTime*1000,50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed milliseconds: with checkTime 15 and 4000 ms left, progress is 11000.
                int current = (int)(checkTime*1000 - millisUntilFinished);
                if (progressBar!=null) progressBar.setProgress(current);
            }

            @Override
            public void onFinish() {
                finished = true;
                if (progressBar!=null) {
                    // Fills the bar to its end, since the last tick may fall short of the full
                    // time.
                    progressBar.setProgress(checkTime * 1000);
                    progressBar.setVisibility(INVISIBLE);
                }
                if (rewardIcon!=null) rewardIcon.setVisibility(VISIBLE);
                if (listener != null) listener.onAdRewarded();
                cancel();
            }
        }.start();
    }

    /**
     * True only between a finished countdown and the next reset.
     */
    public boolean getFinishState() {
        return finished;
    }

    public void cancelTimer() {
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops callbacks from touching views or the listener after the layout is removed.
        cancelTimer();
    }

    public void setCheckTime(int checkTime) {
        this.checkTime = checkTime;
        // The maximum is in milliseconds to match the tick values: 15 seconds gives 15000.
        if (progressBar!=null) progressBar.setMax(this.checkTime * 1000);
    }

    public void setInteractVideoListener(InteractVideoListener listener) {
        this.listener = listener;
    }
}
