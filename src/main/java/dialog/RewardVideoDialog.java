/*
 * Shows an IsLinearLayout built from a PopupConfig in a full-screen, non-cancelable dialog and
 * relays the layout's H5 events to a replaceable listener. show starts the layout's timer and
 * enables AdSettingsManager; dismiss cancels the timer and disables it, so that flag tracks the
 * dialog's visibility. pause, resume and start drive the layout's reload, restart and timer
 * directly, and release only cancels the timer.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.android.fyber.R;
import com.tordenor.core.sdk.views.IsLinearLayout;

import ads.popup.PopupConfig;

import sdk.core.AdSettingsManager;

public class RewardVideoDialog extends Dialog {
    private final IsLinearLayout layout;

    private IsLinearLayout.H5Listener innerListener = null;

    /**
     * A fixed proxy registered on the layout once; replacing innerListener redirects events
     * without re-registering, and a null target drops them.
     */
    IsLinearLayout.H5Listener h5Listener = new IsLinearLayout.H5Listener() {
        @Override
        public void onRewardClaimed() {
            if (innerListener != null) {
                innerListener.onRewardClaimed();
            }
        }

        @Override
        public void onCloseRequested() {
            if (innerListener != null) {
                innerListener.onCloseRequested();
            }
        }

        @Override
        public void onTimerFinished() {
            if (innerListener != null) {
                innerListener.onTimerFinished();
            }
        }
    };

    public RewardVideoDialog(@NonNull Context context, PopupConfig config) {
        // Falls back to the library's light dialog theme.
        this(context, R.style.DefaultThemeLightDialog, config);
    }

    public RewardVideoDialog(@NonNull Context context, int themeResId, PopupConfig config) {
        super(context, themeResId);
        layout = new IsLinearLayout(context, config);
        layout.setH5Listener(h5Listener);
        // The window exists right after the super constructor, so styling can be applied here:
        // fullscreen, transparent background, zero padding and centered gravity.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        // The back key and outside touches cannot close it; closing must come through the
        // listener's handlers calling dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void clearListener() {
        innerListener = null;
    }

    public void pause() {
        if (layout != null) {
            layout.reload();
        }
    }

    public void resume() {
        if (layout != null) {
            layout.restart();
        }
    }

    public void start() {
        if (layout != null) {
            layout.startTimer();
        }
    }

    @Override
    public void dismiss() {
        // Timer cancellation and disabling AdSettingsManager follow the base dismiss on every
        // call.
        super.dismiss();
        if (layout != null) {
            layout.cancelTimer();
        }
        AdSettingsManager.getInstance().setEnabled(false);
    }

    public void release() {
        if (layout != null) {
            layout.cancelTimer();
        }
    }

    /**
     * Forwards the layout's H5 events to the given listener.
     */
    public void setListener(IsLinearLayout.H5Listener h5Listener) {
        innerListener = h5Listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layout != null) {
            // onCreate runs on the first show, so the layout is attached before show() starts its
            // timer.
            setContentView(layout);
        }
        // Size is forced to match the parent after the content is set, filling the screen despite
        // the dialog theme.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        if (layout != null) {
            layout.startTimer();
        }
        AdSettingsManager.getInstance().setEnabled(true);
    }
}
