/*
 * Shows one ad as a floating PopupWindow over an activity's content view and turns taps on it into
 * one of three actions chosen by config.action: opening the click URL, opening a market page, or
 * showing a dialog that AdPopupManager built earlier. AdPopupManager fills config and timer before
 * show is called. show counts each display through recordShown. handleClick reports back through
 * reportHidden, and close tears down the window, the view and the dialog.
 */
package ads.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.ads.FrequencyCap;
import app.util.AppHelper;
import codec.StringDecoder;

import com.tordenor.core.sdk.views.IsRelativeLayout;

public class AdPopup {

    /**
     * Ad view built by the first show and reused by later ones; close detaches it and sets it
     * null, so the next show builds a fresh view.
     */
    IsRelativeLayout layout;
    /**
     * Show counter set by AdPopupManager.loadFromJson; recordShown skips it while it is null.
     */
    FrequencyCap timer;
    /**
     * Set by AdPopupManager.loadFromJson before any show; show passes it to the layout and reads
     * config.id when the previous activity has gone.
     */
    PopupConfig config;
    /**
     * Taken from the manager's dialog map on the first tap of the dialog action and kept for later
     * taps until releaseDialog destroys it.
     */
    AdDialog dialog;

    private Activity activity;
    private final String tag = StringDecoder.decode(new byte[0], "");
    private PopupWindow popupWindow;

    /**
     * Dialog shows go to notifyShown and clicks to notifyClicked; on dismiss the listener detaches
     * itself, and handleClick attaches it again on the next tap.
     */
    private final AdDialog.Listener dialogListener = new AdDialog.Listener() {
        @Override
        public void onShown() {
            notifyShown();
        }

        @Override
        public void onDismissed() {
            dialog.setListener(null);
        }

        @Override
        public void onClicked() {
            notifyClicked();
        }
    };

    /**
     * getIdentifier returns 0 when no resource matches, so the offset falls back to 0 and the
     * popup sits exactly at marginTop.
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""),
                StringDecoder.decode(new byte[0], ""));
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Leaves popupWindow null when the activity is null or finishing; the window takes no focus
     * and ignores outside touches, so the activity keeps key input and is not dismissed by taps
     * elsewhere.
     */
    private void createPopupWindow(Activity activity, int width, int height, ViewGroup layout) {
        if (activity != null && !activity.isFinishing()) {
            popupWindow = new PopupWindow(activity);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setContentView(layout);
        }
    }

    public void releaseDialog() {
        if (dialog != null) {
            dialog.destroy();
            dialog = null;
        }
    }

    /**
     * Without a config or a live activity, the method returns before any action and before
     * reportHidden; otherwise reportHidden runs even when no action value matched.
     */
    public void handleClick() {
        if (config == null) {
            StringDecoder.decode(new byte[0], "");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            StringDecoder.decode(new byte[0], "");
            return;
        }
        if (TextUtils.equals(config.action, StringDecoder.decode(new byte[0], ""))) {
            if (!TextUtils.isEmpty(config.clickUrl)) {
                AppHelper.openUri(activity, config.clickUrl);
            }
        } else if (TextUtils.equals(config.action, StringDecoder.decode(new byte[0], ""))) {
            if (!TextUtils.isEmpty(config.button)) {
                AppHelper.openMarketPage(activity, config.button, config.clickUrl);
            }
        } else if (TextUtils.equals(config.action, StringDecoder.decode(new byte[0], ""))) {
            // The first tap looks up the dialog by config.id, which the manager registers right
            // after show; later taps resume the stored dialog and attach the listener again,
            // because onDismissed cleared it.
            if (dialog == null) {
                dialog = AdPopupManager.getInstance().getDialogs().get(config.id);
                if (dialog != null) {
                    dialog.setListener(dialogListener);
                    dialog.getDialog().show();
                }
            } else {
                dialog.resume();
                if (dialog.getDialog() != null) {
                    dialog.setListener(dialogListener);
                }
            }
        }
        AdPopupManager.getInstance().reportHidden(this);
    }

    public void pause() {
        if (dialog != null) {
            dialog.pause();
        }
    }

    /**
     * The view is removed from its parent before the window is dismissed; if removal throws,
     * layout stays set and the next show reuses it.
     */
    public void close() {
        if (layout != null) {
            try {
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                layout = null;
            } catch (Exception e) {
                StringDecoder.decode(new byte[0], "");
                e.printStackTrace();
            }
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        releaseDialog();
    }

    public void notifyShown() {
        AdPopupManager.getInstance().reportDismissed(this);
    }

    public void notifyClicked() {
        AdPopupManager.getInstance().reportClick(this);
    }

    public void resume() {
        if (dialog != null) {
            dialog.resume();
        }
    }

    public String getImageUrl() {
        return layout != null ? layout.getImage_url() : null;
    }

    /**
     * The window belongs to one activity, so when the previous activity is finishing or destroyed
     * everything is torn down and its dialog entry dropped before the new activity is stored.
     */
    public void show(Activity activity, int width, int height, int marginLeft, int marginTop) {
        StringDecoder.decode(new byte[0], "");
        StringDecoder.decode(new byte[0], "");
        StringDecoder.decode(new byte[0], "");
        StringDecoder.decode(new byte[0], "");
        if (this.activity != null && (this.activity.isFinishing() || this.activity.isDestroyed())) {
            StringDecoder.decode(new byte[0], "");
            close();
            AdPopupManager.getInstance().getDialogs().remove(config.id);
        }
        this.activity = activity;
        if (layout == null) {
            layout = new IsRelativeLayout(activity, config, width, height);
        } else {
            layout.refreshImages();
        }
        // If the activity was finishing, no window is created; isShowing then throws inside the
        // try, the catch swallows it, and recordShown is skipped.
        if (popupWindow == null) {
            createPopupWindow(this.activity, width, height, layout);
        }
        if (popupWindow != null && popupWindow.getContentView() == null) {
            popupWindow.setContentView(layout);
        }
        StringDecoder.decode(new byte[0], "");
        try {
            // The window is only opened when hidden, but recordShown runs on every successful
            // call. The y offset adds the status bar, e.g. marginTop 100 plus a 63 px bar places
            // it at 163.
            if (!popupWindow.isShowing()) {
                ViewGroup contentLayout = this.activity.findViewById(android.R.id.content);
                popupWindow.showAtLocation(contentLayout, Gravity.START | Gravity.TOP, marginLeft, marginTop + getStatusBarHeight(this.activity));
            }
            recordShown();
        } catch (Exception e) {
            StringDecoder.decode(new byte[0], "");
            e.printStackTrace();
        }
        // Set on every show, replacing the previous click listener on the same view.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    /**
     * Counts the display against the frequency cap first, then sends the shown report.
     */
    public void recordShown() {
        if (timer != null) {
            timer.recordShow();
        }
        AdPopupManager.getInstance().reportShown(this);
    }
}
