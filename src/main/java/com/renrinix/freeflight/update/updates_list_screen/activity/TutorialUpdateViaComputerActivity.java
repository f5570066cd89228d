/*
 * Shows a full-screen page that explains how to update a product from a computer, with an embedded
 * WebView for the links in that text. onCreate puts a per-product, per-language URL into the
 * message, swaps its link spans for LinkSpan, and wires up the back button and the WebView client.
 * Every navigation, whether a tapped link or an in-page redirect, first stores its target in
 * loadUrl and isCleanHistory and then starts the InternetConnectionChecker. The checker's listener
 * either loads that URL on the UI thread or shows a no-connection dialog. Back first walks the
 * WebView history, then hides the WebView, and only then leaves the activity.
 */
package com.renrinix.freeflight.update.updates_list_screen.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.UiUtilit;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.util.Locale;

public class TutorialUpdateViaComputerActivity extends BaseAppCompatActivity {
    public static final String PRODUCT_KEY = "product";

    public static final int REQUEST_CODE = 1;

    /**
     * These are indices into the URL string arrays, so each url_tutorial_update array must hold
     * the English URL at index 0 and the French one at index 1.
     */
    private static final int ENGLISH = 0, FRENCH = 1;

    private ProgressDialog mProgress;
    private ProductColor mProductColor;

    private Context context;
    private View mRootLayout;
    private AlertDialog mDialog;
    private WebView mWebView;

    /**
     * Holds the pending navigation. It is written before each connectivity check and read by the
     * checker's listener once the result arrives, so it carries the target across the asynchronous
     * check.
     */
    private String loadUrl;
    /**
     * True for a fresh link tap from the text, which makes the listener reveal the WebView and
     * clear its history. It is false for redirects inside the WebView, which keep their history.
     */
    private boolean isCleanHistory;
    /**
     * Holds the canGoBack value taken at the last back press; onPageFinished reads it to hide the
     * WebView when the page reached is about:blank.
     */
    private boolean mWebViewCanGoBack;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = TutorialUpdateViaComputerActivity.this;

        // Window features have to be requested before setContentView adds content, so this order
        // cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tutorial_update_via_computer);

        // This is null when there is no intent or no extra, and getTutorialUpdateUrl then falls
        // back to its default array.
        final String productARDiscoveryID = (getIntent() != null) ? getIntent().getStringExtra(PRODUCT_KEY) : null;

        mRootLayout = findViewById(R.id.layout_tutorial_update_via_computer_root);

        final String originMessage = getString(R.string.tutorial_update_via_computer_usb_screen_message);
        // The resource text holds a placeholder token that is replaced by the tutorial URL before
        // HTML parsing, so Linkify finds a plain web URL in the text.
        final String replacedMessage = originMessage
                .replace("{bit.ly link}", getTutorialUpdateUrl(productARDiscoveryID));
        final Spannable spannableMessage = new SpannableString(Html.fromHtml(replacedMessage));
        Linkify.addLinks(spannableMessage, Linkify.WEB_URLS);

        // Convert all web links from Urlspan to LinkSpan
        final URLSpan[] spans = spannableMessage.getSpans(0, spannableMessage.length(), URLSpan.class);
        // Each URLSpan, whether from HTML anchors or from Linkify, is replaced by a LinkSpan over
        // the same range. A tap then loads inside this screen instead of going through URLSpan's
        // default click.
        for (final URLSpan span : spans) {
            spannableMessage.setSpan(new LinkSpan(span.getURL()), spannableMessage.getSpanStart(span), spannableMessage.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableMessage.removeSpan(span);
        }

        //Apply text to views
        final TextView messageView = findViewById(R.id.textview_tutorial_update_via_computer_message);
        // The movement method routes touches on the text to the spans' onClick, so a LinkSpan does
        // nothing without it.
        messageView.setMovementMethod(EnhancedLinkMovementMethod.getInstance());
        messageView.setText(spannableMessage, TextView.BufferType.SPANNABLE);
        FontUtils.applyFont(this, messageView);

        final TextView titleView = findViewById(R.id.textview_tutorial_update_via_computer_title);
        FontUtils.applyFont(this, titleView);

        //Back button
        final ImageButton holdBtn = findViewById(R.id.button_tutorial_update_via_computer_back);
        final Drawable holdBtnDrawable = holdBtn.getDrawable();
        holdBtn.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, holdBtnDrawable));
        holdBtn.setVisibility(View.VISIBLE);
        holdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onHitBack();
            }
        });

        mWebView = findViewById(R.id.mTutorialUpdateWebView);
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setBackgroundColor(Color.WHITE);

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    loadUrl = url;
                    isCleanHistory = false;

                    connectionChecker.performCheck(context);

                    return true;
                }

                @Override
                public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                    if (UiUtilit.isParrotUrl(failingUrl)) {
                        view.loadUrl("about:blank");
                        view.setBackgroundColor(Color.TRANSPARENT);
                        view.setVisibility(View.GONE);
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                    // API 23+ variant; for main-frame failures it forwards to the older callback
                    // so both paths share the same handling.
                    if (request.isForMainFrame()) {
                        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                    }
                }

                @Override
                public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                    // One ProgressDialog is created lazily and reused for every page;
                    // onPageFinished and onPause dismiss it.
                    if (mProgress == null) {
                        mProgress = new ProgressDialog(TutorialUpdateViaComputerActivity.this);
                    }
                    mProgress.show();

                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }

                    // Landing on about:blank through goBack means the history has run back to the
                    // blank page that onHitBack loaded earlier. The WebView is then hidden so the
                    // text shows again.
                    if (mWebViewCanGoBack && "about:blank".equals(url)) {
                        mWebView.setVisibility(View.GONE);
                    }

                    super.onPageFinished(view, url);
                }
            });
        }
        // Theme changes re-apply the product background, and onDestroy removes this listener.
        mProductColor = new ProductColor(this);
        mProductColor.setOnThemeChangedListener(new ProductColor.OnThemeChangedListener() {
            @Override
            public void onThemeChanged() {
                applyUiTheme();
            }
        });
    }

    /**
     * This field is set at construction, before onCreate, so the WebView client and LinkSpan can
     * use it. The listener posts to the UI thread because it touches the WebView and the dialog.
     */
    InternetConnectionChecker connectionChecker = new InternetConnectionChecker(new InternetConnectionChecker.Listener() {
        @Override
        public void onCheck(final boolean hasInternet) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasInternet) {
                        // A fresh link tap shows the WebView and drops its history, so back cannot
                        // step into pages from an earlier visit.
                        if (isCleanHistory) {
                            mWebView.setVisibility(View.VISIBLE);
                            mWebView.clearHistory();
                        }
                        mWebView.loadUrl(loadUrl);
                    } else {
                        showNoInternetDialog();
                    }
                }
            });
        }
    });

    @SuppressLint("ParcelCreator")
    private class LinkSpan extends URLSpan {
        private LinkSpan(final String url) {
            super(url);
        }

        @Override
        public void onClick(final View widget) {
            final String url = getURL();
            if (url != null) {
                isCleanHistory = true;
                openInBrowser(url);
            }
        }
    }

    /**
     * Loads into the embedded WebView, not an external browser. It queues the URL as a
     * clean-history navigation and then starts the connectivity check.
     */
    private void openInBrowser(@NonNull final String url) {
        loadUrl = url;
        isCleanHistory = true;

        connectionChecker.performCheck(this);
    }

    private void showNoInternetDialog() {
        // Does nothing while a dialog is already showing, so repeated failed checks do not stack
        // dialogs.
        if (mDialog == null || (mDialog != null && !mDialog.isShowing())) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            alertDialog
                    .setTitle(R.string.media_alert_message_error)
                    .setCancelable(false)
                    .setMessage(R.string.academy_error_connection)
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
            mDialog = alertDialog.show();
        }
    }

    /**
     * Picks the URL index from the default locale. In US, CA and CH the language decides, giving
     * FRENCH for French and ENGLISH otherwise. FR, BE and LU always get FRENCH, whatever the
     * language. Every other country gets ENGLISH. For example, fr_CA gives 1, en_CA gives 0 and
     * nl_BE gives 1.
     */
    private int getDroneLanguage() {
        final Locale locale = Locale.getDefault();

        final String countryCode = locale.getCountry();
        final String localeLanguage = locale.getLanguage();


        if ("US".equals(countryCode) || "CA".equals(countryCode) || "CH".equals(countryCode)) {
            if ("fr".contains(localeLanguage)) {
                return FRENCH;
            } else {
                return ENGLISH;
            }
        } else if ("FR".equals(countryCode) || "BE".equals(countryCode) || "LU".equals(countryCode)) {
            return FRENCH;
        }

        return ENGLISH;
    }

    @NonNull
    private String getTutorialUpdateUrl(@Nullable final String productARDiscoveryID) {
        final Resources resources = getResources();

        if (productARDiscoveryID != null) {
            switch (productARDiscoveryID) {
                case "ARDISCOVERY_PRODUCT_MINIDRONE_DELOS3":
                    return resources.getStringArray(R.array.url_tutorial_update_mambo)[getDroneLanguage()];
                case "ARDISCOVERY_PRODUCT_MINIDRONE_WINGX":
                    return resources.getStringArray(R.array.url_tutorial_update_swing)[getDroneLanguage()];
                case "ARDISCOVERY_PRODUCT_BLESERVICE":
                    return resources.getStringArray(R.array.url_tutorial_update_rolling_spiders)[getDroneLanguage()];
                case "ARDISCOVERY_PRODUCT_MINIDRONE_EVO_BRICK":
                    return resources.getStringArray(R.array.url_tutorial_update_airbone_cargo)[getDroneLanguage()];
                case "ARDISCOVERY_PRODUCT_MINIDRONE_EVO_LIGHT":
                    return resources.getStringArray(R.array.url_tutorial_update_airbone_night)[getDroneLanguage()];
                case "ARDISCOVERY_PRODUCT_MINIDRONE_EVO_HYDROFOIL":
                    return resources.getStringArray(R.array.url_tutorial_update_hydrofoil)[getDroneLanguage()];
            }
        }

        //default value
        return resources.getStringArray(R.array.url_tutorial_update_mambo)[getDroneLanguage()];
    }

    private void applyUiTheme() {
        if (mRootLayout != null) {
            mRootLayout.setBackground(mProductColor.getProductBackgroundDrawable());
        }
    }

    @Override
    protected void onPause() {
        // Dismissing the dialog here keeps it from outliving the visible activity while a page is
        // still loading.
        if (mProgress != null)
            mProgress.dismiss();

        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // The listener is cleared before destroy so theme callbacks no longer reach this finished
        // activity.
        mProductColor.setOnThemeChangedListener(null);
        mProductColor.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the down event of the back key is consumed, so onHitBack runs once per press; all
        // other keys get the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onHitBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back works in three steps. It goes back in the WebView history when it can. Otherwise it
     * blanks and hides the visible WebView, returning to the text. When the WebView is already
     * hidden, it leaves through ActivityLifeCycle.onBackPressed.
     */
    private void onHitBack() {
        if (mWebView.getVisibility() == View.VISIBLE) {
            mWebViewCanGoBack = mWebView.canGoBack();

            if (mWebViewCanGoBack) {
                mWebView.goBack();
            } else {
                mWebView.loadUrl("about:blank");
                mWebView.setVisibility(View.GONE);
            }
        } else {
            ActivityLifeCycle.onBackPressed(this);
        }
    }
}
