/*
 * Tells a registered listener when the gamepad buttons mapped to video recording or photo capture
 * are released, either as a single button or as a two-button combination. onKeyUp loads the button
 * codes from a JSON mapping kept in shared preferences, then hands the key to checkKeyCombination.
 * For a two-button mapping, checkKeyCombination compares the current release with the previous key
 * code and its time, which it keeps in fields between calls. Once destroy has run, every key-up is
 * ignored.
 */
package com.renrinix.freeflight.gamepad;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePadKeysChecker {

    private int videoRecordButtonID1 = -1;
    private int videoRecordButtonID2 = -1;
    private int photoRecordButtonID1 = -1;
    private int photoRecordButtonID2 = -1;
    private long lastKeyEventTime;
    /**
     * Largest gap, in milliseconds, between two releases for them to count as one combination.
     */
    private static final int DELTA = 100; //in millis
    /**
     * Key code of the previous release, paired with lastKeyEventTime for combination checks.
     */
    private int keyCodeBuf;

    private @Nullable Context mContext;
    private @Nullable CombinationListener mCombinationListener;

    public GamePadKeysChecker(@NonNull Context context) {
        mContext = context;
    }

    public void registerCombinationListener(@NonNull CombinationListener combinationListener) {
        mCombinationListener = combinationListener;
    }

    public void unregisterCombinationListener() {
        mCombinationListener = null;
    }

    public void onKeyUp(int keyCode) {

        if (mCombinationListener == null) {
            return;
        }

        // Lookup is retried on every key-up while the ID is still -1, for example before any
        // mapping has been saved.
        if (videoRecordButtonID1 == -1) {
            getVideoRecordButtonID();
        }
        if (photoRecordButtonID1 == -1) {
            getPhotoRecordButtonID();
        }

        checkKeyCombination(keyCode);
    }

    private void checkKeyCombination(int keyCode) {

        if (mCombinationListener == null) {
            return;
        }

        long keyEventTime = System.currentTimeMillis();

        if(videoRecordButtonID1 != -1) {
            if (videoRecordButtonID2 != -1) {
                // Example: releases at 1000 and 1060 ms give 60 < 100 and match, while 1000 and
                // 1150 ms do not; since either ID is accepted on both sides, a quick double
                // release of one mapped button also matches.
                if (keyEventTime - lastKeyEventTime < DELTA) {
                    if (((videoRecordButtonID2 == keyCode) || (videoRecordButtonID1 == keyCode)) && ((videoRecordButtonID1 == keyCodeBuf) || (videoRecordButtonID2 == keyCodeBuf))) {
                        mCombinationListener.onVideoKeyUp();
                    }
                }
            }
            else if(videoRecordButtonID1 == keyCode) {
                mCombinationListener.onVideoKeyUp();
            }
        }

        if(photoRecordButtonID1 != -1) {
            if (photoRecordButtonID2 != -1) {
                if (keyEventTime - lastKeyEventTime < DELTA) {
                    if (((photoRecordButtonID2 == keyCode) || (photoRecordButtonID1 == keyCode)) && ((photoRecordButtonID1 == keyCodeBuf) || (photoRecordButtonID2 == keyCodeBuf))) {
                        mCombinationListener.onPhotoKeyUp();
                    }
                }
            }
            else if(photoRecordButtonID1 == keyCode) {
                mCombinationListener.onPhotoKeyUp();
            }
        }

        // Updated on every call, whether or not a callback fired, so the next release is always
        // compared against this one.
        lastKeyEventTime = keyEventTime;
        keyCodeBuf = keyCode;
    }

    private void getVideoRecordButtonID() {

        if (mContext == null) {
            return;
        }

        JSONArray actions;

        SharedPreferences prefs = mContext.getSharedPreferences("PREF_GAMEPAD_TYPE_1", Context.MODE_PRIVATE);
        // Reads the saved mapping for mode 0; null means nothing is stored and the IDs stay -1.
        String value = prefs.getString("SHARED_PREF_MAPPING_" + "Delos3 product" + "_MODE_" + 0, null);
        if (value != null) {
            try {
                JSONObject obj = new JSONObject(value);

                actions = obj.getJSONArray("gamePadActions");

                for (int i = 0; i < actions.length(); i++) {
                    // The action with commandId 15 supplies the video buttons; if several match,
                    // the last one wins.
                    if (actions.getJSONObject(i).getInt("commandId") == 15) {
                        videoRecordButtonID1 = actions.getJSONObject(i).getInt("id1");

                        // getString throws JSONException when controlName2 is absent, so only id1
                        // is kept and the catch ends the scan.
                        if (actions.getJSONObject(i).getString("controlName2") != null) {
                            videoRecordButtonID2 = actions.getJSONObject(i).getInt("id2");
                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getPhotoRecordButtonID() {

        if (mContext == null) {
            return;
        }

        JSONArray actions;

        SharedPreferences prefs = mContext.getSharedPreferences("PREF_GAMEPAD_TYPE_1", Context.MODE_PRIVATE);
        String value = prefs.getString("SHARED_PREF_MAPPING_" + "Delos3 product" + "_MODE_" + 0, null);
        if (value != null) {
            try {
                JSONObject obj = new JSONObject(value);

                actions = obj.getJSONArray("gamePadActions");

                for (int i = 0; i < actions.length(); i++) {
                    // Same lookup as for video, but for the action with commandId 9.
                    if (actions.getJSONObject(i).getInt("commandId") == 9) {
                        photoRecordButtonID1 = actions.getJSONObject(i).getInt("id1");

                        if (actions.getJSONObject(i).getString("controlName2") != null) {
                            photoRecordButtonID2 = actions.getJSONObject(i).getInt("id2");
                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the listener makes onKeyUp return at once; clearing the context stops any further
     * preference lookups.
     */
    public void destroy() {
        mCombinationListener = null;
        mContext = null;
    }

    public interface CombinationListener {
        void onVideoKeyUp();
        void onPhotoKeyUp();
    }
}
