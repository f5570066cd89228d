/*
 * Shows a looping pager of tutorial cards and a WebView overlay for opening pages. Each card gets
 * an image by position, plus a text and a video entry chosen from string-array resources by
 * position and by a language index derived from the default locale. openInBrowser loads a page at
 * once, with no connection check, and the WebViewClient shows the progress dialog while pages
 * load. onHitBack, reached from the top back button and the hardware back key, walks the web
 * history, then hides the overlay, and only then leaves the activity.
 */
package com.renrinix.freeflight.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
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

import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.UiUtilit;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight.view.InfinitePagerAdapter;
import com.renrinix.freeflight.view.InfiniteViewPager;

import java.util.Locale;

public class TutorialActivity extends BaseAppCompatActivity {

    /**
     * Entry indices into each tutorial string array, so every array needs at least two entries,
     * with English first.
     */
    private static final int ENGLISH = 0;
    private static final int FRENCH = 1;

    /**
     * Page positions. They must follow the order of the images array in onCreate, because
     * getDroneText and getDroneVideo switch on the same position the adapter receives.
     */
    private static final int MAMBO = 0;
    private static final int SWING = 1;
    private static final int AIRBORNE_CARGO = 2;
    private static final int AIRBORNE_NIGHT = 3;
    private static final int HYDROFOIL = 4;
    private static final int ROLLING_SPIDER = 5;

    private InfiniteViewPager mViewPager;

    private WebView mWebView;
    /**
     * canGoBack result from the last back press. onPageFinished reads it to hide the overlay when
     * going back reaches about:blank.
     */
    private boolean mWebViewCanGoBack;
    private ProgressDialog progress;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_tutorial);

        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Order must match the position constants. getCount comes from this array, so only
            // positions 0 to 5 are passed and the switches never reach their null return.
            int[] images = new int[] {
                    R.drawable.shop_2_mambo,
                    R.drawable.shop_3_swing,
                    R.drawable.shop_4_airborne_cargo_travis,
                    R.drawable.shop_5_airborne_night_maclane,
                    R.drawable.shop_6_hydrofoil,
                    R.drawable.shop_7_rolling_spider,
                                     };

            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Fragment getItem(int position) {

                Fragment fragment = new TutorialFragment();
                Bundle bundle = new Bundle();

                // Text and video are looked up for this position and the current locale each time
                // a page is created.
                bundle.putInt("image", images[position]);
                bundle.putString("text", getDroneText(position));
                bundle.putString("video", getDroneVideo(position));
                fragment.setArguments(bundle);

                return fragment;
            }
        };

        mViewPager = (InfiniteViewPager) findViewById(R.id.pager);

        // Wrapped for looping. The arrow buttons move with the real item index.
        final InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(adapter);
        mViewPager.setAdapter(infinitePagerAdapter);

        final ImageButton back_button = (ImageButton) findViewById(R.id.button_back);
        back_button.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, back_button.getDrawable()));
        if (back_button != null) {
            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final int position = mViewPager.getRealCurrentItem() - 1;

                    // Stops at the first page: from index 0 the target -1 is ignored. The forward
                    // button has no matching upper check.
                    if (position < 0) {
                        return;
                    }

                    mViewPager.setRealCurrentItem(position, true);
                }
            });
        }

        final ImageButton forward_button = (ImageButton) findViewById(R.id.button_forward);
        forward_button.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, forward_button.getDrawable()));
        if (forward_button != null) {
            forward_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final int position = mViewPager.getRealCurrentItem() + 1;

                    mViewPager.setRealCurrentItem(position, true);
                }
            });
        }

        final ImageButton backButton = (ImageButton) this.findViewById(R.id.button_top_back);
        backButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, backButton.getDrawable()));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onHitBack();
            }
        });

        // Not cancelable, so back can't dismiss it while a page loads.
        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.cancel();

        mWebView = (WebView) this.findViewById(R.id.mTutorialWebView);
        if (mWebView != null) {
            WebSettings settings = mWebView.getSettings();
            // Cache off, so pages are always fetched again. JavaScript is on, with the lint
            // warning suppressed on onCreate.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptEnabled(true);
            mWebView.setBackgroundColor(Color.WHITE);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Keeps every link inside this WebView by loading it here and returning true.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (progress != null) {
                        progress.show();
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Only failing addresses that the UiUtilit URL check accepts clear and hide
                    // the overlay. Other errors stay on screen.
                    if (UiUtilit.isParrotUrl(failingUrl)) {
                        mWebView.loadUrl("about:blank");
                        mWebView.setVisibility(View.GONE);
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Only main-frame errors are forwarded to the older overload, so failing
                    // sub-resources such as images or scripts don't hide the page.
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
                    // Going back onto the about:blank page used to hide the overlay hides it again
                    // instead of showing a blank page.
                    if (mWebViewCanGoBack && "about:blank".equals(url)) {
                        mWebView.setVisibility(View.GONE);
                    }
                    super.onPageFinished(view, url);
                }
            });
        }
    }

    /**
     * @return
     *         <li>{@value #ENGLISH} if user language is English</li>
     *         <li>{@value #FRENCH} if user language is French</li>
     */
    private int getDroneLanguage() {
        // Worked examples: fr_CA gives FRENCH and en_CA gives ENGLISH. de_BE gives FRENCH, since
        // France, Belgium and Luxembourg map to French whatever the language. fr_DE gives ENGLISH,
        // since only the listed countries are checked.
        Locale locale = Locale.getDefault();
        String countryCode = locale.getCountry();
        String languageCode = locale.getLanguage();
        if ("US".equals(countryCode) || "CA".equals(countryCode) || "CH".equals(countryCode)) {
            // In these three countries the language decides: French only if the language code is
            // contained in the string "fr".
            if ("fr".contains(languageCode)) {
                return FRENCH;
            } else {
                return ENGLISH;
            }
        } else if ("FR".equals(countryCode) || "BE".equals(countryCode) || "LU".equals(countryCode)) {
            return FRENCH;
        } else {
            return ENGLISH;
        }
    }

    @Nullable
    private String getDroneText(int position) {
        Resources resources = getResources();
        // The position picks the resource array and getDroneLanguage picks the entry. A position
        // matching no constant returns null.
        switch (position) {
            case MAMBO:
                return resources.getStringArray(R.array.text_tutorials_mambo)[getDroneLanguage()];
            case SWING:
                return resources.getStringArray(R.array.text_tutorials_swing)[getDroneLanguage()];
            case AIRBORNE_CARGO:
                return resources.getStringArray(R.array.text_tutorials_airbone_cargo)[getDroneLanguage()];
            case AIRBORNE_NIGHT:
                return resources.getStringArray(R.array.text_tutorials_airbone_night)[getDroneLanguage()];
            case HYDROFOIL:
                return resources.getStringArray(R.array.text_tutorials_hydrofoil)[getDroneLanguage()];
            case ROLLING_SPIDER:
                return resources.getStringArray(R.array.text_tutorials_rolling_spiders)[getDroneLanguage()];
        }
        return null;
    }

    @Nullable
    private String getDroneVideo(int position) {
        Resources resources = getResources();
        // Same mapping as getDroneText, but it reads the video arrays.
        switch (position) {
            case MAMBO:
                return resources.getStringArray(R.array.video_tutorials_mambo)[getDroneLanguage()];
            case SWING:
                return resources.getStringArray(R.array.video_tutorials_swing)[getDroneLanguage()];
            case AIRBORNE_CARGO:
                return resources.getStringArray(R.array.video_tutorials_airbone_cargo)[getDroneLanguage()];
            case AIRBORNE_NIGHT:
                return resources.getStringArray(R.array.video_tutorials_airbone_night)[getDroneLanguage()];
            case HYDROFOIL:
                return resources.getStringArray(R.array.video_tutorials_hydrofoil)[getDroneLanguage()];
            case ROLLING_SPIDER:
                return resources.getStringArray(R.array.video_tutorials_rolling_spiders)[getDroneLanguage()];
        }
        return null;
    }

    /**
     * Opens directly, unlike the store screen. History is cleared before the load, and
     * onPageStarted shows the dialog again for each page that starts.
     */
    public void openInBrowser(String url) {

        if (progress != null) {
            progress.show();
        }
        mWebView.setVisibility(View.VISIBLE);
        mWebView.clearHistory();
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Hides and cancels the dialog. Setting the field to null makes the WebViewClient's null
        // checks skip it after destruction.
        if (progress != null) {
            progress.hide();
            progress.cancel();
        }
        progress = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on key-down and hands it to onHitBack.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onHitBack();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onHitBack() {
        if (mWebView.getVisibility() == View.VISIBLE) {
            // Unlike the store screen, back also works during a load and never leaves the activity
            // while the overlay is visible. With no history, the overlay is cleared to about:blank
            // and hidden.
            mWebViewCanGoBack = mWebView.canGoBack();
            if (mWebViewCanGoBack) {
                mWebView.goBack();
            } else {
                mWebView.loadUrl("about:blank");
                mWebView.setVisibility(View.GONE);
            }
        } else {
            // With the overlay hidden, back leaves the activity through ActivityLifeCycle.
            ActivityLifeCycle.onBackPressed(this);
        }
    }
}
