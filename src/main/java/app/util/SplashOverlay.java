/*
 * Covers an activity's layout with a full-screen view drawn from the launcher mask image, then
 * fades it out and detaches it. One shared instance holds the last overlay shown, so showOverlay
 * must run before fadeOutAndRemove has anything to remove.
 */
package app.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.fyber.R;

/**
 * @Description Manages the splash overlay screen.
 */

public class SplashOverlay {

    /**
     * The lint suppression covers the static instance holding a View, which keeps a reference to
     * its Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance = new SplashOverlay();

    private View overlay;

    public static SplashOverlay getInstance() {
        return instance;
    }

    private View createLayout(Activity activity) {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(R.mipmap.app_launcher_mask);
        return layout;
    }

    public void fadeOutAndRemove() {
        View view = this.overlay;
        // Nothing to fade if no overlay was ever shown or it is already detached.
        if (view == null || view.getParent() == null) {
            return;
        }
        // Fades to fully transparent over 500 ms, and the view is removed only when the animation
        // ends.
        this.overlay.animate().alpha(0.0f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Checks the parent again because the view may have been detached while the
                // animation ran.
                if (overlay != null && overlay.getParent() != null) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                }
            }
        }).start();
    }

    public void showOverlay(Activity activity, ViewGroup viewGroup) {
        View createLayout = createLayout(activity);
        this.overlay = createLayout;
        // The layout params depend on the parent type. A FrameLayout gets a full-size centered
        // overlay, a RelativeLayout gets a full-width, content-high one pinned to the bottom, and
        // any other group uses its default params.
        if (viewGroup instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            viewGroup.addView(this.overlay, layoutParams);
        } else if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewGroup.addView(this.overlay, layoutParams);
        } else {
            viewGroup.addView(createLayout);
        }
    }
}
