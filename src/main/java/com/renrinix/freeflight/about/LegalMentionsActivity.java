/*
 * Shows the legal mentions page, a localized HTML asset chosen by getUrl, in a WebView, in one of
 * two modes set by the EXTRA_IS_FROM_SPLASH_SCREEN extra. From the splash screen it shows accept
 * and refuse buttons, and accept records acceptance and moves on only after the user has scrolled
 * to the bottom of that page; otherwise a tinted back button replaces them. Link taps are caught
 * in the WebViewClient: mailto links open an email intent, and other links wait for an
 * InternetConnectionChecker result, which ConnectionCheckListener applies through the
 * package-private webview, loadUrl and isPerformingCheck fields. Back handling and the refuse
 * button can rebuild the WebView on the localized page through recreateWebView, and updateView
 * switches the buttons between that page and any other page only while the activity is resumed.
 */
package com.renrinix.freeflight.about;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.BitmapCache;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.UiUtilit;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class LegalMentionsActivity extends BaseAppCompatActivity {

    public static final String SHARED_PREFERENCES_LEGALS_MENTIONS_NAME = "legal_mentions_shared_preferences";
    public static final String PREFS_LEGALS_MENTIONS_ACCEPTED = "legal_mentions_accepted";
    public static final String EXTRA_IS_FROM_SPLASH_SCREEN = "is_from_splash_screen";
    private static final String FILE_BASE  = "legal_mentions/legals_mentions-";
    private static final String FILE_EXT   = ".html";
    private static final String URL_BASE   = "file:///android_asset/";
    private static final String DEFAULT_URL = URL_BASE + FILE_BASE + Locale.ENGLISH.getLanguage() + FILE_EXT;
    private static final String COUNTRY_PREFIX = "-r";
    private static final String ANCHOR_ANC = "sdfootnote1anc";
    private static final String ANCHOR_SYM = "sdfootnote1sym";
    public static final String URL_CHEME_MAIL_TO = "mailto:";
    private static final String LINK_ON_PARROT = "http://www.renrinix.com/";
    private static final String FACEBOOK_LEGAL_NOTICE_URL = "https://www.facebook.com/about/privacy/";
    private TextView acceptButton;
    private TextView refuseButton;
    private TextView txtScrollToBottomMessage;


    private ViewGroup mRootView;
    private boolean isFromSplashScreen;
    private AlertDialog mDialog;

    /**
     * Latched to true by the scroll listener; nothing in this class sets it back to false, so once
     * the bottom is reached, accept stays enabled for the activity's lifetime, even across
     * recreateWebView.
     */
    private boolean isReachedBottom = false;
    /**
     * True while the latest history entry is a footnote anchor; back handling then leaves the
     * activity instead of stepping through anchor entries.
     */
    private boolean mIsAnchorLink = false;
    private boolean isResumed;
    /**
     * True while the legal page itself is shown, so refuse finishes the activity; false on any
     * other page, where refuse rebuilds the WebView instead.
     */
    private boolean isRefuseAction = true;
    private boolean isPageParrot = false;
    /**
     * Cleared in onPageStarted and set in onPageFinished, so the bottom check fails while a page
     * is still loading.
     */
    private boolean pageLoaded;
    /**
     * Lets only one connection check run at a time; set before performCheck and cleared by
     * ConnectionCheckListener.
     */
    boolean isPerformingCheck = false;
    WebView webview;
    /**
     * URL held back by shouldOverrideUrlLoading until the connection check reports; the listener
     * loads it.
     */
    String loadUrl;
    /**
     * Built at field initialization with a listener bound to this activity, so every check reports
     * back here.
     */
    InternetConnectionChecker connectionChecker = new InternetConnectionChecker(new ConnectionCheckListener(this));
    private String legalMentionsURL;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_legal_mentions);

        mRootView = (ViewGroup) findViewById(R.id.layout_legal_mentions_root);


        Intent i = getIntent();
        isFromSplashScreen = false;
        if(null != i)
        {
            isFromSplashScreen = i.getBooleanExtra(EXTRA_IS_FROM_SPLASH_SCREEN, false);
        }

        acceptButton = (TextView) findViewById(R.id.text_legal_mentions_accept);
        refuseButton = (TextView) findViewById(R.id.text_legal_mentions_refuse);
        txtScrollToBottomMessage = findViewById(R.id.txtScrollToBottomMessage);

        // Splash mode: accept and refuse stay visible and the root gets the splash background;
        // otherwise both are hidden and the back button is shown.
        if (isFromSplashScreen) {
            FontUtils.applyFont(this, acceptButton);

            final LegalMentionsActivity activity = this;
            acceptButton.setOnClickListener((final View view) -> {

                // Accept only works once the bottom has been reached; before that it just reveals
                // the scroll-to-bottom hint.
                if (isReachedBottomOfWebView()) {
                    CoreManager.getInstance()
                            .getSettingsStore()
                            .setLegalMentionsShown();

                    LegalMentionsActivityStarter.startNextActivity(activity);

                    activity.finish();
                } else {
                    txtScrollToBottomMessage.setVisibility(View.VISIBLE);
                }
            });
            FontUtils.applyFont(this, refuseButton);
            refuseButton.setOnClickListener((final View view) -> {

                // On the legal page, or with no history, refuse leaves the screen; on any other
                // page it rebuilds the WebView back on the legal page.
                if (isRefuseAction || !webview.canGoBack()) {
                    activity.finish();
                } else {
                    recreateWebView();
                }

            });

            final BitmapCache bitmapCache = CoreManager.getInstance().getBitmapCache();
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            // The background bitmap is requested at the display's full size from the shared cache.
            final Bitmap bitmap = bitmapCache.getBitmap(R.drawable.splash_bg, size.x, size.y);
            mRootView.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        else
        {
            acceptButton.setVisibility(View.GONE);
            refuseButton.setVisibility(View.GONE);

            final ImageButton buttonBack = (ImageButton) findViewById(R.id.image_legal_mentions_button_back);
            buttonBack.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, buttonBack.getDrawable()));
            buttonBack.setVisibility(View.VISIBLE);
            final LegalMentionsActivity activity = this;
            buttonBack.setOnClickListener((final View view) -> {
                // onBackPressed work
                if (isPageParrot) {
                    recreateWebView();
                    isPageParrot = false;
                } else {
                    // History is walked back only when the current entry is not a footnote anchor;
                    // otherwise the normal back flow runs.
                    if (webview.canGoBack() && !mIsAnchorLink) {
                        webview.goBack();
                    } else {
                        ActivityLifeCycle.onBackPressed(activity);
                    }
                }
            });
        }
        webview = (WebView) findViewById(R.id.legalMentionsWebView);

        // Attached before loading so the first scroll of the new page can latch isReachedBottom.
        setScrollListener();

        // Kept in legalMentionsURL because updateView compares page URLs against it to tell the
        // legal page from other pages.
        legalMentionsURL = getUrl();
        webview.loadUrl(legalMentionsURL);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webview.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        }

        createWebClient();
    }

    private void setScrollListener() {
        // View.setOnScrollChangeListener needs API 23; on older devices isReachedBottom is never
        // latched and accept depends only on the direct check made when it is clicked.
        if (Build.VERSION.SDK_INT >= 23) {
            final LegalMentionsActivity activity = this;
            webview.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (isReachedBottomOfWebView()) {
                    acceptButton.setTextColor(ContextCompat.getColor(activity, R.color.green));
                    txtScrollToBottomMessage.setVisibility(View.GONE);
                    isReachedBottom = true;
                }
            });
        }
    }

    private boolean isReachedBottomOfWebView() {
        // && binds tighter than ||, so this is true once latched, or when the page has finished
        // loading, cannot scroll further down and still shows the localized legal page. Example:
        // at the bottom of a linked page, canScrollVertically(1) is false but the URL differs from
        // getUrl(), so the result is false.
        return isReachedBottom || pageLoaded && !webview.canScrollVertically(1) && webview.getUrl().equals(getUrl());
    }

    private void createWebClient() {
        webview.setWebViewClient(new WebViewClient() {
            // This override and the others down to onRenderProcessGone only delegate to the
            // WebViewClient defaults; the request-based default forwards to the String overload of
            // shouldOverrideUrlLoading below, where link handling happens.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onLoadResource(final WebView view, final String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageCommitVisible(final WebView view, final String url) {
                super.onPageCommitVisible(view, url);
                // Transparency is reapplied each time a page becomes visible so the root
                // background keeps showing through.
                view.setBackgroundColor(Color.TRANSPARENT);
                webview.setBackgroundColor(Color.TRANSPARENT);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onTooManyRedirects(final WebView view, final Message cancelMsg, final Message continueMsg) {
                super.onTooManyRedirects(view, cancelMsg, continueMsg);
            }

            @Override
            public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
            }

            @Override
            public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                // Every history update recomputes the flag, so leaving an anchor entry clears it.
                if ((url.contains(ANCHOR_ANC)) || (url.contains(ANCHOR_SYM))) {
                    mIsAnchorLink = true;
                } else {
                    mIsAnchorLink = false;
                }
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                // Only failures on URLs accepted by UiUtilit.isParrotUrl fall back to the local
                // legal page; other load errors are left to the default handling.
                if (UiUtilit.isParrotUrl(failingUrl)) {
                    webview.loadUrl(getUrl());
                    webview.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                // API 23+ variant; for main-frame failures it forwards to the older overload so both
                // paths share the same fallback.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Links containing FACEBOOK_LEGAL_NOTICE_URL start a check when none is running.
                // If one is running, the mailto test fails and the final branch still replaces
                // loadUrl, so the pending result loads the latest link.
                if (url.contains(FACEBOOK_LEGAL_NOTICE_URL) && !isPerformingCheck) {
                    loadUrl = url;
                    isPerformingCheck = true;
                    connectionChecker.performCheck(mRootView.getContext());
                    return true;
                } if (url.startsWith(URL_CHEME_MAIL_TO)) {
                    // The mailto link is turned into an email intent, and the page is reloaded so
                    // the WebView stays on its current document.
                    MailTo mailTo = MailTo.parse(url);
                    Intent i = LegalMentionsActivity.this.newEmailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                    startActivity(i);
                    view.reload();
                    return true;
                } else {
                    // Every other link is blocked here and loaded later by ConnectionCheckListener
                    // only if the device is online.
                    loadUrl = url;
                    if (!isPerformingCheck) {
                        isPerformingCheck = true;
                        connectionChecker.performCheck(mRootView.getContext());
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
                // Pages containing LINK_ON_PARROT set the flag read by back handling and make the
                // WebView non-clickable.
                if (url.contains(LINK_ON_PARROT)) {
                    isPageParrot = true;
                    webview.setClickable(false);
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                updateView(url);
            }
        });
    }

    private void recreateWebView() {
        // The old WebView is destroyed and removed, and a new one is placed below the scroll hint
        // with match-parent size, always starting on the localized legal page.
        webview.setWebChromeClient(null);
        webview.destroy();

        mRootView.removeView(webview);
        webview = new WebView(this);

        legalMentionsURL = getUrl();
        webview.loadUrl(legalMentionsURL);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.clearCache(false);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.txtScrollToBottomMessage);
        mRootView.addView(webview,params);

        // The scroll listener and client belonged to the destroyed instance, so they must be
        // attached again or bottom detection and link interception would stop.
        setScrollListener();
        createWebClient();
        // A null URL makes updateView read the new WebView's current URL.
        updateView(null);

    }


    final void showNoInternetDialog() {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated failures never stack dialogs; it can be closed only with its OK button.
        if (mDialog == null || (mDialog != null && !mDialog.isShowing())) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

            builder.setTitle(R.string.media_alert_message_error)
                    .setCancelable(false)
                    .setMessage(R.string.academy_error_connection)
                    .setNeutralButton(R.string.ok, (final DialogInterface dialog, final int which) -> dialog.dismiss());
            mDialog = builder.show();

        }
    }

    final void updateView(String url) {
        // Callers without a URL, such as recreateWebView, fall back to the WebView's current URL.
        if (url == null) {
            url = webview.getUrl();
        }
        // Outside splash mode, or while paused, the buttons are left as they are; a page finishing
        // during a pause is not reflected until the next call.
        if (isResumed && isFromSplashScreen) {
            if (url.equals(legalMentionsURL)) {
                refuseButton.setText(getString(R.string.about_legal_mentions_refuse));
                acceptButton.setVisibility(View.VISIBLE);
                isRefuseAction = true;
            } else {
                // Away from the legal page, refuse becomes a back action and accept and the scroll
                // hint are hidden.
                refuseButton.setText(getString(R.string.camera_selection_phone_back_short));
                txtScrollToBottomMessage.setVisibility(View.GONE);
                acceptButton.setVisibility(View.GONE);
                isRefuseAction = false;
            }
        }
    }

    @NonNull
    private String getUrl() {
        String current_locale = Locale.getDefault().getLanguage();

        String url;

        //Chinese has a variant per country
        if (current_locale.equals(Locale.CHINESE.getLanguage())) {
            url = FILE_BASE + current_locale + COUNTRY_PREFIX + Locale.getDefault().getCountry() + FILE_EXT;
        } else {
            url = FILE_BASE + current_locale + FILE_EXT;
        }
        try {
            // Opening the asset only tests that it exists; the stream is closed at once and
            // URL_BASE is prefixed to form a loadable URL.
            final InputStream inputStream = getAssets().open(url);
            inputStream.close();
            url = URL_BASE + url;
            return url;
        } catch (IOException e) {
            // Any missing localized file falls back to the English page.
            return DEFAULT_URL;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The screen is reported to analytics on every start, including returns from the
        // background.
        Analytic.getInstance().trackScreenLegalInformation();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // updateView acts only while this is true, so button changes happen only while the screen
        // is in the foreground.
        isResumed = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isResumed = false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // The hardware back key follows the back button's rules, except that with usable history
        // it rebuilds the WebView on the legal page instead of stepping back one entry; the key is
        // always consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            // onBackPressed work
            if (isPageParrot) {
                recreateWebView();
                isPageParrot = false;
            } else {
                if (webview.canGoBack() && !mIsAnchorLink) {
                    recreateWebView();
                } else {
                    ActivityLifeCycle.onBackPressed(this);
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private Intent newEmailIntent(String to, String subject,  String body, String cc) {
        // ACTION_SEND with the message/rfc822 type targets email apps; the recipient goes into a
        // one-element array as EXTRA_EMAIL expects, while cc is passed as a single string.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        
        return intent;
    }
}
