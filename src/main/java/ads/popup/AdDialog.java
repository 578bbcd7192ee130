/*
 * Wraps a RewardVideoDialog built from a PopupConfig and turns its show, dismiss and H5 events
 * into the three Listener callbacks. The listener field is read when each event fires, so
 * setListener may be called after construction.
 */
package ads.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.tordenor.core.sdk.views.IsLinearLayout;

import dialog.RewardVideoDialog;

/** A pop-up's reward page: the H5 reward dialog, its events told to the pop-up's listener. */
public class AdDialog {

    /**
     * onClicked reports a claimed reward, not a tap on the dialog itself.
     */
    public interface Listener {
        void onShown();

        void onDismissed();

        void onClicked();
    }

    private final RewardVideoDialog dialog;
    private Listener listener;

    public AdDialog(Activity activity, PopupConfig config) {
        dialog = new RewardVideoDialog(activity, config);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (listener != null) listener.onShown();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onDismissed();
            }
        });
        dialog.setListener(new IsLinearLayout.H5Listener() {
            @Override
            public void onRewardClaimed() {
                if (listener != null) listener.onClicked();
                // Dismissing after a claim fires the dismiss listener, so onDismissed follows
                // onClicked.
                dialog.dismiss();
            }

            @Override
            public void onCloseRequested() {
                dialog.dismiss();
            }

            // Nothing here reacts to the timer's end.
            @Override
            public void onTimerFinished() {
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void pause() {
        dialog.pause();
    }

    public void resume() {
        dialog.resume();
    }

    public void destroy() {
        dialog.clearListener();
        dialog.release();
        dialog.dismiss();
    }
}
