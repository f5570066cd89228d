/*
 * Shows the live-stream account screen, where the user connects Facebook or Google and then leaves
 * the screen. Each account button is debounced, sets isFacebookConnection and starts an internet
 * check; LiveConnectionCheckListener gets the result, sets needCheckSingIng and starts the sign-in
 * or shows an error dialog through this fragment's package-private members. Account callbacks from
 * StreamSocialAccountManager, and onResume, then call checkNeedCloseFragment. That method leaves
 * once either account has access, by opening OnboardActivity and finishing the host activity or by
 * popping the back stack. needCheckSingIng survives re-creation through the saved state.
 */
package com.renrinix.freeflight.piloting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.FragmentLiveConnectionBinding;
import com.renrinix.freeflight.livestream.social.OnStreamSocialAccountStateChange;
import com.renrinix.freeflight.livestream.social.StreamAccountInfo;
import com.renrinix.freeflight.livestream.social.StreamSocialAccountManager;
import com.renrinix.freeflight.livestream.social.google.StreamGoogleApi;
import com.renrinix.freeflight.network.InternetConnectionChecker;
import com.renrinix.freeflight.ui.BaseControlFragment;
import com.renrinix.freeflight.ui.onboard.OnboardActivity;
import com.renrinix.freeflight.util.ui.FontUtils;

public class LiveConnectionFragment extends BaseControlFragment
        implements OnStreamSocialAccountStateChange, View.OnClickListener {

    /**
     * Bundle key for needCheckSingIng, written in onSaveInstanceState and read in
     * onActivityCreated.
     */
    private static final String KEY_NEED_CHECK = "needCheck";

    /**
     * Inflated once and kept, so a re-created view reuses the same root and listeners.
     */
    FragmentLiveConnectionBinding binding;

    /**
     * True once a connected check has started a sign-in flow; until then checkNeedCloseFragment
     * does nothing, so opening the screen with an account already connected does not close it at
     * once.
     */
    boolean needCheckSingIng = false;

    /**
     * Picks the exit path: true opens OnboardActivity and finishes the activity, false pops the
     * back stack. It is kept only in this field, set by newInstance or setOnboardMode.
     */
    private boolean isShouldGoToOnboard = false;

    /**
     * Holds the error dialog on screen so that a new one first dismisses it, which keeps at most
     * one of the two dialogs visible.
     */
    private AlertDialog mDialog;

    /**
     * Click gate for the account buttons; isCanClick clears it, and unlockClick or an account
     * update sets it again.
     */
    private boolean canClick = true;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handlerUi = new Handler();

    /**
     * Posted one second after an accepted click to reopen the gate.
     */
    private Runnable unlockClick = () -> {
      canClick = true;
    };

    /**
     * Read by LiveConnectionCheckListener to pick Facebook (true) or Google (false) once the check
     * succeeds.
     */
    boolean isFacebookConnection = true;

    private InternetConnectionChecker connectionChecker;


    /**
     * The checker gets a listener holding this fragment, so check results reach the fragment's
     * fields and dialog methods directly.
     */
    public LiveConnectionFragment() {
        this.connectionChecker = new InternetConnectionChecker(
                new LiveConnectionCheckListener(this));
    }

    public static LiveConnectionFragment newInstance(boolean isShouldGoToOnboard) {
        LiveConnectionFragment fragment = new LiveConnectionFragment();
        fragment.isShouldGoToOnboard = isShouldGoToOnboard;
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added in onStart and removed in onStop. Account updates therefore do
        // not arrive while the fragment is stopped; onResume checks again instead.
        StreamSocialAccountManager.getInstance().addOnStreamSocialAccountStateChange(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sign-in screens may run while this fragment is stopped, so on return this checks again
        // whether an account now has access.
        if (needCheckSingIng) checkNeedCloseFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        StreamSocialAccountManager.getInstance().removeOnStreamSocialAccountStateChange(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StreamSocialAccountManager.getInstance().removeOnStreamSocialAccountStateChange(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a fragment re-created during a sign-in flow still closes when the account
        // arrives.
        outState.putBoolean(KEY_NEED_CHECK, needCheckSingIng);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to false when the key is absent.
            needCheckSingIng = savedInstanceState.getBoolean(KEY_NEED_CHECK, false);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On a later onCreateView the existing binding is returned as it is, without re-inflating
        // or re-binding the account info.
        if (binding == null) {
            binding = FragmentLiveConnectionBinding.inflate(inflater, container, false);
            // A clickable root consumes touches, so taps on empty areas do not reach views under
            // this screen.
            binding.getRoot().setFocusable(true);
            binding.getRoot().setClickable(true);

            binding.fragmentLiveConnectionGoogleButton.setOnClickListener(this);
            binding.fragmentLiveConnectionFacebookButton.setOnClickListener(this);
            binding.fragmentLiveConnectionImageClose.setOnClickListener(this);
            binding.fragmentLiveConnectionFacebookLogoutButton.setOnClickListener(this);
            binding.fragmentLiveConnectionGoogleLogoutButton.setOnClickListener(this);

            // The layout is bound to the account info object held by the manager at the time of
            // inflation.
            binding.setAccountInfo(StreamSocialAccountManager.getInstance().getAccountInfo());

            applyFont();
        }

        return binding.getRoot();
    }

    private void applyFont() {
        FragmentActivity activity = getActivity();
        // Fonts need an activity context; when detached the views keep their default typeface.
        if (activity == null) return;

        FontUtils.applyFont(activity, binding.fragmentLiveConnectionTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.fragmentLiveConnectionFacebookConnect, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(activity, binding.fragmentLiveConnectionGoogleConnect, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(activity, binding.fragmentLiveConnectionFacebookButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(activity, binding.fragmentLiveConnectionFacebookLogoutButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(activity, binding.fragmentLiveConnectionGoogleLogoutButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(activity, binding.fragmentLiveConnectionGoogleButton, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);

        FontUtils.applyFont(activity, binding.fragmentLiveConnectionAbout, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);
        FontUtils.applyFont(activity, binding.fragmentLiveConnectionDescription, FontUtils.TYPEFACE.FONT_VARIANT_BOLD);

    }

    /**
     * Toggles the Google account: signs in when the API reports a login is needed, and signs out
     * otherwise.
     */
    final void signInSingOutGoogle() {
        StreamGoogleApi googleApi = StreamSocialAccountManager.getInstance().getGoogleApi();
        if (googleApi.isNeedLogin()) {
            googleApi.signIn();
        } else {
            googleApi.signOut();
        }
    }

    @Override
    public void onFacebookAccountUpdate(boolean isSignedIn) {
        // Any account update reopens the click gate at once instead of waiting for the one-second
        // timer; only a sign-in can close the screen.
        canClick = true;
        if (isSignedIn) checkNeedCloseFragment();
    }

    @Override
    public void onYoutubeAccountUpdate(boolean isSignedIn) {
        canClick = true;
        if (isSignedIn) checkNeedCloseFragment();
    }

    /**
     * Runs only after a sign-in was started and only when Facebook or YouTube access exists. The
     * flag is cleared before leaving, so the exit runs once even if several callbacks arrive.
     */
    private void checkNeedCloseFragment() {
        if (needCheckSingIng) {
            StreamAccountInfo accountInfo =
                    StreamSocialAccountManager.getInstance().getAccountInfo();
            if (accountInfo.isFacebookAccess() || accountInfo.isYoutubeAccess()) {
                needCheckSingIng = false;
                // With no activity the flag is already cleared and nothing else happens.
                if (getActivity() != null) {
                    // In onboard mode the activity is finished even when no context was available
                    // to start OnboardActivity.
                    if (isShouldGoToOnboard) {
                        Context context = getContext();
                        if (context != null) {
                            startActivity(new Intent(context, OnboardActivity.class));
                        }
                        getActivity().finish();
                    } else {
                        closeFragment();
                    }
                }
            }
        }
    }

    /**
     * Accepts a click and closes the gate for one second. Example: a tap at 0 ms returns true, a
     * tap at 400 ms returns false, and once unlockClick runs at 1000 ms a tap returns true again.
     */
    private boolean isCanClick() {
        if (canClick) {
            canClick = false;
            // Removing any pending unlock first keeps one timer at most.
            handlerUi.removeCallbacks(unlockClick);
            handlerUi.postDelayed(unlockClick, 1000);
            return true;
        }
        return false;
    }

    /**
     * The result arrives in LiveConnectionCheckListener.onCheck; when detached no check starts,
     * and the click gate reopens only through its timer.
     */
    private void bindAndCheckInternetConnection() {
        if (getActivity() != null) {
            connectionChecker.performCheck(getActivity());
        }
    }

    final void showConnectionIssueDialog() {
        if (getActivity() == null) return;
        // A dialog already shown is dismissed before the new one is built, so two error dialogs
        // never stack.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // runOnUiThread runs the builder at once on the UI thread and posts it from any other
        // thread.
        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            // Not cancelable, so only the OK button closes it.
            builder.setTitle(R.string.media_alert_message_error)
                    .setCancelable(false)
                    .setMessage(R.string.live_authrize_error)
                    .setNeutralButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            mDialog = builder.show();
        });
    }

    final void showNoInternetDialog() {
        if (getActivity() == null) return;
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.media_alert_message_error)
                    .setCancelable(false)
                    .setMessage(R.string.academy_error_connection)
                    .setNeutralButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            mDialog = builder.show();
        });
    }

    @Override
    public void onClick(View view) {
        // For each network the login and logout buttons take the same path; the sign-in flow then
        // decides what to do. Only these four buttons use the click gate.
        switch (view.getId()) {
            case R.id.fragment_live_connection_facebook_button:
                if (isCanClick()) {
                    isFacebookConnection = true;
                    bindAndCheckInternetConnection();
                }
                break;
            case R.id.fragment_live_connection_facebook_logout_button:
                if (isCanClick()) {
                    isFacebookConnection = true;
                    bindAndCheckInternetConnection();
                }
                break;
            case R.id.fragment_live_connection_google_button:
                if (isCanClick()) {
                    isFacebookConnection = false;
                    bindAndCheckInternetConnection();
                }
                break;
            case R.id.fragment_live_connection_google_logout_button:
                if (isCanClick()) {
                    isFacebookConnection = false;
                    bindAndCheckInternetConnection();
                }
                break;
            case R.id.fragment_live_connection_image_close: {
                // The close button is not debounced and does not depend on any account state.
                Context context = getContext();
                // Without a context the screen pops the back stack even in onboard mode.
                if (isShouldGoToOnboard && context != null) {
                    startActivity(new Intent(context, OnboardActivity.class));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    closeFragment();
                }
            }
            break;
        }
    }

    private void closeFragment() {
        // Pops the most recent back-stack transaction of the manager that holds this fragment;
        // with no manager nothing happens.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    public void setOnboardMode(boolean isShouldGoToOnboard) {
        this.isShouldGoToOnboard = isShouldGoToOnboard;
    }
}
