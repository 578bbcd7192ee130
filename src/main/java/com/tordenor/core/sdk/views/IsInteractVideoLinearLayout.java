/*
 * A vertical LinearLayout that shows a web page for an interactive video between control bars,
 * whose arrangement is picked by a layout type of 1, 2 or 3. The constructors only set
 * orientation; setup() stores the timer, type, URL and title and then builds the top bar, the web
 * view and the bottom bar, and wires click listeners, in that order. Links tapped inside the page
 * are sent to outside activities, and each such hand-off marks the ad as clicked. Every close or
 * pause signal from the bars, buttons, back key and exit dialog goes through one relay listener,
 * which passes it on to the caller's listener if one is set.
 */
package com.tordenor.core.sdk.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import analytics2.AnalyticsManager;

import app.bootstrap.AppState;
import app.identity.AppUtils;

import callbacks.InteractVideoListener;

import com.android.fyber.R;

import com.tordenor.core.sdk.model.ShapeModel;

import codec.StringDecoder;


/**
 * Nothing but orientation exists until setup() runs, so a fresh instance with no setup() call
 * shows no children.
 */
public class IsInteractVideoLinearLayout extends LinearLayout {

    /**
     * Read by buildLayout and setupBottomLayout; any value other than 1, 2 or 3 adds no bars,
     * leaving the web view alone.
     */
    private int layoutType = 1;
    private String url = null;
    /**
     * Given to each timer view in pause(); set from the closeTimer argument of setup().
     */
    private int checkTime = 0;
    private String title = null;
    /**
     * May stay null; forwardListener checks it before each relay, so events before
     * setInteractVideoListener are dropped.
     */
    private InteractVideoListener interactVideoListener;
    /**
     * The control view fields below stay null unless the chosen layout type creates them, which is
     * why setClickListeners null-checks each one.
     */
    private ImageView muteButton;
    private ImageView volumeButton;
    private IsTopProgressBarLayout topProgressBar;
    private IsCountDownLayout countDownLayout;
    private IsBottomProgressBarLayout bottomProgressBar;
    private ImageView closeButton;

    private static final String decodedText = StringDecoder.decode(new byte[] {}, "");
    private WebView webView;

    /**
     * The top bar is added before the weighted web view and the bottom bar after it, which fixes
     * their vertical order; listeners come last because they test fields the earlier steps fill. A
     * second call would add a second set of children.
     */
    private void initViews() {
        buildLayout(getContext());
        addWebView(getContext());
        setupBottomLayout(getContext());
        setClickListeners();
    }

    /**
     * Does nothing when the URL is empty, so no client, settings, load or back-key handling is set
     * in that case.
     */
    private void setupWebView(final Context context) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    StringDecoder.decode(new byte[] {}, "");
                    StringDecoder.decode(new byte[] {}, "");
                    view.getUrl();
                }

                // Each branch that opens an outside activity returns true so the WebView does not
                // load the URL itself, and sets the ad-clicked flag; a URL no branch takes falls
                // through to the default handling.
                @RequiresApi(api = 21)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    boolean retval = false;

                    try {

                        String url = request.getUrl().toString();

                        // The outer decoded prefix picks the intent path; inside it, a second
                        // decoded prefix decides whether the URL is parsed as a full intent: URI
                        // or wrapped as data in a new intent.
                        if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode(new byte[] {}, "")))) {
                            Intent intent;
                            if (url.startsWith(StringDecoder.decode(new byte[] {}, ""))) {
                                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            } else {
                                intent = new Intent(StringDecoder.decode(new byte[] {}, ""), Uri.parse(url));
                            }
                            if (intent != null) {
                                // Only on devices that isDeviceManufacturer matches is the intent
                                // pinned to the default browser package.
                                if (AppUtils.isDeviceManufacturer())
                                    intent.setPackage(AppUtils.getDefaultBrowserPackage(getContext()));
                                intent.addCategory(StringDecoder.decode(new byte[] {}, ""));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // Clearing component and selector means a parsed intent: URI
                                // cannot name an exact target; the system resolves it by action,
                                // categories, data and any package set above.
                                intent.setComponent(null);
                                intent.setSelector(null);
                                // setFlags replaces rather than adds, so flags parsed from the URI
                                // are dropped; NEW_TASK lets startActivity run from a non-Activity
                                // context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            getContext().startActivity(intent);
                            retval = true;
                        } else if (!TextUtils.isEmpty(url)
                                && url.startsWith(StringDecoder.decode(new byte[] {}, ""))
                                || url.startsWith(StringDecoder.decode(new byte[] {}, ""))
                                || url.startsWith(StringDecoder.decode(new byte[] {}, ""))) {
                            // URLs matching any of the three decoded prefixes are handed to the
                            // system as data of an intent with a decoded action.
                            Intent schemeIntent = new Intent(StringDecoder.decode(new byte[] {}, ""));
                            schemeIntent.setData(Uri.parse(url));
                            context.startActivity(schemeIntent);
                            retval = true;
                        } else if (!TextUtils.isEmpty(url) && AppUtils.openExternalLink(request.getUrl(), getContext())) {
                            retval = true;
                        } else if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[] {}, ""))) {
                            // If the named package is installed the intent is pinned to it,
                            // otherwise the system picks the handler.
                            if (AppUtils.isPackageInstalled(context, StringDecoder.decode(new byte[] {}, ""))) {
                                Intent i = new Intent(StringDecoder.decode(new byte[] {}, ""), Uri.parse(url));
                                i.setPackage(StringDecoder.decode(new byte[] {}, ""));
                                context.startActivity(i);
                            } else {
                                Intent i = new Intent(StringDecoder.decode(new byte[] {}, ""), Uri.parse(url));
                                context.startActivity(i);
                            }
                            retval = true;
                        }

                        // Only handled branches reach this, so a plain in-page navigation never
                        // sets the clicked flag.
                        if (retval) {
                            sdk.core.AdSettingsManager.getInstance().setAdClicked(true);
                            return true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                    // Unhandled URLs go to the base implementation, which lets the WebView load
                    // them in place.
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
            final WebSettings webSettings = webView.getSettings();
            // JavaScript and DOM storage are turned on before loadUrl so the first page load
            // already has them.
            webSettings.setJavaScriptEnabled(true);
            if (!TextUtils.isEmpty(url)) {
                // Two decoded placeholders in the URL are swapped for the stored setting; the
                // field itself is overwritten, so resume() reloads the substituted URL.
                url = url.replace(StringDecoder.decode(new byte[] {}, ""), AnalyticsManager.getStoredSetting());
                url = url.replace(StringDecoder.decode(new byte[] {}, ""), AnalyticsManager.getStoredSetting());
            }
            webSettings.setDomStorageEnabled(true);
            webView.loadUrl(url);

            // Back steps through the page history; at its start, back is reported as a close
            webView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN counts, so one press is handled once; after onClose the
                    // method returns false, letting the back key carry on to the host.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                        forwardListener.onClose();
                    }
                    return false;
                }
            });
        }
    }

    public IsInteractVideoLinearLayout(Context context) {
        this(context, null);
    }

    public IsInteractVideoLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here; no child views are made until setup().
     */
    public IsInteractVideoLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    private void initOrientation() {
        setOrientation(VERTICAL);
    }

    /**
     * Weight 1.0 lets the web view take the height left by the 50dp bars around it.
     */
    private void addWebView(Context context) {
        webView = new WebView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f
        );
        webView.setLayoutParams(params);
        addView(webView);
        // Runs only after webView exists, since setupWebView does nothing while it is null.
        setupWebView(context);
    }

    /**
     * Builds a new drawable per call, so the two containers in layout type 3 do not share one
     * background; 8dp corners and 10dp padding on each side.
     */
    private Drawable getShapeBackground() {
        int dp10 = AppUtils.dpToPx(getContext(), 10);
        return new ShapeModel.Builder()
                .setShape(ShapeModel.ShapeType.RECTANGLE)
                .setCornerRadius(AppUtils.dpToPx(getContext(), 8))
                .setColor(Color.parseColor(StringDecoder.decode(new byte[] {}, "")))
                .setPadding(
                        dp10,
                        dp10,
                        dp10,
                        dp10
                )
                .build();
    }

    private void setClickListeners() {
        if (volumeButton != null) {
            volumeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Drawable constantVolumeButton = ContextCompat.getDrawable(getContext(), R.drawable.interact_volume_toggled);

                    // Compares constant states to see whether the toggled icon is showing and
                    // swaps to the other; only the icon changes here, no audio state is touched.
                    if (constantVolumeButton != null && constantVolumeButton.getConstantState() != null && constantVolumeButton.getConstantState().equals(volumeButton.getDrawable().getConstantState())) {
                        volumeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.interact_volume_default));
                    } else {
                        volumeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.interact_volume_toggled));
                    }
                }
            });
        }

        if (muteButton != null) {
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Drawable constantMuteButton = ContextCompat.getDrawable(getContext(), R.drawable.interact_mute_toggled);

                    // Same icon swap as the volume button, for the mute icon of layout type 3.
                    if (constantMuteButton != null && constantMuteButton.getConstantState() != null && constantMuteButton.getConstantState().equals(muteButton.getDrawable().getConstantState())) {
                        muteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.interact_mute_default));
                    } else {
                        muteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.interact_mute_toggled));
                    }
                }
            });
        }

        if (topProgressBar != null) {
            topProgressBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once the top bar's timer has finished, a tap closes and resets it; before
                    // that, the user is asked to confirm via the exit dialog.
                    if (topProgressBar.getFinishState()) {
                        forwardListener.onClose();
                        topProgressBar.reset();
                    } else {
                        showExitDialog();
                    }
                }
            });
        }

        // Both views exist only in layout type 2, where the close button sits in the top bar and
        // the progress bar in the bottom bar.
        if (closeButton != null && bottomProgressBar != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the top bar and countdown, nothing is reset here after closing.
                    if (bottomProgressBar.getFinishState()) {
                        forwardListener.onClose();
                    } else {
                        showExitDialog();
                    }
                }
            });
        }

        if (countDownLayout != null) {
            countDownLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (countDownLayout.getFinishState()) {
                        forwardListener.onClose();
                        countDownLayout.reset();
                    } else {
                        showExitDialog();
                    }
                }
            });
        }
    }

    /**
     * Builds and adds the top bar for the chosen layout type; for types 1 and 2 the bar is added
     * before its children, for type 3 after.
     */
    private void buildLayout(Context context) {
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
                AppUtils.dpToPx(context, 240),
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The title sits 240dp wide, centred in the bar, and ends with an ellipsis when too long.
        titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxEms(35);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        titleText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {}, "")));
        titleText.setGravity(Gravity.CENTER);

        RelativeLayout topView = new RelativeLayout(context);

        // Type 1: a 50dp bar with the centred title and a top progress bar on the left, which gets
        // the relay listener so its close or reward events reach the caller.
        if (layoutType == 1) {
            topView.setBackground(ContextCompat.getDrawable(context, R.drawable.interact_bar_background));
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(context, 50))
            );
            addView(topView);

            topView.addView(titleText, titleViewParams);

            RelativeLayout.LayoutParams topProgressBarParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            topProgressBar = new IsTopProgressBarLayout(context);
            topProgressBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Uses this class's own dpToPx; elsewhere AppUtils.dpToPx is used for the same kind of
            // conversion.
            topProgressBarParams.leftMargin = dpToPx(context, 6);
            topView.addView(topProgressBar, topProgressBarParams);
            topProgressBar.setInteractVideoListener(forwardListener);
        } else if (layoutType == 2) {
            topView.setBackground(ContextCompat.getDrawable(context, R.drawable.interact_bar_background));
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(context, 50))
            );
            addView(topView);

            topView.addView(titleText, titleViewParams);

            RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            volumeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            volumeParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            volumeParams.leftMargin = dpToPx(context, 6);
            volumeButton = new ImageView(context);
            volumeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.interact_volume_default));
            topView.addView(volumeButton, volumeParams);

            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.rightMargin = dpToPx(context, 6);
            closeButton = new ImageView(context);
            closeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.interact_close));
            topView.addView(closeButton, closeParams);
        } else if (layoutType == 3) {
            LinearLayout countDownAndSound = new LinearLayout(getContext());
            countDownAndSound.setBackground(getShapeBackground());
            int dp12 = AppUtils.dpToPx(getContext(), 12);
            int dp6 = AppUtils.dpToPx(getContext(), 6);
            LinearLayout.LayoutParams countDownLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            countDownLayout = new IsCountDownLayout(getContext());
            countDownLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            countDownAndSound.addView(countDownLayout, countDownLayoutParams);
            countDownLayout.setInteractVideoListener(forwardListener);
            LinearLayout.LayoutParams sepLineParams = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(getContext(), 1),
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            sepLineParams.gravity = Gravity.CENTER_VERTICAL;
            View sepLineView = new View(getContext());
            sepLineView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, "")));
            // Half of dp12 gives 6dp spacing; at density 2.0, dp12 is 24px and the margin is 12px.
            sepLineParams.leftMargin = dp12 / 2;
            countDownAndSound.addView(sepLineView, sepLineParams);
            LinearLayout.LayoutParams soundLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            soundLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            muteButton = new ImageView(getContext());
            muteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.interact_mute_default));
            soundLayoutParams.leftMargin = dp12 / 2;
            countDownAndSound.addView(muteButton, soundLayoutParams);
            RelativeLayout.LayoutParams countDownAndSoundlayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            countDownAndSoundlayoutParams.leftMargin = dp12;
            countDownAndSoundlayoutParams.topMargin = dp6;
            countDownAndSoundlayoutParams.bottomMargin = dp6;
            topView.addView(countDownAndSound, countDownAndSoundlayoutParams);

            LinearLayout linearContainerTextView = new LinearLayout(getContext());
            linearContainerTextView.setBackground(getShapeBackground());
            LinearLayout.LayoutParams linearContainerTextViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxEms(35);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setText(title);
            textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {}, "")));
            // The size is in raw pixels, not sp, so 28px looks smaller on denser screens, unlike
            // the 10sp title of types 1 and 2.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
            linearContainerTextView.addView(textView, linearContainerTextViewParams);
            RelativeLayout.LayoutParams linearContainerTextViewParamsParent = new RelativeLayout.LayoutParams(
                    AppUtils.dpToPx(getContext(), 200),
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            linearContainerTextViewParamsParent.rightMargin = dp12;
            linearContainerTextViewParamsParent.topMargin = dp6;
            linearContainerTextViewParamsParent.bottomMargin = dp6;
            linearContainerTextViewParamsParent.addRule(RelativeLayout.ALIGN_PARENT_END);
            topView.addView(linearContainerTextView, linearContainerTextViewParamsParent);

            // The colour set here replaces any earlier background; the bar is added to this layout
            // only after its children are in place.
            topView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, "")));
            topView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(context, 50)));
            addView(topView);
        }
    }

    /**
     * Made at construction, before any setup(), so child views can be handed it at once; each call
     * forwards to the caller's listener only when one is set.
     */
    private final InteractVideoListener forwardListener = new InteractVideoListener() {
        @Override
        public void onClose() {
            if (interactVideoListener != null) {
                interactVideoListener.onClose();
            }
        }

        @Override
        public void onPause() {
            if (interactVideoListener != null) {
                interactVideoListener.onPause();
            }
        }

        @Override
        public void onAdRewarded() {
            if (interactVideoListener != null) {
                interactVideoListener.onAdRewarded();
            }
        }
    };

    /**
     * Choosing the negative button just dismisses the dialog; choosing the positive button sends
     * onClose through the relay.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(StringDecoder.decode(new byte[] {}, ""));
        builder.setNegativeButton(StringDecoder.decode(new byte[] {}, ""), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setPositiveButton(StringDecoder.decode(new byte[] {}, ""), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                forwardListener.onClose();
            }
        });
        builder.show();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 6dp at density 2.625 gives 15.75 +
     * 0.5 = 16.25, so 16px.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Type 1 adds a 50dp bar holding the volume icon; type 2 adds a full-width bottom progress
     * bar; type 3 and other values add nothing.
     */
    private void setupBottomLayout(Context context) {
        if (layoutType == 1) {
            RelativeLayout bottomView = new RelativeLayout(context);
            bottomView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(context, 50)));
            bottomView.setBackgroundResource(R.drawable.interact_bar_background);
            addView(bottomView);

            RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            volumeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            volumeParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            volumeParams.leftMargin = dpToPx(context, 6);
            volumeButton = new ImageView(context);
            volumeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.interact_volume_default));
            bottomView.addView(volumeButton, volumeParams);
        } else if (layoutType == 2) {
            LinearLayout.LayoutParams bottomProgressBarParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomProgressBar = new IsBottomProgressBarLayout(context);
            // The bottom progress bar gets the relay listener so its events reach the caller, and
            // it must exist before setClickListeners for the close button to work.
            addView(bottomProgressBar, bottomProgressBarParams);
            bottomProgressBar.setInteractVideoListener(forwardListener);
        }
    }

    /**
     * Hands checkTime to each timer view that exists and calls start() on it, then sends onPause
     * through the relay.
     */
    public void pause() {
        if (countDownLayout != null) {
            countDownLayout.setCheckTime(checkTime);
        }
        if (topProgressBar != null) {
            topProgressBar.setCheckTime(checkTime);
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setCheckTime(checkTime);
        }
        if (countDownLayout != null)
            countDownLayout.start();
        if (topProgressBar != null)
            topProgressBar.start();
        if (bottomProgressBar != null)
            bottomProgressBar.start();
        if (forwardListener != null) {
            forwardListener.onPause();
        }
    }

    /**
     * Calls cancelTimer on each timer view that exists, then posts a reload of the stored URL to
     * the main handler so the WebView is touched on the main thread.
     */
    public void resume() {
        if (countDownLayout != null)
            countDownLayout.cancelTimer();
        if (topProgressBar != null)
            topProgressBar.cancelTimer();
        if (bottomProgressBar != null)
            bottomProgressBar.cancelTimer();
        if (topProgressBar != null)
            topProgressBar.cancelTimer();
        if (bottomProgressBar != null)
            bottomProgressBar.cancelTimer();
        if (webView != null)
            AppState.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
    }

    public void setInteractVideoListener(InteractVideoListener interactVideoListener) {
        this.interactVideoListener = interactVideoListener;
    }

    /**
     * Must be called for anything to show: the fields are set before initViews because buildLayout
     * reads layoutType and title and setupWebView reads url. Each call builds another set of
     * views.
     */
    public void setup(int closeTimer, int layoutType, String url, String titleText) {
        this.checkTime = closeTimer;
        this.layoutType = layoutType;
        this.url = url;
        this.title = titleText;
        initViews();
    }
}
