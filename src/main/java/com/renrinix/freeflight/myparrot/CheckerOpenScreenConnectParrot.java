/*
 * Decides whether the app should open the screen asking the user to connect to a Parrot account.
 * It works from flags and a flight count kept in a private preferences store. setCountFlyght and
 * setHasNewDrone record events as they happen. checkNeedStartConnectionToParrot later reads and
 * clears the matching flag, but only while no profile is loaded, so each trigger shows the screen
 * once. The singleton holds one preferences handle, and logOut resets the count and both flags.
 */
package com.renrinix.freeflight.myparrot;

import android.app.Activity;
import android.content.SharedPreferences;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.core.CoreManager;

public class CheckerOpenScreenConnectParrot {

    /**
     * Number of flights past the stored baseline that sets the show flag; with 5 and a baseline of
     * 3, a new count of 8 triggers it.
     */
    private int COUNT_FLIGHT_FOR_SHOW_CONNECT = 5;
    /**
     * Stored in place of a count to mean no baseline is recorded; no real count can equal it
     * because setCountFlyght clamps negative input to 0.
     */
    private static final int DONT_HAVE_COUTN = -1;
    private static final String KEY_STORE_PREF = "MyParrotConnection";
    private static final String KEY_FIRST_START = "firstStart";
    private static final String KEY_HAS_NEW_DRONE = "hasNewDrone";
    private static final String KEY_COUNT_FLIGHT = "countFlight";
    private static final String KEY_NEED_SHOW_COUNT_FLIGHT = "needShowCountFlight";

    private static CheckerOpenScreenConnectParrot instance;

    private final SharedPreferences sharedPreferences;

    /**
     * Created lazily without synchronization, so first use is expected from a single thread.
     */
    public static CheckerOpenScreenConnectParrot getInstance() {
        if (instance == null) {
            instance = new CheckerOpenScreenConnectParrot();
        }
        return instance;
    }

    private CheckerOpenScreenConnectParrot() {
        sharedPreferences = FFMiniApplication.getApp().getSharedPreferences(
                KEY_STORE_PREF, Activity.MODE_PRIVATE);
    }

    private boolean isFirstStart() {
        return sharedPreferences.getBoolean(KEY_FIRST_START, true);
    }

    private boolean isHasNewDrone() {
        return sharedPreferences.getBoolean(KEY_HAS_NEW_DRONE, false);
    }

    private boolean isNeedShowCountFlight() {
        return sharedPreferences.getBoolean(KEY_NEED_SHOW_COUNT_FLIGHT, false);
    }

    public void setNeedShowCountFlight(boolean needShow) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_NEED_SHOW_COUNT_FLIGHT, needShow);
        editor.apply();
    }

    public void setHasNewDrone(boolean hasNewDrone) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HAS_NEW_DRONE, hasNewDrone);
        editor.apply();
    }

    private void disableFirstStart() {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_FIRST_START, false);
        editor.apply();
    }

    /**
     * Returns DONT_HAVE_COUTN when no baseline has been saved or after a reset.
     */
    private int getCountFlyght() {
        return sharedPreferences.getInt(KEY_COUNT_FLIGHT, DONT_HAVE_COUTN);
    }

    /**
     * The stored count is a baseline, not a total: stored 3, new 10 gives a difference of 7 >= 5,
     * so the flag is set and 10 stored; stored 3, new 1 resets the baseline to 1; stored -1, new 4
     * records 4 and cannot trigger.
     */
    public void setCountFlyght(int newCountFlight) {
        int countFlight = getCountFlyght();

        int newCount = newCountFlight < 0 ? 0 : newCountFlight;

        // First call after start or reset only records the baseline, making the difference below
        // zero.
        if (countFlight == DONT_HAVE_COUTN) {
            setCountFlightInShared(newCount);
            countFlight = newCount;
        }

        // A count lower than the baseline becomes the new baseline instead of producing a negative
        // difference that could never reach the threshold.
        if (newCount - countFlight <= -1) {
            setCountFlightInShared(newCount);
            countFlight = newCount;

        }

        if (newCount - countFlight >= COUNT_FLIGHT_FOR_SHOW_CONNECT) {
            setNeedShowCountFlight(true);
            setCountFlightInShared(newCount);
        } else if (isNeedShowCountFlight()) {
            setCountFlightInShared(newCount);
        }
    }

    private void setCountFlightInShared(int count) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_COUNT_FLIGHT, count);
        editor.apply();
    }

    /**
     * Returns true only when no profile is loaded, checking first start, then new drone, then
     * flight count in that order; each branch clears its own flag so it fires once, and the
     * new-drone branch also clears the count flag and baseline so a later count starts fresh.
     */
    public boolean checkNeedStartConnectionToParrot() {
        if (CoreManager.getInstance().getAcademyManager().getProfile() == null) {
            if (isFirstStart()) {
                disableFirstStart();
                return true;
            } else if (isHasNewDrone()) {
                setHasNewDrone(false);
                setNeedShowCountFlight(false);
                setCountFlightInShared(DONT_HAVE_COUTN);
                return true;
            } else if (isNeedShowCountFlight()) {
                setNeedShowCountFlight(false);
                return true;
            }
        }
        return false;
    }

    public void logOut() {
        setCountFlightInShared(DONT_HAVE_COUTN);
        setHasNewDrone(false);
        setNeedShowCountFlight(false);
    }
}
