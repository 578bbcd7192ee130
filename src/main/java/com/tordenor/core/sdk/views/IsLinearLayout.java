/*
 * Builds a full-screen popup view: a coloured header with a back button and title above a WebView
 * that loads data.clickUrl. When data.type matches a string from StringDecoder, the header is
 * taller and also holds a gift icon, a horizontal progress bar and a countdown text. The countdown
 * does not start on construction; callers start it with startTimer or restart. When it ends,
 * finished becomes true and onTimerFinished is sent, and only after that does a tap on the
 * progress area report onRewardClaimed. Taps on links in the page that match certain prefixes or
 * substrings open other activities instead of loading in the WebView, and each such tap marks the
 * ad as clicked in AdSettingsManager.
 */
package com.tordenor.core.sdk.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.android.fyber.R;

import ads.popup.PopupConfig;

import app.identity.AppUtils;

import codec.StringDecoder;

import sdk.core.AdSettingsManager;

public class IsLinearLayout extends LinearLayout {

    /**
     * Public and possibly null; every callback path checks it before use, so events with no
     * listener are dropped.
     */
    public H5Listener h5Listener;

    public IsLinearLayout(Context context) {
        super(context);
    }
    /**
     * onCloseRequested comes from the back button or from a back key when the page has no history;
     * onRewardClaimed comes only from a progress-area tap after the timer ends.
     */
    public interface H5Listener {
        void onRewardClaimed();
        void onCloseRequested();
        void onTimerFinished();
    }public void setH5Listener(H5Listener h5Listener) {
        this.h5Listener = h5Listener;
    }
    /**
     * Set only by the two-argument constructor. buildHeader, startTimer and restart read its
     * fields, so only instances built that way can start the countdown.
     */
    private PopupConfig data;
    /**
     * Null whenever no countdown is held; cancelTimer relies on this to make repeated calls
     * harmless.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created only in the timed header branch, so it stays null for other popup types; every use
     * checks for null.
     */
    private ProgressBar progressBar;
    private TextView timerText;
    /**
     * Gates the reward tap: set to true in the timer's onFinish and cleared again by restart.
     */
    private boolean finished = false;

    private WebView webView;

    /**
     * Builds the whole view tree and starts loading the page right away. The countdown stays off
     * until startTimer or restart is called.
     */
    public IsLinearLayout(Context context, PopupConfig data){
        super(context);
        this.data = data;
        initWebView(context);
    }

    private void onRewardClick() {
        if (h5Listener != null) {
            h5Listener.onRewardClaimed();
        }
    }

    private void onCloseClick() {
        if (h5Listener != null) {
            h5Listener.onCloseRequested();
        }
    }

    private void buildHeader(Context context) {
        // The 153dp height leaves room for the progress row, which sits 60dp below the header top.
        // Other types get 63dp, enough for the back button and title only.
        int headerHeight = TextUtils.equals(data.type, StringDecoder.decode(new byte[]{}, "")) ? dpToPx(context, 153) : dpToPx(context, 63);
        LayoutParams headerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,headerHeight);
        RelativeLayout reHeader = new RelativeLayout(context);
        reHeader.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        // Added before the WebView, so in this vertical layout it stays above the page.
        addView(reHeader, headerLayoutParams);

        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backLayoutParams.leftMargin = dpToPx(context, 10);
        backLayoutParams.topMargin = dpToPx(context, 10);
        ImageView btnBack = new ImageView(context);
        btnBack.setImageResource(R.drawable.ic_back);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        reHeader.addView(btnBack, backLayoutParams);

        RelativeLayout.LayoutParams tvTitleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitleLayoutParams.topMargin = dpToPx(context, 15);
        TextView tvTitle = new TextView(context);
        // A null or empty title is replaced with a default string.
        tvTitle.setText(TextUtils.isEmpty(data.title)?StringDecoder.decode(new byte[]{}, ""):data.title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setGravity(Gravity.CENTER);
        reHeader.addView(tvTitle, tvTitleLayoutParams);

        if (TextUtils.equals(data.type, StringDecoder.decode(new byte[]{}, ""))) {
            RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressLayoutParams.topMargin = dpToPx(context, 60);

            ConstraintLayout progressWrap = new ConstraintLayout(context);
            reHeader.addView(progressWrap, progressLayoutParams);

            // The whole progress row is the tap target. Taps are ignored until the countdown has
            // finished.
            progressWrap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finished) onRewardClick();
                }
            });

            ConstraintLayout.LayoutParams imgLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            imgLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            imgLayoutParams.rightMargin = dpToPx(context, 10);
            ImageView imgGift = new ImageView(context);
            // The generated ID lets the progress bar's constraints refer to this icon.
            imgGift.setId(View.generateViewId());
            imgGift.setImageResource(R.drawable.ic_gift);
            progressWrap.addView(imgGift, imgLayoutParams);


            // Width 0 means match constraints: the bar stretches from the parent's left edge plus
            // 40dp to 10dp short of the gift icon, and is centred on the icon vertically.
            ConstraintLayout.LayoutParams pbLayoutParams = new ConstraintLayout.LayoutParams(0, dpToPx(context, 15));
            pbLayoutParams.leftMargin = dpToPx(context, 40);
            pbLayoutParams.rightMargin = dpToPx(context, 10);
            pbLayoutParams.topToTop = imgGift.getId();
            pbLayoutParams.bottomToBottom = imgGift.getId();
            pbLayoutParams.rightToLeft = imgGift.getId();
            pbLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setId(View.generateViewId());
            // The maximum is in milliseconds so it matches the timer's progress values; a duration
            // of 5 gives 5000. For a zero or negative duration the default maximum stays, and
            // startTimer never runs.
            if (data.duration > 0) progressBar.setMax(data.duration * 1000);
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_horizontal, null));
            progressWrap.addView(progressBar, pbLayoutParams);

            ConstraintLayout.LayoutParams tvTimeLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvTimeLayoutParams.leftToLeft = progressBar.getId();
            tvTimeLayoutParams.rightToRight = progressBar.getId();
            tvTimeLayoutParams.topToBottom = progressBar.getId();
            tvTimeLayoutParams.topMargin = dpToPx(context, 10);
            timerText = new TextView(context);
            timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            timerText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            timerText.setTextColor(Color.WHITE);
            // Shows the full duration in seconds between a prefix and a suffix. restart rewrites
            // the same text.
            timerText.setText(StringDecoder.decode(new byte[]{}, "") + data.duration + StringDecoder.decode(new byte[]{}, ""));
            progressWrap.addView(timerText, tvTimeLayoutParams);
        }
    }

    private void notifyTimerFinished() {
        if (h5Listener != null) {
            h5Listener.onTimerFinished();
        }
    }


    private int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initWebView(Context context) {
        // Set before any child is added, so the header and WebView stack from top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        buildHeader(context);
        // MATCH_PARENT as the second child of a vertical LinearLayout fills the height left below
        // the header.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        addView(webView, layoutParams);
        WebViewClient webViewClient = new WebViewClient() {
            @RequiresApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean flag = false;
                try {
                    String url = request.getUrl().toString();
                    if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                        flag = true;
                        Intent intent;
                        // URLs with this prefix are parsed as intent URIs. Other URLs that matched
                        // the outer prefix get an intent built from an action and the URL.
                        if (url.startsWith(StringDecoder.decode(new byte[]{}, "")))
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        else
                            intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
                        if (intent != null) {
                            // On devices that pass this AppUtils check, the intent goes to the
                            // default browser package.
                            if (AppUtils.isDeviceManufacturer()) {
                                intent.setPackage(AppUtils.getDefaultBrowserPackage(getContext()));
                            }
                            intent.addCategory(StringDecoder.decode(new byte[]{}, ""));
                            // Clearing the component and selector makes the intent resolve by
                            // action, category and data alone, not by a target written into the
                            // URI.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // setFlags replaces any flags parsed from the URI. NEW_TASK is needed
                            // because the view's context may not be an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(intent);
                    } else if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode(new byte[]{}, "")) ||
                            url.startsWith(StringDecoder.decode(new byte[]{}, "")) ||
                            url.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                        // Reached when the URL starts with any of three prefixes. The isEmpty test
                        // applies only to the first prefix, so it groups as (non-empty and first)
                        // or second or third.
                        flag = true;
                        Intent in = new Intent(StringDecoder.decode(new byte[]{}, ""));
                        in.setData(Uri.parse(url));
                        context.startActivity(in);
                    } else if (!TextUtils.isEmpty(url) && AppUtils.openExternalLink(request.getUrl(), getContext())) {
                        // openExternalLink returning true means it has already handled the URL.
                        flag = true;
                    } else if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, ""))) {
                        flag = true;
                        // If a specific package is installed, the intent is pinned to it.
                        // Otherwise the system chooses a handler for the URL.
                        if (AppUtils.isPackageInstalled(context, StringDecoder.decode(new byte[]{}, ""))) {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
                            intent.setPackage(StringDecoder.decode(new byte[]{}, ""));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
                            context.startActivity(intent);
                        }
                    }
                    if (flag) {
                        // Reached only when an activity was started without throwing, so a failed
                        // launch leaves the click unrecorded.
                        AdSettingsManager.getInstance().setAdClicked(true);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If startActivity threw after flag was set, this returns true: the WebView
                    // skips the URL, but no click is recorded.
                    return flag;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        // The page needs JavaScript and DOM storage to run.
        settings.setJavaScriptEnabled(true);// 启用 JavaScript
        settings.setDomStorageEnabled(true);//开启dom缓存

        webView.loadUrl(data.clickUrl);

        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back press first steps back through the page history and consumes the key.
                // With no history it requests close but returns false, so the key still reaches
                // other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onCloseClick();
                    }
                }
                return false;
            }
        });
    }

    /**
     * The old timer is cancelled first so two countdowns never update the same bar. The progress
     * bar is not reset here; the new timer's first tick overwrites it.
     */
    public void restart() {
        finished = false;
        cancelTimer();
        if (timerText != null)
            timerText.setText(StringDecoder.decode(new byte[]{}, "") + data.duration + StringDecoder.decode(new byte[]{}, ""));
        startTimer();
    }
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }
    /**
     * Clearing the field makes a second call a no-op and lets startTimer assign a fresh timer.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    /**
     * Runs only for the timed popup type with a positive duration. It does not cancel an existing
     * timer, so call cancelTimer or restart first to avoid losing the reference to a running one.
     */
    public void startTimer() {
        if (data.duration > 0 && TextUtils.equals(data.type, StringDecoder.decode(new byte[]{}, ""))) {
            // Runs for duration×1000 ms and ticks every 50 ms.
            countDownTimer = new CountDownTimer(data.duration * 1000, 50) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Elapsed time is the total minus the time left: with a duration of 5 and 3200
                    // ms left, progress is 1800.
                    int current = (int) (data.duration * 1000 - millisUntilFinished);
                    if (progressBar != null) {
                        progressBar.setProgress(current);
                    }
                }

                @Override
                public void onFinish() {
                    if (timerText != null)
                        timerText.setText(StringDecoder.decode(new byte[]{}, ""));
                    // The last tick may land short of the end, so the bar is set to its maximum
                    // here.
                    if (progressBar != null) progressBar.setProgress(progressBar.getMax());
                    finished = true;
                    notifyTimerFinished();
                }
            }.start();
        }
    }
}
