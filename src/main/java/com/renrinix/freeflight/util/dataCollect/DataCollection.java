/*
 * Tracks device serial numbers in one private SharedPreferences file: a to-send set, a sent set, a
 * set of every serial ever registered, and the version string they were last sent with.
 * registerSerial queues a serial and starts a sync; the sync side reads getSerialsToSend and
 * reports each success through onSerialSent. The resend path pairs getSerialsToResend with
 * isShouldSend, whose answer depends on the version that startSave initialises and saveSentVersion
 * overwrites. Every update copies the stored set before changing it, because the set getStringSet
 * returns must not be modified.
 */
package com.renrinix.freeflight.util.dataCollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.util.sync.SyncAdapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DataCollection
{
    /**
     * Name of shared preferences
     */
    public static final String ACTIVATION_SHARED_PREFS_NAME = "activation";

    /**
     * Key used to store the app version the serials were last sent with.
     */
    public static final String VERSION_SENT_KEY = "versionSent";

    /**
     * Key used to store the serials already sent.
     */
    private static final String ACTIVATION_SERIALS_SENT_KEY = "serialsSent";

    /**
     * Key used to store the serials that should still be sent.
     */
    private static final String ACTIVATION_SERIALS_TO_SEND_KEY = "serialsNotYetSent";

    private static final String ALL_REGISTER_DEVICE = "allRegisterDevice";

    /**
     * Queues the serial for sending unless it is already in the sent set, and returns true only
     * the first time this serial is registered. For example, with empty prefs, registering "A"
     * stores {A} as to-send, starts a sync and returns true. Registering "A" again adds nothing,
     * starts no sync and returns false.
     */
    public static boolean registerSerial(@NonNull String serial)
    {
        Context context = FFMiniApplication.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences(ACTIVATION_SHARED_PREFS_NAME, Context.MODE_PRIVATE);

        Set<String> sentSerials = prefs.getStringSet(ACTIVATION_SERIALS_SENT_KEY, null);
        if (sentSerials == null || !sentSerials.contains(serial))
        {
            // serial have not sent yet, add it to 'to-send-list'
            Set<String> unsentSerials = prefs.getStringSet(ACTIVATION_SERIALS_TO_SEND_KEY, null);
            Set<String> unsentSerialsNew = (unsentSerials == null) ? new HashSet<String>(1) : new HashSet<>(unsentSerials);
            // A sync starts only when the serial was newly queued, so repeated registrations of a
            // pending serial trigger no extra syncs.
            if (unsentSerialsNew.add(serial))
            {
                prefs.edit().putStringSet(ACTIVATION_SERIALS_TO_SEND_KEY, unsentSerialsNew).apply();
                SyncAdapter.startSync(context);
            }
        }

        Set<String> serialsSet = prefs.getStringSet(ALL_REGISTER_DEVICE, null);
        Set<String> serialsSetNew = (serialsSet == null) ? new HashSet<String>(1) : new HashSet<>(serialsSet);
        if (!serialsSetNew.contains(serial))
        {
            serialsSetNew.add(serial);
            prefs.edit().putStringSet(ALL_REGISTER_DEVICE, serialsSetNew).apply();
            return true;
        }
        return false;
    }

    /**
     * Move passed serial from 'to-send' list to 'already-sent' list.
     *
     * @return <code>true</code> if 'to-send' list is empty after this operation
     */
    public static boolean onSerialSent(@NonNull Context context, @NonNull String serial)
    {
        SharedPreferences prefs = context.getSharedPreferences(ACTIVATION_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> sentSerialsOld = prefs.getStringSet(ACTIVATION_SERIALS_SENT_KEY, null);
        Set<String> unsentSerialsOld = prefs.getStringSet(ACTIVATION_SERIALS_TO_SEND_KEY, null);

        Set<String> sentSerialsNew = (sentSerialsOld == null) ? new HashSet<String>() : new HashSet<>(sentSerialsOld);
        Set<String> unsentSerialsNew = (unsentSerialsOld == null) ? new HashSet<String>() : new HashSet<>(unsentSerialsOld);

        // This also drops from the to-send set any serial already in the sent set, so stale
        // entries are cleared even when they differ from serial. For example, sent {A}, to-send
        // {A, B} and serial B give to-send {} and sent {A, B}. Both keys are written and the
        // method returns true.
        boolean isWasUnsent = unsentSerialsNew.removeAll(sentSerialsNew);
        isWasUnsent |= unsentSerialsNew.remove(serial);
        boolean isWasSent = sentSerialsNew.add(serial);

        // Non-short-circuit OR: each key is written only when its set changed.
        if (isWasUnsent | isWasSent)
        {
            SharedPreferences.Editor edit = prefs.edit();
            if (isWasUnsent)
            {
                edit.putStringSet(ACTIVATION_SERIALS_TO_SEND_KEY, unsentSerialsNew);
            }
            if (isWasSent)
            {
                edit.putStringSet(ACTIVATION_SERIALS_SENT_KEY, sentSerialsNew);
            }
            edit.apply();
        }

        return unsentSerialsNew.isEmpty();
    }

    @NonNull
    public static Set<String> getSerialsToSend(@NonNull Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(ACTIVATION_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet(ACTIVATION_SERIALS_TO_SEND_KEY, null);
        // Returns a mutable copy, or an immutable empty set when nothing is queued, so iterating
        // it is unaffected by later writes.
        return set == null ? Collections.<String>emptySet() : new HashSet<>(set);
    }

    public static Set<String> getSerialsToResend(@NonNull Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(ACTIVATION_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet(ACTIVATION_SERIALS_SENT_KEY, null);
        return set == null ? Collections.<String>emptySet() : new HashSet<>(set);
    }

    /**
     * Checks if passed 'serial' was already sent.
     */
    public static boolean isSerialSent(@NonNull Context context, @NonNull String serial)
    {
        SharedPreferences prefs = context.getSharedPreferences(ACTIVATION_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet(ACTIVATION_SERIALS_SENT_KEY, null);

        return set != null && set.contains(serial);
    }

    /**
     * True only when serial is in the sent set and the stored version differs from the literal
     * "5.5.9". An absent version defaults to that literal, so before any other version is stored
     * the answer is false.
     */
    public static boolean isShouldSend(@NonNull Context context, @NonNull String serial)
    {
        SharedPreferences prefs = context.getSharedPreferences(ACTIVATION_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        final Set<String> serialsSent = prefs.getStringSet(ACTIVATION_SERIALS_SENT_KEY, null);
        String prevVersion = prefs.getString(VERSION_SENT_KEY, "5.5.9");
        return !"5.5.9".equals(prevVersion) && serialsSent != null && serialsSent.contains(serial);
    }

    public static void saveSentVersion(@NonNull Context context, @NonNull String version)
    {
        SharedPreferences prefs = context.getSharedPreferences(ACTIVATION_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(VERSION_SENT_KEY, version);
        edit.apply();
    }

    /**
     * Writes the literal "5.5.9" only when no version is stored yet, leaving any value written by
     * saveSentVersion in place.
     */
    public static void startSave(@NonNull Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(ACTIVATION_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        String prevVersion = prefs.getString(VERSION_SENT_KEY, null);
        if (prevVersion == null)
        {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(VERSION_SENT_KEY, "5.5.9");
            edit.apply();
        }
    }
}
