/*
 * Reports queued device serial numbers to a remote endpoint as a form-encoded HTTP POST and
 * records the outcome in DataCollection. onPerformSync walks the to-send set. For each serial,
 * collectSerial skips blank or already-sent serials; after a successful post it moves the serial
 * to the sent set and stores the version. resendActivation starts a background task that posts
 * again the already-sent serials that DataCollection.isShouldSend accepts. Every post is refused
 * up front when the shareAnonymousFlightData setting is false.
 */
package com.renrinix.freeflight.util.dataCollect;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.google.api.client.util.Charsets;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.util.sync.ISyncable;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;

public class DataCollectionSyncable implements ISyncable {

    private static final String TAG = "DataCollectionSyncable";

    /**
     * Milliseconds, used for both the connect and the read timeout, so a slow server fails the
     * post after about two seconds per phase.
     */
    private static final int CONNECTION_TIMEOUT = 2000;

    private static final String SERIAL_URL = "https://crm.example/api/ff3/serial/";

    private static final String USERNAME = "YOUR_USERNAME";
    private static final String PASSWORD = "YOUR_PASSWORD";

    private static final String KEY_SERIAL = "serial";
    private static final String KEY_DEVICE = "device";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_FW_VERSION = "fw_version";

    @Override
    public boolean onPerformSync(@NonNull Context context)
    {
        Set<String> set = DataCollection.getSerialsToSend(context);
        boolean sent = true;
        for (String serial : set)
        {
            boolean d = collectSerial(context, serial);
            sent = sent && d;
        }
        return sent;
    }

    public void resendActivation(Context context) {
        ResendActivation.reset(context);
    }

    private boolean collectSerial(@NonNull Context context, @NonNull String serial)
    {
        // Blank and already-sent serials count as success, so they do not hold the sync result at
        // false.
        if (TextUtils.isEmpty(serial) || DataCollection.isSerialSent(context, serial))
        {
            return true;
        }

        boolean isSerialSent = postSerialNumber(context.getPackageName(), serial);

        if (isSerialSent) {
            DataCollection.onSerialSent(context, serial);
            DataCollection.saveSentVersion(context, "5.5.9");
        }

        return isSerialSent;
    }

    /**
     * Returns true only for an HTTP 200 or 201 answer. A false sharing setting, any IOException or
     * a NullPointerException while building or sending the request gives false.
     */
    private static boolean postSerialNumber(@NonNull String packageName, @NonNull String serial)
    {
        if (!CoreManager.getInstance().getSettingsStore().getDataConfidentialitySettings().shareAnonymousFlightData)
            return false;

        boolean result = false;
        HttpURLConnection connection = null;
        OutputStream out = null;

        try
        {
            DelosModel model = (DelosModel) CoreManager.getInstance().getModelStore().getModel();
            // Without a model, the firmware field is sent as "0.0.0" instead of failing.
            String fwVersion = model != null ? model.getSoftwareVersion() : "0.0.0";
            String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

            String serialStr = KEY_SERIAL
                    + "=" + URLEncoder.encode(serial, Charsets.UTF_8.name())
                    + "&" + KEY_DEVICE
                    + "=" + URLEncoder.encode(deviceName, Charsets.UTF_8.name())
                    + "&" + KEY_APP_NAME
                    + "=" + URLEncoder.encode("com.renrinix.freeflight4mini", Charsets.UTF_8.name())
                    + "&" + KEY_APP_VERSION
                    + "=" + URLEncoder.encode("5.5.9", Charsets.UTF_8.name())
                    + "&" + KEY_FW_VERSION
                    + "=" + URLEncoder.encode(fwVersion, Charsets.UTF_8.name());

            // Every value was URL-encoded, so the body is plain ASCII and its byte count matches
            // the length declared by setFixedLengthStreamingMode below.
            byte[] data = serialStr.getBytes();

            URL url = new URL(SERIAL_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            connection.setReadTimeout(CONNECTION_TIMEOUT);

            connection.setRequestProperty("User-Agent", packageName);

            String userAndPass = USERNAME + ":" + PASSWORD;
            // HTTP Basic credentials: user and password joined by a colon and Base64-encoded
            // without line breaks, so the header stays on one line.
            connection.setRequestProperty("Authorization", "basic " + new String(Base64.encode(userAndPass.getBytes(), Base64.NO_WRAP)));

            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The declared length must equal the bytes written; writing more, or closing after
            // fewer, makes the connection throw.
            connection.setFixedLengthStreamingMode(data.length);

            out = new BufferedOutputStream(connection.getOutputStream());

            out.write(data);
            out.close();

            int response = connection.getResponseCode();

            result = response == 200 || response == 201;
        }
        catch (IOException | NullPointerException e)
        {
            // sending failed, result stays false
        }
        finally
        {
            // Covers the case where the try block failed before its own close; disconnect then
            // releases the connection.
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Holds the context through a WeakReference so the pending task does not keep it alive. If the
     * context has been collected, doInBackground does nothing.
     */
    private static class ResendActivation extends AsyncTask<Void, Void, Void> {

        private WeakReference<Context> mContextRef;

        private ResendActivation(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Context context = mContextRef.get();

            if (context != null) {
                onPerformResync(context);
            }

            return null;
        }

        /**
         * Posts only the already-sent serials that isShouldSend accepts and leaves the sent and
         * to-send sets unchanged. A successful post stores the version "5.5.9", after which
         * isShouldSend answers false for every serial until another version is stored.
         */
        @WorkerThread
        private void onPerformResync(@NonNull Context context) {
            Set<String> set = DataCollection.getSerialsToResend(context);

            for (String serial : set) {
                if (DataCollection.isShouldSend(context, serial) && serial != null) {
                    if (postSerialNumber(context.getPackageName(), serial)) {
                        DataCollection.saveSentVersion(context, "5.5.9");
                    }
                }
            }
        }
        
        static void reset(Context context) {
            new ResendActivation(context).execute();
        }

    }
}
