package com.renrinix.arsdk.arrouter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.renrinix.arsdk.arcommands.ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM;
import com.renrinix.arsdk.arsal.ARSALPrint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This class will handle the orientation sensor accuracy
 * and manage Magnetometer calibration state and information.<br/>
 *
 */
public class ARCalibrationController {
    /**
     * Log tag taken from the class name, so it follows a rename.
     */
    private static final String TAG = ARCalibrationController.class.getSimpleName();

    /**
     * This interface will be used to received Magnetometer calibration state.<br/>
     * You can register listener using the ARCalibrationController#addMagnetoStateListener(ARMagnetoCalibrationStateListener) method.
     *
     */
    public interface ARMagnetoCalibrationStateListener {
        /***
         * This method is called on Magnetometer calibration state change.
         *
         * @param status the new Magnetometer calibration state
         */
        void magnetoCalibrationStateUpdated(ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM status);
    }

    /**
     * This interface will be used to received Magnetometer calibration information.<br/>
     * You can register listener using the ARCalibrationController#addMagnetoListener(ARMagnetoCalibrationListener) method.
     *
     */
    public interface ARMagnetoCalibrationListener {
        /**
         * This method is called on new Magnetometer calibration parameters.
         *
         * @param status the Magnetometer calibration state
         * @param xCalibrationQuality the calibration quality on X axis
         * @param yCalibrationQuality the calibration quality on Y axis
         * @param zCalibrationQuality the calibration quality on Z axis
         */
        void magnetoCalibrationUpdated(ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM status,
                                               int xCalibrationQuality, int yCalibrationQuality, int zCalibrationQuality);
    }

    private static final String magnetoQualitySocketName = "skycontroller.magneto.quality";

    /**
     * Rate passed to registerListener. Only accuracy reports are used, never the sensor values.
     */
    private int delay = SensorManager.SENSOR_DELAY_UI;

    // Magneto
    private boolean hasStatus = false;
    /**
     * Starts at MAX, which no accuracy code maps to, so the first accuracy report always counts as
     * a change and notifies listeners. Until then hasStatus keeps listeners silent.
     */
    private ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM status = ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_MAX;

    private boolean running = false;
    /**
     * Loop condition for the reading thread; stop() clears it before joining, so the loop exits
     * after its current read.
     */
    private boolean threadRunning = false;
    private final Object startStopLock = new Object();

    private SensorManager manager;

    private Sensor orientation;

    private List<ARMagnetoCalibrationStateListener> magnetoStateListeners = new ArrayList<ARMagnetoCalibrationStateListener>();
    private List<ARMagnetoCalibrationListener> magnetoListeners = new ArrayList<ARMagnetoCalibrationListener>();
    private SensorEventListener sensorListener;

    private LocalSocket magnetoQualitySocket;
    private BufferedReader magnetoQualityReader;
    private Thread qualityReadingThread;
    private Runnable qualityReadingRunnable;

    /**
     * Last accepted X, Y, Z quality triple, starting at 0, 0, 0. Written only by qualityChanged
     * under the instance lock.
     */
    private int[] quality = new int[3];

    /**
     * Constructor
     * @param context application context
     */
    public ARCalibrationController(Context context) {
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        orientation = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorListener = new SensorEventListener() {
            // Sensor values are ignored; calibration state comes from accuracy alone.
            @Override
            public void onSensorChanged(SensorEvent event) {
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM newStatus;
                // HIGH maps to CALIBRATED and MEDIUM to ASSESSING. LOW, UNRELIABLE and any unknown
                // code all map to UNRELIABLE.
                switch (accuracy) {
                    case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                        newStatus = ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_CALIBRATED;
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                        newStatus = ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ASSESSING;
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    case SensorManager.SENSOR_STATUS_UNRELIABLE:
                    default:
                        newStatus = ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM.ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_UNRELIABLE;
                        break;
                }
                // Set on every report, even an unchanged one, so later-added listeners get the
                // current state.
                hasStatus = true;
                // Both listener kinds are notified only on a real change; quality listeners get
                // the new status with the last known quality.
                if (status != newStatus) {
                    status = newStatus;
                    updateMagnetoStateListeners();
                    updateMagnetoListeners();
                }
            }
        };

        // Created here and again by each start(). Each read blocks at most READ_TIMEOUT_MS, so
        // stop() waits about a second at worst for the loop to notice threadRunning.
        qualityReadingRunnable = new Runnable() {
            @Override
            public void run() {
                int[] newQuality = new int[3];
                while (threadRunning){
                    // Parsing goes into a scratch array, so a line that fails halfway never
                    // touches the published quality. The next good line overwrites all three
                    // values.
                    if (readQualityFromSocket(newQuality)) {
                        // qualityChanged always copies the new values, but listeners are called
                        // only when at least one axis differs.
                        if (qualityChanged(quality, newQuality)) {
                            updateMagnetoListeners();
                        }
                    }
                }
            }
        };
        qualityReadingThread = new Thread(qualityReadingRunnable);
    }

    /**
     * Start sensor
     */
    public boolean start() {
        // Returns true at once if already running. Order is register sensor, open socket, start
        // thread. A socket failure unregisters the sensor, so a failed start leaves nothing
        // registered.
        synchronized (startStopLock) {
            if (running) {
                return true;
            }
            if (!manager.registerListener(sensorListener, orientation, delay)) {
                return false;
            }

            if (!openQualitySocket()) {
                manager.unregisterListener(sensorListener);
                return false;
            }

            running = true;
            threadRunning = true;
            // Started last, so the reader field is already set when the thread first reads.
            qualityReadingThread = new Thread(qualityReadingRunnable);
            qualityReadingThread.start();
            return running;
        }
    }

    /**
     * Stop sensor
     */
    public void stop() {
        synchronized (startStopLock) {
            if (!running) {
                return;
            }
            manager.unregisterListener(sensorListener);
            // Cleared before the join so the loop can end; the sensor is unregistered first so no
            // accuracy callback arrives during shutdown.
            threadRunning = false;

            try {
                qualityReadingThread.join();
            } catch (InterruptedException e) {
                // On interrupt the wait is abandoned and the socket is still closed below.
                ARSALPrint.e(TAG, "Interrupted while waiting for thread end", e);
            }

            // Closed only after the join, so the thread is normally not inside readLine when the
            // socket goes away.
            closeQualitySocket();
            running = false;
        }
    }

    /**
     * Adds an {@link ARMagnetoCalibrationStateListener} that will be called on each magnetometer
     * calibration state change. The latest known state will be directly sent on the listener.
     * @param listener listener to add
     */
    public synchronized void addMagnetoStateListener(ARMagnetoCalibrationStateListener listener) {
        // Duplicates are ignored. A new listener gets the current state right away, on the
        // caller's thread while the lock is held.
        if (!magnetoStateListeners.contains(listener)) {
            magnetoStateListeners.add(listener);
            if (hasStatus) {
                listener.magnetoCalibrationStateUpdated(status);
            }
        }
    }

    /**
     * Removes a previously registered listener
     * @param listener listener to be removed
     */
    public synchronized void removeMagnetoStateListener(ARMagnetoCalibrationStateListener listener) {
        magnetoStateListeners.remove(listener);
    }

    /**
     * Adds an {@link ARMagnetoCalibrationListener} that will be called on each magnetometer
     * calibration quality update and state change. The latest known state and quality will be
     * directly sent on the listener.
     * @param listener listener to add
     */
    public synchronized void addMagnetoListener(ARMagnetoCalibrationListener listener) {
        if (!magnetoListeners.contains(listener)) {
            magnetoListeners.add(listener);
            if (hasStatus) {
                listener.magnetoCalibrationUpdated(status, quality[0], quality[1], quality[2]);
            }
        }
    }

    /**
     * Removes a previously registered listener
     * @param listener listener to be removed
     */
    public synchronized void removeMagnetoListener(ARMagnetoCalibrationListener listener) {
        magnetoListeners.remove(listener);
    }

    /**
     * Synchronized with add/remove so the list cannot change during iteration. Callbacks run on
     * the sensor or reading thread with the instance lock held.
     */
    private synchronized void updateMagnetoStateListeners() {
        if (hasStatus) {
            for (ARMagnetoCalibrationStateListener listener : magnetoStateListeners) {
                listener.magnetoCalibrationStateUpdated(status);
            }
        }
    }

    private synchronized void updateMagnetoListeners() {
        if (hasStatus) {
            for (ARMagnetoCalibrationListener listener : magnetoListeners) {
                listener.magnetoCalibrationUpdated(status,
                        quality[0], quality[1], quality[2]);
            }
        }
    }

    /**
     * Connects to the named local socket (abstract namespace by default), sets a read timeout and
     * wraps the stream in a line reader. The fields are assigned only when every step succeeds;
     * returns false otherwise.
     */
    private boolean openQualitySocket() {
        boolean ok = true;

        LocalSocket newSocket = new LocalSocket();
        try {
            newSocket.connect(new LocalSocketAddress(magnetoQualitySocketName));
        } catch (IOException e) {
            ok = false;
            ARSALPrint.e(TAG, "Impossible to connect to magneto quality server", e);
        }


        if (ok) {
            try {
                // Without a timeout readLine could block forever, and stop() would hang in join.
                newSocket.setSoTimeout(READ_TIMEOUT_MS);
            } catch (IOException e) {
                ok = false;
                ARSALPrint.e(TAG, "Impossible to set timeout", e);
            }
        }
        InputStreamReader streamReader = null;
        if (ok) {
            try {
                InputStream inputStream = newSocket.getInputStream();
                streamReader = new InputStreamReader(inputStream);
            } catch (IOException e) {
                ARSALPrint.e(TAG, "Unable to get socket input stream", e);
            }
            BufferedReader reader = null;
            if (streamReader != null) {
                reader = new BufferedReader(streamReader);
            } else {
                ok = false;
            }

            if (ok) {
                magnetoQualitySocket = newSocket;
                magnetoQualityReader = reader;
            }
        }

        return ok;
    }

    private static final int READ_TIMEOUT_MS = 1000;
    /**
     * Expects a line "x;y;z" of three integers, e.g. "12;40;7" gives {12, 40, 7}. "1;2;3;" also
     * passes because split drops trailing empty tokens, while " 40" fails since parseInt does not
     * trim. Returns false on timeout, end of stream, wrong token count or a non-integer.
     */
    private boolean readQualityFromSocket(int[] quality) {
        boolean ok = false;

        boolean readFail = false;
        String line = null;
        long readStart = System.currentTimeMillis();
        try {
            // A timeout arrives as an IOException and leaves line null, which counts as a failed
            // read.
            line = magnetoQualityReader.readLine();
            if (line == null) {
                // End of stream: the server is gone, so the reading loop ends.
                threadRunning = false;
            }
        } catch (IOException e) {
            // Read timeouts are expected here, nothing is logged. A quicker failure waits out the
            // rest of the timeout so the loop does not spin.
            long left = READ_TIMEOUT_MS - (System.currentTimeMillis() - readStart);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException ie) {
                    // Nothing to do, the loop checks threadRunning next.
                }
            }
        }

        if (line == null) {
            readFail = true;
        }

        if (!readFail) { // if read success
            String[] tokens = line.split(";");
            if (tokens.length != 3) {
                ARSALPrint.e(TAG, "Error while parsing " + line);
            } else {
                try {
                    quality[0] = Integer.parseInt(tokens[0]);
                    quality[1] = Integer.parseInt(tokens[1]);
                    quality[2] = Integer.parseInt(tokens[2]);
                    ok = true;
                } catch (NumberFormatException e) {
                    ARSALPrint.e(TAG, "Error while parsing " + line, e);
                }
            }
        }

        return ok;
    }

    private void closeQualitySocket() {
        if (magnetoQualitySocket != null) {
            try {
                magnetoQualitySocket.close();
            } catch (IOException e) {
                ARSALPrint.e(TAG, "Error while closing socket", e);
            }
        }
        magnetoQualitySocket = null;
    }

    /**
     * Synchronized so listeners and addMagnetoListener never see a half-copied triple. The copy
     * happens whether or not anything changed.
     */
    private synchronized boolean qualityChanged(int[] currentQuality, int[] newQuality) {
        boolean changed = currentQuality[0] != newQuality[0] ||
                currentQuality[1] != newQuality[1] ||
                currentQuality[2] != newQuality[2];

        currentQuality[0] = newQuality[0];
        currentQuality[1] = newQuality[1];
        currentQuality[2] = newQuality[2];

        return changed;
    }
}
