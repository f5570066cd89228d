/* Stand-in for a drone (the device itself, not served): a plain stand-in, not a simulator.
 * Named by the system property arsdk.standin.drones="Name:PRODUCT,..." (PRODUCT an ARDISCOVERY_PRODUCT_ENUM
 * constant, with or without its ARDISCOVERY_PRODUCT_ prefix; none by default). Its media are the files of the
 * folder named by arsdk.standin.media, reported as its mass storage. It holds from the start the states a drone reports
 * when asked (its name, a serial made from its name, its versions, a full battery, landed, and a mini drone's settings
 * with their limits), keeps the values the commands set, records every command it received, and answers each with
 * the state event of the same name. Each flight (take-off to landing) leaves a flight record, its run in JSON, until
 * the record is downloaded. */
package com.renrinix.arsdk.ardiscovery;

import com.renrinix.arsdk.arcommands.ARCommand;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StandInDrone {
    public static final String DRONES_PROPERTY = "arsdk.standin.drones";
    public static final String MEDIA_PROPERTY = "arsdk.standin.media";
    /** Prefix of the link key that the stand-in wifi link gives as the drone's "ip". */
    public static final String KEY_PREFIX = "standin:";

    /** The versions it runs (software, hardware) until a firmware upload and a reboot. */
    private static final String[] VERSIONS = {"3.0.26", "HW_01"};
    /** A mini drone's settings as it holds them from the start: a state and its arguments; a setting with limits
     * gives its value, then its minimum and maximum. The values are the app's own defaults (DelosPreset). */
    private static final Object[][] MINIDRONE_SETTINGS = {
            {"MiniDronePilotingSettingsStateMaxAltitudeChanged", 3f, 0.5f, 10f},
            {"MiniDronePilotingSettingsStateMaxTiltChanged", 15f, 5f, 25f},
            {"MiniDroneSpeedSettingsStateMaxVerticalSpeedChanged", 1f, 0.5f, 2f},
            {"MiniDroneSpeedSettingsStateMaxRotationSpeedChanged", 180f, 30f, 300f},
            {"MiniDronePilotingSettingsStateMaxThrottleChanged", 0.5f},
            {"MiniDronePilotingSettingsStatePreferredPilotingModeChanged", 0}, // easy
            {"MiniDronePilotingSettingsStateBankedTurnChanged", (byte) 0},
            {"MiniDroneSettingsStateCutOutModeChanged", (byte) 1},
    };

    private static final Map<String, StandInDrone> sDrones = new HashMap<>();
    private static final Map<String, Method> sListenerMethods = new HashMap<>();

    private final String mName;
    private final ARDISCOVERY_PRODUCT_ENUM mProduct;
    private final List<String> mReceivedNames = new ArrayList<>();
    private final List<Object[]> mReceivedArgs = new ArrayList<>();
    private final Map<String, Object[]> mStates = new LinkedHashMap<>();
    private final List<String> mFirmwareUploads = new ArrayList<>();
    private final Map<String, Long> mFiles = new HashMap<>();
    private String mConnectionRequest;
    private String mUploadedVersion;
    private long mTakeOffTime;
    private final Map<String, String> mFlightRecords = new LinkedHashMap<>();

    private StandInDrone(String name, ARDISCOVERY_PRODUCT_ENUM product) {
        mName = name;
        mProduct = product;
        String serial = String.format(Locale.ROOT, "%08X", name.hashCode());
        mStates.put("CommonSettingsStateProductNameChanged", new Object[]{name});
        mStates.put("CommonSettingsStateProductSerialHighChanged", new Object[]{serial.substring(0, 4)});
        mStates.put("CommonSettingsStateProductSerialLowChanged", new Object[]{serial.substring(4)});
        mStates.put("CommonSettingsStateProductVersionChanged", VERSIONS.clone());
        mStates.put("CommonCommonStateBatteryStateChanged", new Object[]{(byte) 100});
        if (ARDiscoveryService.getProductFamily(product) == ARDISCOVERY_PRODUCT_FAMILY_ENUM.ARDISCOVERY_PRODUCT_FAMILY_MINIDRONE) {
            for (Object[] setting : MINIDRONE_SETTINGS) {
                mStates.put((String) setting[0], Arrays.copyOfRange(setting, 1, setting.length));
            }
            flying("MiniDronePiloting", new ArrayList<>(), "LANDED");
        }
    }

    /** The stand-in drones the property names now, in its order. */
    public static synchronized List<StandInDrone> all() {
        List<StandInDrone> list = new ArrayList<>();
        for (String entry : System.getProperty(DRONES_PROPERTY, "").split(",")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            int colon = entry.lastIndexOf(':');
            String name = (colon < 0 ? entry : entry.substring(0, colon)).trim();
            String product = colon < 0 ? "MINIDRONE" : entry.substring(colon + 1).trim();
            if (!product.startsWith("ARDISCOVERY_PRODUCT_")) {
                product = "ARDISCOVERY_PRODUCT_" + product;
            }
            StandInDrone drone = sDrones.get(name);
            if (drone == null || !drone.mProduct.name().equals(product)) {
                drone = new StandInDrone(name, ARDISCOVERY_PRODUCT_ENUM.valueOf(product));
                sDrones.put(name, drone);
            }
            list.add(drone);
        }
        return list;
    }

    /** The stand-in drone with this name or link key ("standin:Name"), or null. */
    public static synchronized StandInDrone get(String nameOrKey) {
        String name = nameOrKey != null && nameOrKey.startsWith(KEY_PREFIX) ? nameOrKey.substring(KEY_PREFIX.length()) : nameOrKey;
        for (StandInDrone drone : all()) {
            if (drone.mName.equals(name)) {
                return drone;
            }
        }
        return null;
    }

    public String getName() {
        return mName;
    }

    public ARDISCOVERY_PRODUCT_ENUM getProduct() {
        return mProduct;
    }

    /** The record discovery reports for this drone. */
    public ARDiscoveryDeviceService getDeviceService() {
        boolean ble = ARDiscoveryService.getProductNetworkFromProduct(mProduct) == ARDISCOVERY_PRODUCT_ENUM.ARDISCOVERY_PRODUCT_BLESERVICE;
        return new ARDiscoveryDeviceService(mName, ble
                ? new ARDiscoveryDeviceBLEService(mName, ARDISCOVERY_CONNECTION_STATE_ENUM.ARDISCOVERY_CONNECTION_STATE_AVAILABLE, false)
                : new ARDiscoveryDeviceNetService(KEY_PREFIX + mName, 0),
                ARDiscoveryService.getProductID(mProduct));
    }

    /** Names of the commands received, in order. */
    public synchronized List<String> getReceivedNames() {
        return new ArrayList<>(mReceivedNames);
    }

    /** Arguments of the last command of that name received, or null. */
    public synchronized Object[] getLastArgs(String commandName) {
        int i = mReceivedNames.lastIndexOf(commandName);
        return i < 0 ? null : mReceivedArgs.get(i);
    }

    /** Arguments of the state it holds under that name, or null. */
    public synchronized Object[] getState(String stateName) {
        return mStates.get(stateName);
    }

    /** The folder of its media, or null when the property names none. */
    public static File getMediaDir() {
        String path = System.getProperty(MEDIA_PROPERTY);
        return path == null ? null : new File(path);
    }

    /** Its media files, by name. */
    public List<File> listMedia() {
        File dir = getMediaDir();
        File[] files = dir == null ? null : dir.listFiles(File::isFile);
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list);
        return list;
    }

    /** Receives an uploaded (firmware) file: keeps its size under its name and records it with its MD5; the version
     * of a firmware (null when broken) is the one it runs after its next reboot. */
    public synchronized void receiveFile(String fileName, long size, String md5, String version) {
        mFiles.put(fileName, size);
        mFirmwareUploads.add(fileName + " " + md5);
        mUploadedVersion = version;
    }

    /** The size of a received file, or -1. */
    public synchronized long getFileSize(String fileName) {
        Long size = mFiles.get(fileName);
        return size == null ? -1 : size;
    }

    public synchronized boolean deleteFile(String fileName) {
        return mFiles.remove(fileName) != null;
    }

    /** The files uploaded to it, as "name md5", in order. */
    public synchronized List<String> getFirmwareUploads() {
        return new ArrayList<>(mFirmwareUploads);
    }

    /** The last connection request (JSON) received, or null. */
    public synchronized String getConnectionRequest() {
        return mConnectionRequest;
    }

    /** Answers a connection request (JSON): accepted. */
    public synchronized String connect(String requestJson) {
        mConnectionRequest = requestJson;
        return "{\"" + ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_STATUS_KEY + "\": " + ARDISCOVERY_ERROR_ENUM.ARDISCOVERY_OK.getValue()
                + ", \"" + ARDiscoveryConnection.ARDISCOVERY_CONNECTION_JSON_C2DPORT_KEY + "\": 0}";
    }

    /** Receives one command (an ARCommand's bytes), records it and returns the bytes of its answers, in order. */
    public synchronized List<byte[]> receive(byte[] bytes) {
        ARCommand command = new ARCommand();
        command.copyByteData(bytes, bytes.length);
        String name = command.getCommandName();
        Object[] args = command.getCommandArgs();
        command.dispose();
        mReceivedNames.add(name);
        mReceivedArgs.add(args);

        List<Object[]> answers = new ArrayList<>(); // {state, args}
        if (name.endsWith("PilotingTakeOff")) {
            mTakeOffTime = System.currentTimeMillis();
            flying(name.substring(0, name.length() - 7), answers, "TAKINGOFF", "HOVERING");
        } else if (name.endsWith("PilotingLanding")) {
            recordFlight();
            flying(name.substring(0, name.length() - 7), answers, "LANDING", "LANDED");
        } else if (name.equals("CommonCommonReboot")) {
            if (mUploadedVersion != null) {
                mStates.put("CommonSettingsStateProductVersionChanged", new Object[]{mUploadedVersion, VERSIONS[1]});
                mUploadedVersion = null;
            }
        } else if (name.endsWith("PilotingEmergency")) {
            flying(name.substring(0, name.length() - 9), answers, "EMERGENCY");
        } else if (name.endsWith("AllStates") || name.endsWith("AllSettings")) {
            boolean settings = name.endsWith("AllSettings");
            for (String state : mStates.keySet()) {
                if (state.contains("SettingsState") == settings) {
                    answers.add(new Object[]{state, mStates.get(state)});
                }
            }
            if (!settings && getMediaDir() != null) {
                massStorage(answers);
            }
            String done = stateOf(name);
            if (done != null) {
                answers.add(new Object[]{done, hold(done, new Object[0])});
                mStates.remove(done);
            }
        } else {
            String state = stateOf(name);
            if (state != null) {
                answers.add(new Object[]{state, hold(state, args)});
            }
        }
        List<byte[]> out = new ArrayList<>();
        for (Object[] state : answers) {
            ARCommand answer = new ARCommand();
            answer.setCommand((String) state[0], (Object[]) state[1]);
            out.add(answer.getByteData());
            answer.dispose();
        }
        return out;
    }

    /** Its media folder as its mass storage (id 1, its SD card): the name, then its size and use in MB. */
    private void massStorage(List<Object[]> answers) {
        long used = 0;
        for (File file : listMedia()) {
            used += file.length();
        }
        long mb = 1000 * 1000;
        answers.add(new Object[]{"CommonCommonStateMassStorageStateListChanged", new Object[]{(byte) 1, "sdcard"}});
        answers.add(new Object[]{"CommonCommonStateMassStorageInfoStateListChanged", new Object[]{(byte) 1,
                (int) (getMediaDir().getTotalSpace() / mb), (int) ((used + mb - 1) / mb), (byte) 1, (byte) 0, (byte) 0}});
    }

    /** Keeps the flight since take-off as a record named "productId_date_number.pud": its run, with no position
     * (500, as a drone without GPS writes it), its serial and the battery level held at both ends. */
    private void recordFlight() {
        if (mTakeOffTime == 0) {
            return;
        }
        int time = (int) (System.currentTimeMillis() - mTakeOffTime);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HHmmss", Locale.ROOT).format(new java.util.Date(mTakeOffTime));
        int productId = ARDiscoveryService.getProductID(mProduct);
        int level = ((Number) mStates.get("CommonCommonStateBatteryStateChanged")[0]).intValue();
        String serial = mStates.get("CommonSettingsStateProductSerialHighChanged")[0] + "" + mStates.get("CommonSettingsStateProductSerialLowChanged")[0];
        String sample = String.format(Locale.ROOT, "{\"battery_level\": %d, \"altitude\": 0, \"speed\": 0, "
                + "\"product_gps_latitude\": 500.000000, \"product_gps_longitude\": 500.000000}", level);
        mFlightRecords.put(String.format(Locale.ROOT, "%04x_%s_%d.pud", productId, date, mFlightRecords.size() + 1),
                String.format(Locale.ROOT, "{\"uuid\": \"%s\", \"date\": \"%s\", \"product_id\": %d, \"serial_number\": \"%s\", \"gps_available\": false, "
                        + "\"gps_latitude\": 500.000000, \"gps_longitude\": 500.000000, \"run_time\": %d, \"total_run_time\": %d, "
                        + "\"crash\": 0, \"jump\": 0, \"details_data\": [%s, %s]}",
                        UUID.randomUUID(), date, productId, serial, time, time, sample, sample));
        mTakeOffTime = 0;
    }

    /** Its flight records (name to content) not yet downloaded; a download takes them off the drone. */
    public synchronized Map<String, String> takeFlightRecords() {
        Map<String, String> records = new LinkedHashMap<>(mFlightRecords);
        mFlightRecords.clear();
        return records;
    }

    /** Holds the flying states named by the suffixes (e.g. TAKINGOFF) of the prefix's FlyingStateChanged, in order. */
    private void flying(String pilotingPrefix, List<Object[]> answers, String... states) {
        String state = pilotingPrefix + "StateFlyingStateChanged";
        Method m = listenerMethod(state);
        if (m == null || m.getParameterTypes().length == 0 || !m.getParameterTypes()[0].isEnum()) {
            return;
        }
        for (String suffix : states) {
            for (Object constant : m.getParameterTypes()[0].getEnumConstants()) {
                if (((Enum<?>) constant).name().endsWith("_" + suffix)) {
                    answers.add(new Object[]{state, hold(state, new Object[]{((Enum<?>) constant).ordinal()})});
                }
            }
        }
    }

    /** Holds the state with the sent values first and the remaining listener arguments as it holds them (a setting's
     * limits: its value is kept within them), else filled plainly. */
    private Object[] hold(String state, Object[] sent) {
        Class<?>[] types = listenerMethod(state).getParameterTypes();
        Object[] held = mStates.get(state);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (i < sent.length) {
                args[i] = sent[i];
            } else if (held != null && i < held.length) {
                args[i] = held[i];
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == String.class) {
                args[i] = "";
            } else if (types[i].isPrimitive()) {
                args[i] = number(types[i], 0);
            } else {
                args[i] = 0; // an enum, as its ordinal
            }
        }
        if (sent.length == 1 && args.length == 3 && held != null && sent[0] instanceof Number) {
            double min = ((Number) args[1]).doubleValue();
            double max = ((Number) args[2]).doubleValue();
            if (min < max) {
                args[0] = number(types[0], Math.max(min, Math.min(max, ((Number) sent[0]).doubleValue())));
            }
        }
        mStates.put(state, args);
        return args;
    }

    private static Object number(Class<?> type, double v) {
        if (type == float.class) return (float) v;
        if (type == double.class) return v;
        if (type == long.class) return (long) v;
        if (type == short.class) return (short) v;
        if (type == byte.class) return (byte) v;
        return (int) v;
    }

    /** The state of the same name: Prefix + "State" + Rest + "Changed" (or without "Changed") whose listener exists. */
    static String stateOf(String command) {
        for (int i = command.length() - 1; i > 0; i--) {
            if (Character.isUpperCase(command.charAt(i))) {
                String head = command.substring(0, i) + "State" + command.substring(i);
                if (listenerMethod(head + "Changed") != null) {
                    return head + "Changed";
                }
                if (listenerMethod(head) != null) {
                    return head;
                }
            }
        }
        return null;
    }

    /** The update method of ARCommand<state>Listener, or null when no such listener exists. */
    private static synchronized Method listenerMethod(String state) {
        if (!sListenerMethods.containsKey(state)) {
            Method found = null;
            try {
                for (Method m : Class.forName("com.renrinix.arsdk.arcommands.ARCommand" + state + "Listener").getMethods()) {
                    if (m.getName().equals("on" + state + "Update")) {
                        found = m;
                    }
                }
            } catch (ClassNotFoundException e) {
                // no state of that name
            }
            sListenerMethods.put(state, found);
        }
        return sListenerMethods.get(state);
    }
}
