/*
 * Singleton wrapper around Google Analytics that builds a tracker and forwards events, timings and
 * activity lifecycle calls to it. All shared state is static: the instance, the initialised flag
 * and the tracking-allowed flag. Every forwarding method does nothing until initialize has set mGa
 * and, for sends, mTracker. Exceptions from the library are caught and printed rather than thrown.
 * Tracking can be enabled later through setTrackingAvailable, which triggers initialisation. Many
 * track methods have empty bodies and send nothing.
 */
package com.renrinix.freeflight.google;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.R;

public class Analytic {

    /**
     * setLocalDispatchPeriod takes seconds, so queued hits are sent at least every 30 seconds even
     * without an explicit dispatch.
     */
    private static final int GA_DISPATCH_PERIOD = 30;
    private static final boolean GA_IS_DRY_RUN = false; /* A boolean indicating whether the library makes business logic decisions (such
       as block tracking calls) or flags hits sent to Google Analytics. */

    private GoogleAnalytics mGa;
    private Tracker mTracker;
    /**
     * May be created by getInstance before initialize runs. initialize then fills in the same
     * object.
     */
    private static Analytic mInstance;
    /**
     * Defaults to true, so the first initialize call goes ahead without setTrackingAvailable being
     * called.
     */
    private static boolean isTrackingAvailable = true;
    /**
     * Set once initialisation starts and never reset in this class, so later initialize calls do
     * nothing.
     */
    private static boolean initialized = false;

    public static void initialize(Context context, int trackingIdRes) {
        // Initialisation runs only while tracking is allowed and no initialised instance exists yet.
        if ((mInstance == null || !initialized) && isTrackingAvailable) {
            // Set before the library calls below. An exception thrown during setup still leaves
            // the flag true, so later calls skip setup.
            initialized = true;
            // Reuses an instance that getInstance may already have handed out, so existing
            // references see the tracker once it is set.
            if (mInstance == null) {
                mInstance = new Analytic();
            }

            mInstance.mGa = GoogleAnalytics.getInstance(context);
            mInstance.mGa.setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
            mInstance.mGa.setDryRun(GA_IS_DRY_RUN);

            // The tracking id comes from the string resource the caller passes in.
            mInstance.mTracker = mInstance.mGa.newTracker(context.getResources().getString(trackingIdRes));
            // The custom field is the version name plus " android", for example "undetected
            // android" when the package lookup fails.
            mInstance.mTracker.set("ga_appVersion", getVersionName(context) + " android");
            mInstance.mTracker.enableAdvertisingIdCollection(true);
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public Tracker getmTracker() {
        return mTracker;
    }

    /**
     * Creates an uninitialised instance if none exists. Its methods do nothing until initialize
     * sets mGa and mTracker.
     */
    public static Analytic getInstance() {
        if (mInstance == null) {
            mInstance = new Analytic();
        }
        return mInstance;
    }

    /**
     * Turning tracking off only blocks future initialisation. An existing tracker keeps sending,
     * because the send methods check mGa and mTracker, not this flag.
     */
    public static void setTrackingAvailable(boolean isTrackingAvailable) {
        boolean wasTrackingAvailable = Analytic.isTrackingAvailable;
        // This is assigned before the initialize call, because initialize reads the new value.
        Analytic.isTrackingAvailable = isTrackingAvailable;
        // Initialize once when tracking gets enabled
        if (!wasTrackingAvailable && isTrackingAvailable && (mInstance == null || !initialized)) {
            // Uses the application context and the app's tracking id resource. The call happens
            // only on a false-to-true change of the flag.
            initialize(FFMiniApplication.getAppContext(), R.string.traking_id);
        }
    }

    /**
     * The argument is passed on as the library's app-wide opt-out flag: true stops hits from being
     * sent.
     */
    public void setAppOptOut(boolean isWebMode) {
        if (mGa != null) {
            try {
                this.mGa.setAppOptOut(isWebMode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the activity start to the library's lifecycle reporting. Nothing happens before
     * initialize.
     */
    public void reportActivityStart(Activity obj) {
        if (mGa != null) {
            try {
                this.mGa.reportActivityStart(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reportActivityStop(Activity obj) {
        if (mGa != null) {
            try {
                this.mGa.reportActivityStop(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty body: page names are not sent.
     */
    public void trackPage(String nameOfView) {}

    /**
     * Send Custom Event to GA
     */
    public void sendEventToAnalytic(String categories, String action) {
        // Needs both mGa and mTracker. dispatchLocalHits sends queued hits at once instead of
        // waiting for the dispatch period.
        if (mGa != null && mTracker != null) {
            try {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(categories)
                        .setAction(action)
                        .build());
                mGa.dispatchLocalHits();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty body: calls to this overload send nothing.
     */
    public void sendEventToAnalytic(String nameOfObject, String categories, String action) {}

    /**
     * Adds a label and an integer value to the event.
     */
    public void sendEventToAnalytic(String categories, String action, String label, int value) {
        if (mGa != null && mTracker != null) {
            try {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(categories)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
                mGa.dispatchLocalHits();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setValue takes a primitive long, so a null value unboxes into a NullPointerException, which
     * the catch below prints.
     */
    public void sendTimingToAnalytic(String category, Long value, String name, String label) {
        if (mGa != null && mTracker != null) {
            try {
                mTracker.send(new HitBuilders.TimingBuilder()
                        .setCategory(category)
                        .setValue(value)
                        .setVariable(name)
                        .setLabel(label)
                        .build());
                mGa.dispatchLocalHits();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the overload above, but without a label.
     */
    public void sendTimingToAnalytic(String category, Long value, String name) {
        if (mGa != null && mTracker != null) {
            try {
                mTracker.send(new HitBuilders.TimingBuilder()
                        .setCategory(category)
                        .setValue(value)
                        .setVariable(name)
                        .build());
                mGa.dispatchLocalHits();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to "undetected" when the package lookup fails. A null versionName becomes "null"
     * when concatenated in initialize.
     */
    private static String getVersionName(Context context) {
        String appVersion = "undetected";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appVersion;
    }

    /* ----------------------------------------------------
    Spécificité Parrot
    ---------------------------------------------------- */

    /**
     * FEEDBACK
     */
    public void trackEvaluateLike() {}

    public void trackEvaluateLater() {}

    public void trackEvaluateNever() {}

    public void trackEvaluateProblem() {
        // Goes to the three-string overload, whose body is empty, so no hit is sent.
        sendEventToAnalytic("Evaluate", "evaluate_problem", null);
    }


    /**
     * UI
     */

    public void trackDrone() {}

    /* ********************
        Pages
     ******************** */

    public void trackScreenWelcome() {}

    /**
     * This and the following page trackers have empty bodies: callers compile and run, but nothing
     * reaches analytics.
     */
    public void trackScreenAbout() {}

    public void trackScreenBuyDrone() {}

    public void trackScreenEditProfile() {}

    public void trackScreenFlightDetails() {}

    public void trackScreenHUB() {}

    public void trackScreenLegalInformation() {}

    public void trackScreenMyFlights() {}

    public void trackScreenMyProfile() {}

    public void trackScreenRemoteController() {}

    public void trackScreenRemoteControllerAxisSettings() {}

    public void trackScreenSettings() {}

    public void trackScreenSignIn() {}

    public void trackScreenSignUp() {}

    public void trackScreenDroneSchool() {}

    public void trackScreenUpdater() {}

    public void trackScreenDroneInfo() {}


    /**
     * PAGE UX
     */

    //MAIN
    public void trackMainFlypadOk() {}

    /**
     * The main-flow UX trackers from here on are empty and send no hits.
     */
    public void trackMainFlypadBack() {}

    public void trackMainFreeFlightNeverConnected() {}

    public void trackMainMyFlightsSignUp() {}

    public void trackMainMyFlightsSignUpKo() {}

    public void trackMainMyFlightsSignUpKoAccept() {}

    public void trackMainMyFlightsSignUpOkAll() {}

    public void trackMainMyFlightsNoConnected() {}

    public void trackMainMyFlightsConnected() {}

    public void trackMainMyFlightsConncetedOk() {}

    public void trackMainMyFlightsConncetedOkFlightPublic() {}

    public void trackMainMyFlightsConncetedOkFlightPrivate() {}

    public void trackMainMyFlightsConncetedOkFlightMedia() {}

    public void trackMainMyFlightsConncetedOkFlightGraph() {}

    public void trackMainMyFlightsConncetedOkFlightGraphShareFacebook() {}

    public void trackMainMyFlightsConncetedOkFlightGraphShareTweeter() {}

    public void trackMainMyFlightsConncetedOkFlightGraphShareGooglePhoto() {}

    public void trackMainMyFlightsConncetedOkFlightSendFlight() {}

    public void trackMainMyFlightsConncetedOkProfilEdition() {}

    public void trackMainMyFlightsConncetedOkProfilMyInfos() {}

    public void trackMainMyFlightsConncetedOkProfilDeconnection() {}

    //MENU
    public void trackMenuTutorial() {}

    /**
     * The menu trackers are also empty.
     */
    public void trackMenuBuy() {}

    public void trackMenuUpdate() {}

    public void trackMenuProfile() {}

    public void trackMenuMedia() {}

    public void trackMenuAbout() {}

    public void trackMenuAboutLegal() {}

    public void trackMenuAboutAnonymous() {}


    //CONNECT TO DRONE CONNECTED
    public void trackMainConnectToDroneFail() {}

    /**
     * The drone-connection trackers, down to the end of the class, have empty bodies and send
     * nothing.
     */
    public void trackMainConnectToDroneOk() {}

    public void trackMainConnectToDronePassed() {}

    public void trackMainConnectToDroneCancelled() {}

    public void trackMainConnectedDroneThrowIt() {}

    public void trackMainConnectedDroneFigure1() {}

    public void trackMainConnectedDroneFigure2() {}

    public void trackMainConnectedDroneFigure3() {}

    public void trackMainConnectedDroneFigure4() {}

    public void trackMainConnectedDroneFigure5() {}

    public void trackMainConnectedDroneSettingsCamera() {}

    public void trackMainConnectedDroneSettingsAutoRecord() {}

    public void trackMainConnectedDroneSettingsReset() {}

    public void trackMainConnedDroneCamera() {}

    public void trackMainConnectedDroneSettingsAce() {}

    public void trackMainConnectedDroneSettingsNormal() {}

    public void trackMainConnectedDroneSettingsJoypadDefault() {}

    public void trackMainConnectedDroneSettingsSwitch() {}

    public void trackMainConnecntedDroneNoNull() {}

    public void trackMainConnecntedDroneNull() {}

}
