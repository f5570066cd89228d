/*
 * Runs a six-page swipeable profile editor whose pages the inner pager adapter creates on demand
 * and keeps in a fixed array, so the activity can push state, theme and flush requests to
 * whichever pages currently exist. A fragment found by tag, or added once, holds the edited
 * profile and the save state. The activity listens to it between onStart and onStop and mirrors
 * each state change on the save button, the progress bar and the pages. Pages copy their input
 * into the controller's edited profile when the pager drops them, before a save and on destroy.
 * Activity results go either to a one-shot listener or to the controller.
 */
package com.renrinix.freeflight.academy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.freeflight.BaseAppCompatActivity;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ActivityLifeCycle;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;
import com.renrinix.freeflight.view.ViewPagerIndicator;

public class ProfileEditActivity extends BaseAppCompatActivity implements ProfileEditController.StateListener
{
    /**
     * Sizes both the adapter's items array and getCount, so each position below this needs a case
     * in instantiateItem; otherwise items[position] stays null and setData throws.
     */
    private static final int PAGE_COUNT = 6;
    private static final String CONTROLLER_TAG = "controller";

    /**
     * Serves as the adapter's case label for the sharing page, its title choice and the trigger
     * for hiding the keyboard.
     */
    private static final int SOCIAL_NETWORK_POSITION = 4;

    private ViewPager mPager;
    private ProfileEditController mController;
    @NonNull
    private Button mSaveButton;
    @NonNull
    private ProfileEditController.State mState = ProfileEditController.State.STATE_DEFAULT;
    @NonNull
    private ProgressBar mSaveProgress;
    @NonNull
    private TextView mHeaderTitle;
    @NonNull
    private ProfileEditPagerAdapter mPagerAdapter;
    @SuppressWarnings("NullableProblems") //is set in onCreate
    @NonNull
    private ImageButton mBackButton;
    @SuppressWarnings("NullableProblems") //is set in onCreate
    @NonNull
    private ProductColor mProductColor;
    @SuppressWarnings("NullableProblems") //is set in onCreate
    @NonNull
    private View mRootLayout;
    @Nullable
    private InputMethodManager mInputMethodManager;

    /**
     * Time of the last accepted save-button click, used to debounce it; starts at 0, so the first
     * click always passes.
     */
    private long mSaveButtonLastCall;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final ProfileEditActivity activity = this;

        // Reuses a controller already registered under the tag, so a recreated activity does not
        // add a second one and keeps the same edited profile.
        mController = (ProfileEditController) getFragmentManager().findFragmentByTag(CONTROLLER_TAG);
        if (mController == null)
        {
            mController = new ProfileEditController();
            getFragmentManager().beginTransaction().add(mController, CONTROLLER_TAG).commit();
        }

        setContentView(R.layout.activity_profile_edit);

        mRootLayout = findViewById(R.id.layout_root_profile_edit);

        mHeaderTitle = (TextView) findViewById(R.id.text_title);
        FontUtils.applyFont(this, mHeaderTitle);

        mBackButton = (ImageButton) findViewById(R.id.button_back);
        mBackButton.setOnClickListener(v -> ActivityLifeCycle.onBackPressed(activity));
        mBackButton.setImageDrawable(ThemeTintDrawable.getTintedDrawable(this, mBackButton.getDrawable()));

        mSaveButton = (Button) findViewById(R.id.button_save);
        FontUtils.applyFont(this, mSaveButton);
        mSaveButton.setOnClickListener(v ->
        {
            // Ignores clicks within 300 ms of the last accepted one: with an accepted click at
            // 1000, a click at 1200 is dropped and one at 1350 goes through, because the stamp
            // only moves on accepted clicks.
            if ((System.currentTimeMillis() - mSaveButtonLastCall) < 300)
            {
                return;
            }
            mSaveButtonLastCall = System.currentTimeMillis();
            // STATE_CANCELING has no case, so clicks during cancellation do nothing.
            switch (mState)
            {
                case STATE_DEFAULT:
                    // Pages must flush their fields into the edited profile first, or the
                    // controller would save stale data.
                    mPagerAdapter.updateEditedProfile();
                    mController.save();
                    break;
                case STATE_SAVING:
                    mController.cancelSaving();
                    break;
            }
        });

        mSaveProgress = (ProgressBar) findViewById(R.id.progress_save);

        mPager = (ViewPager) findViewById(R.id.pager);
        final ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.view_pager_indicator);
        mPagerAdapter = new ProfileEditPagerAdapter();

        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position)
            {
                indicator.onPageSelected(position);
                mHeaderTitle.setText(mPagerAdapter.getPageTitle(position));
                mSaveButton.setVisibility(mPagerAdapter.isSaveButtonDisplayed(position) ? View.VISIBLE : View.GONE);
                // Leaving a text page for the sharing page hides any open keyboard; before
                // onCreate sets the manager, the null check skips this.
                if (position == SOCIAL_NETWORK_POSITION && mInputMethodManager != null)
                {
                    mInputMethodManager.hideSoftInputFromWindow(mPager.getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                indicator.onPageScrollStateChanged(state);
            }
        });
        indicator.setPagerAdapter(mPagerAdapter);

        mProductColor = new ProductColor(getApplicationContext());
        // Theme changes re-tint the background and every live page through applyUiTheme.
        mProductColor.setOnThemeChangedListener(() -> activity.applyUiTheme());

        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE );
    }

    @Override
    public void onBackPressed()
    {
        // Pages can block leaving, for example while an operation runs, by making the back button
        // unclickable through setClickableBackButton; system back then does nothing too.
        if (mBackButton.isClickable())
        {
            super.onBackPressed();
        }
    }

    public void setClickableBackButton(final boolean clickable)
    {
        mBackButton.setClickable(clickable);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registration starts here and unregistration happens in onStop, so state callbacks only
        // arrive while the activity is visible.
        mController.registerListener(this);
        Analytic.getInstance().trackScreenEditProfile();
    }

    @Override
    protected void onStop()
    {
        mController.unregisterListener(this);
        CoreManager.getInstance().getAcademyManager().setFacebookManagerListener(null);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Releases each live page; positions the pager never created or already dropped are null
        // and skipped.
        for (final ProfileEditView v : mPagerAdapter.items)
        {
            if (v != null)
            {
                v.destroy();
            }
        }
        mProductColor.destroy();
        // Copies any remaining page content into the controller's edited profile.
        mPagerAdapter.updateEditedProfile();
        mPager.clearOnPageChangeListeners();
        super.onDestroy();
    }

    @Override
    public void onStateChanged(@NonNull final ProfileEditController.State state)
    {
        mState = state;

        switch (mState)
        {
            case STATE_DEFAULT:
                mSaveButton.setText(R.string.profile_edit_save);
                break;
            case STATE_SAVING:
                mSaveButton.setText(R.string.cancel);
                break;
            case STATE_CANCELING:
                mSaveButton.setText(R.string.profile_edit_canceling);
                break;
        }

        // Visibility depends on both the new state and the current page, so it is recomputed here
        // as well as on page selection.
        mSaveButton.setVisibility(mPagerAdapter.isSaveButtonDisplayed(mPager.getCurrentItem()) ? View.VISIBLE : View.GONE);
        mSaveProgress.setVisibility(mState == ProfileEditController.State.STATE_SAVING || mState == ProfileEditController.State.STATE_CANCELING ? View.VISIBLE : View.GONE);

        // Only live pages get the new state now; pages created later receive it in
        // instantiateItem.
        mPagerAdapter.notifyChanged();
    }

    /**
     * Only one pending request is tracked: a later call replaces both code and listener, and
     * neither is cleared after delivery.
     */
    private int mLastRequestCode;
    @Nullable
    private ActivityResultListener mLastActivityResultListener;

    public void startActivityForResult(@NonNull final Intent intent, final int requestCode, @Nullable final ActivityResultListener listener)
    {
        mLastRequestCode = requestCode;
        mLastActivityResultListener = listener;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching code goes to the stored listener, and if that listener is null the result is
        // dropped; any other code goes to the controller.
        if (requestCode == mLastRequestCode)
        {
            if (mLastActivityResultListener != null)
            {
                mLastActivityResultListener.onActivityResult(requestCode, resultCode, data);
            }
        }
        else
        {
            mController.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void applyUiTheme()
    {
        mRootLayout.setBackground(mProductColor.getProductBackgroundDrawable());
        mPagerAdapter.applyUiTheme();
    }

    /**
     * Creates page views lazily and records them in items so the activity can reach every page the
     * pager currently holds.
     */
    private class ProfileEditPagerAdapter extends PagerAdapter
    {
        private static final int DELETE_PAGE_POSITION = 5;

        private ProfileEditView[] items = new ProfileEditView[PAGE_COUNT];

        @Override
        public int getCount()
        {
            return PAGE_COUNT;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position)
        {
            // Positions do not follow the class numbering: 1 is ProfileEditPage3View, 2 is
            // ProfileEditPage2View and 3 is ProfileEditPage5View. The first and the delete page
            // also receive the controller.
            switch (position)
            {
                case 0:
                    items[position] = new ProfileEditPage1View(ProfileEditActivity.this, mController);
                    break;
                case 1:
                    items[position] = new ProfileEditPage3View(ProfileEditActivity.this);
                    break;
                case 2:
                    items[position] = new ProfileEditPage2View(ProfileEditActivity.this);
                    break;
                case 3:
                    items[position] = new ProfileEditPage5View(ProfileEditActivity.this);
                    break;
                case SOCIAL_NETWORK_POSITION:
                    items[position] = new ProfileEditPage6View(ProfileEditActivity.this);
                    break;
                case DELETE_PAGE_POSITION:
                    items[position] = new ProfileEditPage7View(ProfileEditActivity.this, ProfileEditActivity.this.mController);
                    break;
            }
            // A new page is filled from the edited profile and given the current state before it
            // is added. It is themed last, once it is in the container.
            items[position].setData(mController.getEditedProfile());
            items[position].notifyChanged(mState);
            container.addView((View) items[position]);
            items[position].applyUiTheme(mProductColor);
            return items[position];
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object)
        {
            // Flushes a page's input before dropping it, so edits survive the pager discarding
            // off-screen pages; the slot becomes null and later loops skip it.
            if (items[position] != null)
            {
                items[position].updateEditedProfile(mController.getEditedProfile());
                items[position] = null;
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object)
        {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(final int position)
        {
            if (position == DELETE_PAGE_POSITION)
            {
                return getString(R.string.profile_edit_delete_account_button);
            }
            if (position == SOCIAL_NETWORK_POSITION)
            {
                return getString(R.string.sharing_setting);
            }
            return getString(R.string.profile_edit_title);
        }

        /**
         * Hidden only on the delete page in the default state. While saving or canceling it shows
         * on every page so cancel stays reachable: position 5 in STATE_SAVING gives true, and in
         * STATE_DEFAULT gives false.
         */
        public boolean isSaveButtonDisplayed(final int position)
        {
            return  mState == ProfileEditController.State.STATE_SAVING
                    || mState == ProfileEditController.State.STATE_CANCELING
                    || (mState == ProfileEditController.State.STATE_DEFAULT && position != DELETE_PAGE_POSITION);
        }

        /**
         * Called before each save and on destroy; writes every live page's fields into the
         * controller's current edited profile.
         */
        private void updateEditedProfile()
        {
            for (final ProfileEditView i : items)
            {
                if (i != null)
                {
                    i.updateEditedProfile(mController.getEditedProfile());
                }
            }
        }

        private void notifyChanged()
        {
            for (final ProfileEditView v : items)
            {
                if (v != null)
                {
                    v.notifyChanged(mState);
                }
            }
        }

        public void applyUiTheme()
        {
            for (final ProfileEditView i : items)
            {
                if (i != null)
                {
                    i.applyUiTheme(mProductColor);
                }
            }
        }
    }

    /**
     * Contract each page implements: setData fills it from a profile, updateEditedProfile writes
     * its input back, notifyChanged reflects the save state, applyUiTheme re-tints and destroy
     * releases it.
     */
    public interface ProfileEditView
    {
        void updateEditedProfile(@Nullable ARAcademyProfile editedProfile);

        void setData(@Nullable ARAcademyProfile profile);

        void notifyChanged(@NonNull ProfileEditController.State state);

        void applyUiTheme(@NonNull ProductColor productColor);

        void destroy();
    }

    /**
     * Receives the result of a request started through this activity's three-argument
     * startActivityForResult.
     */
    public interface ActivityResultListener
    {
        void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data);
    }
}
