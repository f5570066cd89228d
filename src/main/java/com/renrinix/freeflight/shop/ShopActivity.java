/*
 * Shows a store screen: a looping pager of product cards, or an index passed in the starting
 * intent, opens a matching page inside a full-screen WebView overlay. Opening a page goes through
 * openInBrowser, which shows the progress dialog, stores the address and asks an
 * InternetConnectionChecker. Its callback, moved onto the UI thread, either loads the page or
 * shows an error dialog. The WebViewClient drives the progress dialog during loads and hides the
 * overlay on some failures. onHitBack, reached from the top back button and the hardware back key,
 * walks the web history before hiding the overlay or leaving the activity.
 */
package com.renrinix.freeflight.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.UiUtilit;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight.view.InfinitePagerAdapter;
import com.renrinix.freeflight.view.InfiniteViewPager;

public class ShopActivity extends BaseAppCompatActivity {

    /**
     * Intent extra holding an index into urls. When it is absent (default -1) or out of range, the
     * pager is shown instead.
     */
    public static final String OPEN_URL_AT_STARTUP_KEY = "open_url_at_startup";
    /**
     * Index constants into urls and images. onCreate checks the same two indices as the literals 0
     * and 1 to pick the title.
     */
    public static final int ACCESSORIES = 0;
    public static final int MAMBO = 1;

    /**
     * Parallel to images: the adapter reads urls[position] alongside images[position] while its
     * count comes from images.length, so both arrays must keep the same length and order.
     */
    private final String[] urls = new String[] {
            "http://store.example/buy-spare-parts-rolling-spider-detection/",
            "http://store.example/buy-drone/mambo-detection/",
            "http://store.example/buy-drone/swing-detection/",
            "http://store.example/buy-drone/airborne-cargo-detection/",
            "http://store.example/buy-drone/airborne-night-detection/",
            "http://store.example/buy-drone/hydrofoil-detection/",
                               };

    private final int[] images = new int[] {
            R.drawable.shop_1_accessories,
            R.drawable.shop_2_mambo,
            R.drawable.shop_3_swing,
            R.drawable.shop_4_airborne_cargo_travis,
            R.drawable.shop_5_airborne_night_maclane,
            R.drawable.shop_6_hydrofoil,
                                            };

    private InfiniteViewPager mViewPager;
    private TextView mTitleTextView;
    private WebView mWebView;
    /**
     * True when a page was opened from the starting intent. In that mode, backing out with no
     * history, or pressing OK in the no-connection dialog, leaves the activity, since the pager
     * was never set up.
     */
    private boolean mURLOpenedAtStartup = false;
    /**
     * canGoBack result from the last back press. onPageFinished uses it to hide the overlay when
     * going back lands on about:blank.
     */
    private boolean mWebViewCanGoBack;
    /**
     * Shared by openInBrowser, the WebViewClient and the connection callback. onDestroy sets it to
     * null, and every use checks for null first, so late callbacks skip it.
     */
    private ProgressDialog progress;
    private AlertDialog mDialog;
    /**
     * Address saved by openInBrowser and read later by openUrl, once the connection check reports
     * success.
     */
    private String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_shop);

        final ImageButton backButton = (ImageButton) this.findViewById(R.id.button_top_back);
        backButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, backButton.getDrawable()));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onHitBack();
            }
        });

        mTitleTextView = (TextView) this.findViewById(R.id.shop_title);

        progress = new ProgressDialog(this);
        // Not cancelable, so back can't dismiss it during a load; onHitBack also ignores back
        // while it is showing.
        progress.setCancelable(false);
        progress.cancel();

        mWebView = (WebView) this.findViewById(R.id.mShopWebView);
        if (mWebView != null) {
            WebSettings settings = mWebView.getSettings();
            // No cache, so pages are fetched again on each visit. JavaScript is enabled, with the
            // lint warning suppressed on onCreate.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptEnabled(true);
            mWebView.setBackgroundColor(Color.WHITE);
            mWebView.setWebViewClient(mWebViewClient);
        }
        Intent startupIntent = getIntent();
        if (startupIntent != null) {
            int openURLIndex = startupIntent.getIntExtra(OPEN_URL_AT_STARTUP_KEY, -1);
            // Example: extra 1 sets the second title and opens urls[1]. Extras 2 to 5 open their
            // page under the layout's default title. Extra 6 or -1 falls through to the pager.
            if (openURLIndex >= 0 && openURLIndex < urls.length) {
                mURLOpenedAtStartup = true;
                if (openURLIndex == 0) {
                    mTitleTextView.setText(R.string.welcome_accessories);
                }
                else if (openURLIndex == 1) {
                    mTitleTextView.setText(R.string.welcome_minidrones);
                }
                openInBrowser(urls[openURLIndex]);
                // Returns early: in this mode the pager and its arrow buttons are never set up.
                return;
            }
        }

        // Builds each page from images and urls at the same position, passing the image resource
        // and address to ShopFragment as arguments.
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Fragment getItem(int position) {

                Bundle bundle = new Bundle();

                ShopFragment fragment = new ShopFragment();
                bundle.putInt(ShopFragment.IMAGE_KEY, images[position]);
                bundle.putString(ShopFragment.URL_KEY, urls[position]);

                fragment.setArguments(bundle);

                return fragment;
            }
        };

        mViewPager = (InfiniteViewPager) findViewById(R.id.pager_shop);

        // The FragmentPagerAdapter is wrapped for looping. The arrow buttons below move with
        // getRealCurrentItem and setRealCurrentItem.
        final InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(adapter);
        mViewPager.setAdapter(infinitePagerAdapter);

        final ImageButton back_button = (ImageButton) findViewById(R.id.button_shop_back);
        if (back_button != null) {
            back_button.setVisibility(View.VISIBLE);
            back_button.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, back_button.getDrawable()));
            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Steps one page back with smooth scrolling. Unlike TutorialActivity, nothing
                    // here stops the index from going below 0.
                    final int position = mViewPager.getRealCurrentItem() - 1;
                    mViewPager.setRealCurrentItem(position, true);
                }
            });
        }

        final ImageButton forward_button = (ImageButton) findViewById(R.id.button_shop_forward);
        if (forward_button != null) {
            forward_button.setVisibility(View.VISIBLE);
            forward_button.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, forward_button.getDrawable()));
            forward_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final int position = mViewPager.getRealCurrentItem() + 1;
                    mViewPager.setRealCurrentItem(position, true);
                }
            });
        }
    }

    /**
     * Entry point for ShopFragment and for onCreate. The url field must be set before
     * performCheck, because the check's callback reads it through openUrl.
     */
    public void openInBrowser(String url) {

        if (progress != null) {
            progress.show();
        }
        this.url = url;
        connectionChecker.performCheck(this);
    }

    /**
     * Runs only after a successful check, on the UI thread. clearHistory runs before loadUrl; back
     * then walks whatever history remains, and onPageFinished hides the overlay if it reaches
     * about:blank.
     */
    private void openUrl(){
        mWebView.setVisibility(View.VISIBLE);
        mWebView.clearHistory();
        mWebView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Hides and cancels the dialog before the window goes. Setting the field to null makes the
        // null checks in the callbacks skip it.
        if (progress != null) {
            progress.hide();
            progress.cancel();
        }
        progress = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on key-down, so onHitBack chooses between web history, hiding the
        // overlay and leaving.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onHitBack();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in the same WebView and returns true, so links are not handed to
            // another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at every page start, including back navigation and redirects; onPageFinished
            // cancels it.
            if (progress != null) {
                progress.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only failing addresses that the UiUtilit URL check accepts clear and hide the
            // overlay. Other failures leave the error page on screen.
            if (UiUtilit.isParrotUrl(failingUrl)) {
                mWebView.loadUrl("about:blank");
                mWebView.setVisibility(View.GONE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Newer platforms report errors here; forwarding main-frame failures to the older
            // overload keeps one handling path.
            if (request.isForMainFrame()) {
                onReceivedError(view,
                                error.getErrorCode(),
                                error.getDescription().toString(),
                                request.getUrl().toString());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progress != null) {
                progress.cancel();
            }
            // After a back press that went back in history, reaching the about:blank page used to
            // hide the overlay means no real page remains, so the overlay is hidden again.
            if (mWebViewCanGoBack && "about:blank".equals(url)) {
                mWebView.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }
    };

    private void onHitBack() {
        if (mWebView.getVisibility() == View.VISIBLE) {
            // Back presses are ignored while the progress dialog is showing.
            if (progress == null || !progress.isShowing()) {
                mWebViewCanGoBack = mWebView.canGoBack();
                if (mWebViewCanGoBack) {
                    mWebView.goBack();
                } else {
                    // With no history left: in startup mode, back leaves the activity. Otherwise
                    // the overlay is cleared to about:blank and hidden, uncovering the pager.
                    if (mURLOpenedAtStartup) {
                        ActivityLifeCycle.onBackPressed(this);
                    } else {
                        mWebView.loadUrl("about:blank");
                        mWebView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // With the overlay hidden, back leaves the activity through ActivityLifeCycle.
            ActivityLifeCycle.onBackPressed(this);
        }
    }

    /**
     * Last result from the connection check; only the check callback writes it.
     */
    private boolean hasInternetConnection = false;

    private void showNoInternetDialog() {

        // Dismisses any earlier dialog first, so repeated failed checks never stack dialogs.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // Skips the dialog when the activity is finishing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                                                                  R.style.AppCompatAlertDialogStyle);
            // Not cancelable, so only the OK button closes it.
            mDialog = builder.setTitle(R.string.media_alert_message_error)
                    .setCancelable(false)
                    .setMessage(R.string.academy_error_connection)
                    .setNeutralButton(R.string.ok,
                                      new DialogInterface.OnClickListener() {
                                          public void onClick(DialogInterface dialog, int id) {
                                              dialog.dismiss();
                                              // In startup mode there is no pager behind the
                                              // overlay, so the activity is left instead.
                                              if (mURLOpenedAtStartup) {
                                                  ActivityLifeCycle.onBackPressed(ShopActivity.this);
                                              }
                                          }
                                      }).show();
        }
    }

    /**
     * The result is posted with runOnUiThread, because the WebView and dialogs it touches must be
     * used on the UI thread.
     */
    InternetConnectionChecker connectionChecker = new InternetConnectionChecker(new InternetConnectionChecker.Listener() {
        @Override
        public void onCheck(final boolean isInternetConnection) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hasInternetConnection = isInternetConnection;
                    if (hasInternetConnection) {
                        openUrl();
                    } else {
                        // On failure, the progress dialog shown by openInBrowser is closed before
                        // the error dialog appears.
                        if (progress != null) {
                            progress.hide();
                            progress.cancel();
                        }
                        showNoInternetDialog();
                    }
                }
            });
        }
    });
}
