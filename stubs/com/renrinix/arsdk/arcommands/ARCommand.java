/* Stand-in for the drone SDK's command layer (not served): a command is its name and arguments, kept as bytes. */
package com.renrinix.arsdk.arcommands;

import com.renrinix.arsdk.arsal.ARNativeData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ARCommand extends ARNativeData {
    public static final int ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_FIRST = 1;
    public static final int ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_LAST = 2;
    public static final int ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_EMPTY = 4;
    public static final int ARCOMMANDS_FLAG_GENERIC_LIST_FLAGS_REMOVE = 8;

    /** Listeners set by the static set...Listener methods, keyed by state name. */
    private static final Map<String, Object> LISTENERS = new HashMap<>();

    public ARCommand() {
        super();
    }

    public ARCommand(int capacity) {
        super(capacity);
    }

    /** Writes the name, the argument count, then a type tag and the value of each argument (enums as ordinals). */
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommand(String name, Object... args) {
        // This stub encodes a command as its name string, an argument count and type-tagged Java
        // values, which only read() below can parse; the SDK instead packs numeric project, class
        // and command identifiers followed by the raw argument bytes in native code.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(name);
            out.writeByte(args.length);
            for (Object a : args) {
                if (a == null) {
                    out.writeByte('N');
                } else if (a instanceof Enum) {
                    out.writeByte('E');
                    // This stores the ordinal, while the SDK's setters pass the enum's getValue();
                    // the two differ for a sentinel such as UNKNOWN, whose getValue() is -1 but
                    // whose ordinal is its position in the list.
                    out.writeInt(((Enum<?>) a).ordinal());
                } else if (a instanceof String) {
                    out.writeByte('S');
                    out.writeUTF((String) a);
                } else if (a instanceof Boolean) {
                    out.writeByte('Z');
                    out.writeBoolean((Boolean) a);
                } else if (a instanceof Byte) {
                    out.writeByte('B');
                    out.writeByte((Byte) a);
                } else if (a instanceof Short) {
                    out.writeByte('H');
                    out.writeShort((Short) a);
                } else if (a instanceof Integer) {
                    out.writeByte('I');
                    out.writeInt((Integer) a);
                } else if (a instanceof Long) {
                    out.writeByte('J');
                    out.writeLong((Long) a);
                } else if (a instanceof Float) {
                    out.writeByte('F');
                    out.writeFloat((Float) a);
                } else if (a instanceof Double) {
                    out.writeByte('D');
                    out.writeDouble((Double) a);
                } else {
                    return ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_ERROR;
                }
            }
        } catch (IOException e) {
            return ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_ERROR;
        }
        copyByteData(bytes.toByteArray(), bytes.size());
        return ARCOMMANDS_GENERATOR_ERROR_ENUM.ARCOMMANDS_GENERATOR_OK;
    }

    /** Reads back {name, args}, or null when the bytes hold no command. */
    private Object[] read() {
        try {
            byte[] data = getByteData();
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 0, Math.min(data.length, getDataSize())));
            String name = in.readUTF();
            Object[] args = new Object[in.readUnsignedByte()];
            for (int i = 0; i < args.length; i++) {
                switch (in.readUnsignedByte()) {
                    case 'N': args[i] = null; break;
                    case 'E':
                    case 'I': args[i] = in.readInt(); break;
                    case 'S': args[i] = in.readUTF(); break;
                    case 'Z': args[i] = in.readBoolean(); break;
                    case 'B': args[i] = in.readByte(); break;
                    case 'H': args[i] = in.readShort(); break;
                    case 'J': args[i] = in.readLong(); break;
                    case 'F': args[i] = in.readFloat(); break;
                    case 'D': args[i] = in.readDouble(); break;
                    default: return null;
                }
            }
            return new Object[] {name, args};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public String getCommandName() {
        Object[] c = read();
        return c == null ? null : (String) c[0];
    }

    /** The arguments; enums come back as Integer ordinals. */
    public Object[] getCommandArgs() {
        Object[] c = read();
        return c == null ? null : (Object[]) c[1];
    }

    /** Hands the state held in this command to the listener set for its name. */
    public ARCOMMANDS_DECODER_ERROR_ENUM decode() {
        // This stub finds the listener by command name in a static map and calls it through
        // reflection; the SDK parses the buffer in native code and calls the registered listener
        // from generated code.
        return decode(LISTENERS);
    }

    ARCOMMANDS_DECODER_ERROR_ENUM decode(Map<String, Object> listeners) {
        Object[] c = read();
        if (c == null) {
            return ARCOMMANDS_DECODER_ERROR_ENUM.ARCOMMANDS_DECODER_ERROR;
        }
        Object listener;
        synchronized (listeners) {
            listener = listeners.get(c[0]);
        }
        if (listener == null) {
            return ARCOMMANDS_DECODER_ERROR_ENUM.ARCOMMANDS_DECODER_ERROR_NO_CALLBACK;
        }
        Object[] args = (Object[]) c[1];
        try {
            Method m = Class.forName(ARCommand.class.getName() + c[0] + "Listener").getMethods()[0];
            Class<?>[] types = m.getParameterTypes();
            if (types.length != args.length) {
                return ARCOMMANDS_DECODER_ERROR_ENUM.ARCOMMANDS_DECODER_ERROR;
            }
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(types[i], args[i]);
            }
            m.invoke(listener, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return ARCOMMANDS_DECODER_ERROR_ENUM.ARCOMMANDS_DECODER_ERROR;
        }
        return ARCOMMANDS_DECODER_ERROR_ENUM.ARCOMMANDS_DECODER_OK;
    }

    private static Object convert(Class<?> type, Object value) {
        if (type.isEnum() && value instanceof Integer) {
            Object[] all = type.getEnumConstants();
            int i = (Integer) value;
            return i >= 0 && i < all.length ? all[i] : null;
        }
        if (!type.isPrimitive() || !(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == byte.class) return n.byteValue();
        if (type == short.class) return n.shortValue();
        if (type == int.class) return n.intValue();
        if (type == long.class) return n.longValue();
        if (type == float.class) return n.floatValue();
        if (type == double.class) return n.doubleValue();
        return value;
    }

    /** The constant whose value is given (its ordinal), else the sentinel (the last constant, value -1) or null. */
    static <E> E fromValue(E[] all, int value, E unknown) {
        int known = unknown == null ? all.length : all.length - 1;
        return value >= 0 && value < known ? all[value] : unknown;
    }

    static void register(Map<String, Object> listeners, String name, Object listener) {
        synchronized (listeners) {
            if (listener == null) {
                listeners.remove(name);
            } else {
                listeners.put(name, listener);
            }
        }
    }

    // Commands: each stores its name (the method name without "set") and its arguments.
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3AnimationsFlip(ARCOMMANDS_ARDRONE3_ANIMATIONS_FLIP_DIRECTION_ENUM a0) { return setCommand("ARDrone3AnimationsFlip", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3AntiflickeringElectricFrequency(ARCOMMANDS_ARDRONE3_ANTIFLICKERING_ELECTRICFREQUENCY_FREQUENCY_ENUM a0) { return setCommand("ARDrone3AntiflickeringElectricFrequency", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3AntiflickeringSetMode(ARCOMMANDS_ARDRONE3_ANTIFLICKERING_SETMODE_MODE_ENUM a0) { return setCommand("ARDrone3AntiflickeringSetMode", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3CameraOrientation(byte a0, byte a1) { return setCommand("ARDrone3CameraOrientation", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3GPSSettingsHomeType(ARCOMMANDS_ARDRONE3_GPSSETTINGS_HOMETYPE_TYPE_ENUM a0) { return setCommand("ARDrone3GPSSettingsHomeType", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3GPSSettingsReturnHomeDelay(short a0) { return setCommand("ARDrone3GPSSettingsReturnHomeDelay", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3GPSSettingsSendControllerGPS(double a0, double a1, double a2, double a3, double a4) { return setCommand("ARDrone3GPSSettingsSendControllerGPS", a0, a1, a2, a3, a4); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3GPSSettingsSetHome(double a0, double a1, double a2) { return setCommand("ARDrone3GPSSettingsSetHome", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3MediaRecordPicture(byte a0) { return setCommand("ARDrone3MediaRecordPicture", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3MediaRecordPictureV2() { return setCommand("ARDrone3MediaRecordPictureV2"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3MediaRecordVideo(ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEO_RECORD_ENUM a0, byte a1) { return setCommand("ARDrone3MediaRecordVideo", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3MediaRecordVideoV2(ARCOMMANDS_ARDRONE3_MEDIARECORD_VIDEOV2_RECORD_ENUM a0) { return setCommand("ARDrone3MediaRecordVideoV2", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3MediaStreamingVideoEnable(byte a0) { return setCommand("ARDrone3MediaStreamingVideoEnable", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3NetworkSettingsWifiSecurity(ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_TYPE_ENUM a0, String a1, ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISECURITY_KEYTYPE_ENUM a2) { return setCommand("ARDrone3NetworkSettingsWifiSecurity", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3NetworkSettingsWifiSelection(ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_TYPE_ENUM a0, ARCOMMANDS_ARDRONE3_NETWORKSETTINGS_WIFISELECTION_BAND_ENUM a1, byte a2) { return setCommand("ARDrone3NetworkSettingsWifiSelection", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3NetworkWifiAuthChannel() { return setCommand("ARDrone3NetworkWifiAuthChannel"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3NetworkWifiScan(ARCOMMANDS_ARDRONE3_NETWORK_WIFISCAN_BAND_ENUM a0) { return setCommand("ARDrone3NetworkWifiScan", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsAutoWhiteBalanceSelection(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_AUTOWHITEBALANCESELECTION_TYPE_ENUM a0) { return setCommand("ARDrone3PictureSettingsAutoWhiteBalanceSelection", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsExpositionSelection(float a0) { return setCommand("ARDrone3PictureSettingsExpositionSelection", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsPictureFormatSelection(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_PICTUREFORMATSELECTION_TYPE_ENUM a0) { return setCommand("ARDrone3PictureSettingsPictureFormatSelection", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsSaturationSelection(float a0) { return setCommand("ARDrone3PictureSettingsSaturationSelection", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsTimelapseSelection(byte a0, float a1) { return setCommand("ARDrone3PictureSettingsTimelapseSelection", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsVideoAutorecordSelection(byte a0, byte a1) { return setCommand("ARDrone3PictureSettingsVideoAutorecordSelection", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsVideoFramerate(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOFRAMERATE_FRAMERATE_ENUM a0) { return setCommand("ARDrone3PictureSettingsVideoFramerate", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsVideoRecordingMode(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORECORDINGMODE_MODE_ENUM a0) { return setCommand("ARDrone3PictureSettingsVideoRecordingMode", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsVideoResolutions(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEORESOLUTIONS_TYPE_ENUM a0) { return setCommand("ARDrone3PictureSettingsVideoResolutions", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PictureSettingsVideoStabilizationMode(ARCOMMANDS_ARDRONE3_PICTURESETTINGS_VIDEOSTABILIZATIONMODE_MODE_ENUM a0) { return setCommand("ARDrone3PictureSettingsVideoStabilizationMode", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingCircle(ARCOMMANDS_ARDRONE3_PILOTING_CIRCLE_DIRECTION_ENUM a0) { return setCommand("ARDrone3PilotingCircle", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingEmergency() { return setCommand("ARDrone3PilotingEmergency"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingFlatTrim() { return setCommand("ARDrone3PilotingFlatTrim"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingLanding() { return setCommand("ARDrone3PilotingLanding"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingNavigateHome(byte a0) { return setCommand("ARDrone3PilotingNavigateHome", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingPCMD(byte a0, byte a1, byte a2, byte a3, byte a4, int a5) { return setCommand("ARDrone3PilotingPCMD", a0, a1, a2, a3, a4, a5); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsAbsolutControl(byte a0) { return setCommand("ARDrone3PilotingSettingsAbsolutControl", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsBankedTurn(byte a0) { return setCommand("ARDrone3PilotingSettingsBankedTurn", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsCirclingAltitude(short a0) { return setCommand("ARDrone3PilotingSettingsCirclingAltitude", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsCirclingDirection(ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_CIRCLINGDIRECTION_VALUE_ENUM a0) { return setCommand("ARDrone3PilotingSettingsCirclingDirection", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsCirclingRadius(short a0) { return setCommand("ARDrone3PilotingSettingsCirclingRadius", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsMaxAltitude(float a0) { return setCommand("ARDrone3PilotingSettingsMaxAltitude", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsMaxDistance(float a0) { return setCommand("ARDrone3PilotingSettingsMaxDistance", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsMaxTilt(float a0) { return setCommand("ARDrone3PilotingSettingsMaxTilt", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsMinAltitude(float a0) { return setCommand("ARDrone3PilotingSettingsMinAltitude", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsNoFlyOverMaxDistance(byte a0) { return setCommand("ARDrone3PilotingSettingsNoFlyOverMaxDistance", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingSettingsPitchMode(ARCOMMANDS_ARDRONE3_PILOTINGSETTINGS_PITCHMODE_VALUE_ENUM a0) { return setCommand("ARDrone3PilotingSettingsPitchMode", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingTakeOff() { return setCommand("ARDrone3PilotingTakeOff"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3PilotingUserTakeOff(byte a0) { return setCommand("ARDrone3PilotingUserTakeOff", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3SpeedSettingsHullProtection(byte a0) { return setCommand("ARDrone3SpeedSettingsHullProtection", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3SpeedSettingsMaxRotationSpeed(float a0) { return setCommand("ARDrone3SpeedSettingsMaxRotationSpeed", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3SpeedSettingsMaxVerticalSpeed(float a0) { return setCommand("ARDrone3SpeedSettingsMaxVerticalSpeed", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setARDrone3SpeedSettingsOutdoor(byte a0) { return setCommand("ARDrone3SpeedSettingsOutdoor", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonAccessoryConfig(ARCOMMANDS_COMMON_ACCESSORY_CONFIG_ACCESSORY_ENUM a0) { return setCommand("CommonAccessoryConfig", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonAnimationsStartAnimation(ARCOMMANDS_COMMON_ANIMATIONS_STARTANIMATION_ANIM_ENUM a0) { return setCommand("CommonAnimationsStartAnimation", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonAnimationsStopAnimation(ARCOMMANDS_COMMON_ANIMATIONS_STOPANIMATION_ANIM_ENUM a0) { return setCommand("CommonAnimationsStopAnimation", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonCommonAllStates() { return setCommand("CommonCommonAllStates"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonCommonReboot() { return setCommand("CommonCommonReboot"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonControllerIsPiloting(byte a0) { return setCommand("CommonControllerIsPiloting", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonHeadlightsIntensity(byte a0, byte a1) { return setCommand("CommonHeadlightsIntensity", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonSettingsAllSettings() { return setCommand("CommonSettingsAllSettings"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonSettingsAutoCountry(byte a0) { return setCommand("CommonSettingsAutoCountry", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonSettingsCountry(String a0) { return setCommand("CommonSettingsCountry", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonSettingsProductName(String a0) { return setCommand("CommonSettingsProductName", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonSettingsReset() { return setCommand("CommonSettingsReset"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setCommonWifiSettingsOutdoorSetting(byte a0) { return setCommand("CommonWifiSettingsOutdoorSetting", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setDroneManagerConnect(String a0, String a1) { return setCommand("DroneManagerConnect", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setDroneManagerDiscoverDrones() { return setCommand("DroneManagerDiscoverDrones"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setDroneManagerForget(String a0) { return setCommand("DroneManagerForget", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoAnimationsJump(ARCOMMANDS_JUMPINGSUMO_ANIMATIONS_JUMP_TYPE_ENUM a0) { return setCommand("JumpingSumoAnimationsJump", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoAnimationsJumpCancel() { return setCommand("JumpingSumoAnimationsJumpCancel"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoAnimationsJumpLoad() { return setCommand("JumpingSumoAnimationsJumpLoad"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoAnimationsJumpStop() { return setCommand("JumpingSumoAnimationsJumpStop"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoAnimationsSimpleAnimation(ARCOMMANDS_JUMPINGSUMO_ANIMATIONS_SIMPLEANIMATION_ID_ENUM a0) { return setCommand("JumpingSumoAnimationsSimpleAnimation", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoAudioSettingsMasterVolume(byte a0) { return setCommand("JumpingSumoAudioSettingsMasterVolume", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoAudioSettingsTheme(ARCOMMANDS_JUMPINGSUMO_AUDIOSETTINGS_THEME_THEME_ENUM a0) { return setCommand("JumpingSumoAudioSettingsTheme", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoMediaRecordPicture(byte a0) { return setCommand("JumpingSumoMediaRecordPicture", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoMediaRecordPictureV2() { return setCommand("JumpingSumoMediaRecordPictureV2"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoMediaRecordVideo(ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEO_RECORD_ENUM a0, byte a1) { return setCommand("JumpingSumoMediaRecordVideo", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoMediaRecordVideoV2(ARCOMMANDS_JUMPINGSUMO_MEDIARECORD_VIDEOV2_RECORD_ENUM a0) { return setCommand("JumpingSumoMediaRecordVideoV2", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoMediaStreamingVideoEnable(byte a0) { return setCommand("JumpingSumoMediaStreamingVideoEnable", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoNetworkSettingsWifiSelection(ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGS_WIFISELECTION_TYPE_ENUM a0, ARCOMMANDS_JUMPINGSUMO_NETWORKSETTINGS_WIFISELECTION_BAND_ENUM a1, byte a2) { return setCommand("JumpingSumoNetworkSettingsWifiSelection", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoNetworkWifiAuthChannel() { return setCommand("JumpingSumoNetworkWifiAuthChannel"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoNetworkWifiScan(ARCOMMANDS_JUMPINGSUMO_NETWORK_WIFISCAN_BAND_ENUM a0) { return setCommand("JumpingSumoNetworkWifiScan", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoPilotingAddCapOffset(float a0) { return setCommand("JumpingSumoPilotingAddCapOffset", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoPilotingPCMD(byte a0, byte a1, byte a2) { return setCommand("JumpingSumoPilotingPCMD", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoPilotingPosture(ARCOMMANDS_JUMPINGSUMO_PILOTING_POSTURE_TYPE_ENUM a0) { return setCommand("JumpingSumoPilotingPosture", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoRoadPlanAllScriptsMetadata() { return setCommand("JumpingSumoRoadPlanAllScriptsMetadata"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoRoadPlanPlayScript(String a0) { return setCommand("JumpingSumoRoadPlanPlayScript", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoRoadPlanScriptDelete(String a0) { return setCommand("JumpingSumoRoadPlanScriptDelete", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoRoadPlanScriptUploaded(String a0, String a1) { return setCommand("JumpingSumoRoadPlanScriptUploaded", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoSpeedSettingsOutdoor(byte a0) { return setCommand("JumpingSumoSpeedSettingsOutdoor", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setJumpingSumoVideoSettingsAutorecord(byte a0) { return setCommand("JumpingSumoVideoSettingsAutorecord", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMapperGrab(int a0, int a1) { return setCommand("MapperGrab", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMapperMapAxisAction(short a0, ARCOMMANDS_MAPPER_AXIS_ACTION_ENUM a1, int a2, int a3) { return setCommand("MapperMapAxisAction", a0, a1, a2, a3); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMapperMapButtonAction(short a0, ARCOMMANDS_MAPPER_BUTTON_ACTION_ENUM a1, int a2) { return setCommand("MapperMapButtonAction", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMapperMiniMapAxisAction(byte a0, ARCOMMANDS_MAPPER_MINI_AXIS_ACTION_ENUM a1, byte a2, int a3) { return setCommand("MapperMiniMapAxisAction", a0, a1, a2, a3); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMapperMiniMapButtonAction(byte a0, ARCOMMANDS_MAPPER_MINI_BUTTON_ACTION_ENUM a1, int a2) { return setCommand("MapperMiniMapButtonAction", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMapperMiniResetMapping(byte a0) { return setCommand("MapperMiniResetMapping", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMapperResetMapping(short a0) { return setCommand("MapperResetMapping", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMapperSetExpo(short a0, int a1, ARCOMMANDS_MAPPER_EXPO_TYPE_ENUM a2) { return setCommand("MapperSetExpo", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMapperSetInverted(short a0, int a1, byte a2) { return setCommand("MapperSetInverted", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneAnimationsCap(short a0) { return setCommand("MiniDroneAnimationsCap", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneAnimationsFlip(ARCOMMANDS_MINIDRONE_ANIMATIONS_FLIP_DIRECTION_ENUM a0) { return setCommand("MiniDroneAnimationsFlip", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneConfigurationControllerName(String a0) { return setCommand("MiniDroneConfigurationControllerName", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneConfigurationControllerType(String a0) { return setCommand("MiniDroneConfigurationControllerType", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneGPSControllerLatitudeForRun(double a0) { return setCommand("MiniDroneGPSControllerLatitudeForRun", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneGPSControllerLongitudeForRun(double a0) { return setCommand("MiniDroneGPSControllerLongitudeForRun", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneMediaRecordPicture(byte a0) { return setCommand("MiniDroneMediaRecordPicture", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneMediaRecordPictureV2() { return setCommand("MiniDroneMediaRecordPictureV2"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneMinicamMassStorageFormat() { return setCommand("MiniDroneMinicamMassStorageFormat"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneMinicamPicture() { return setCommand("MiniDroneMinicamPicture"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneMinicamVideo(ARCOMMANDS_MINIDRONE_MINICAM_VIDEO_RECORD_ENUM a0) { return setCommand("MiniDroneMinicamVideo", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingAutoTakeOffMode(byte a0) { return setCommand("MiniDronePilotingAutoTakeOffMode", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingEmergency() { return setCommand("MiniDronePilotingEmergency"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingFlatTrim() { return setCommand("MiniDronePilotingFlatTrim"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingFlyingMode(ARCOMMANDS_MINIDRONE_PILOTING_FLYINGMODE_MODE_ENUM a0) { return setCommand("MiniDronePilotingFlyingMode", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingLanding() { return setCommand("MiniDronePilotingLanding"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingPCMD(byte a0, byte a1, byte a2, byte a3, byte a4, int a5) { return setCommand("MiniDronePilotingPCMD", a0, a1, a2, a3, a4, a5); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingPlaneGearBox(ARCOMMANDS_MINIDRONE_PILOTING_PLANEGEARBOX_STATE_ENUM a0) { return setCommand("MiniDronePilotingPlaneGearBox", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingSettingsBankedTurn(byte a0) { return setCommand("MiniDronePilotingSettingsBankedTurn", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingSettingsMaxAltitude(float a0) { return setCommand("MiniDronePilotingSettingsMaxAltitude", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingSettingsMaxThrottle(float a0) { return setCommand("MiniDronePilotingSettingsMaxThrottle", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingSettingsMaxTilt(float a0) { return setCommand("MiniDronePilotingSettingsMaxTilt", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingSettingsPreferredPilotingMode(ARCOMMANDS_MINIDRONE_PILOTINGSETTINGS_PREFERREDPILOTINGMODE_MODE_ENUM a0) { return setCommand("MiniDronePilotingSettingsPreferredPilotingMode", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingTakeOff() { return setCommand("MiniDronePilotingTakeOff"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDronePilotingTogglePilotingMode() { return setCommand("MiniDronePilotingTogglePilotingMode"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneRemoteControllerRawMode(byte a0) { return setCommand("MiniDroneRemoteControllerRawMode", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneRemoteControllerSetPairedRemote(short a0, short a1, short a2) { return setCommand("MiniDroneRemoteControllerSetPairedRemote", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneSettingsCutOutMode(byte a0) { return setCommand("MiniDroneSettingsCutOutMode", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneSpeedSettingsMaxHorizontalSpeed(float a0) { return setCommand("MiniDroneSpeedSettingsMaxHorizontalSpeed", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneSpeedSettingsMaxPlaneModeRotationSpeed(float a0) { return setCommand("MiniDroneSpeedSettingsMaxPlaneModeRotationSpeed", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneSpeedSettingsMaxRotationSpeed(float a0) { return setCommand("MiniDroneSpeedSettingsMaxRotationSpeed", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneSpeedSettingsMaxVerticalSpeed(float a0) { return setCommand("MiniDroneSpeedSettingsMaxVerticalSpeed", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneSpeedSettingsWheels(byte a0) { return setCommand("MiniDroneSpeedSettingsWheels", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneUsbAccessoryClawControl(byte a0, ARCOMMANDS_MINIDRONE_USBACCESSORY_CLAWCONTROL_ACTION_ENUM a1) { return setCommand("MiniDroneUsbAccessoryClawControl", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneUsbAccessoryGunControl(byte a0, ARCOMMANDS_MINIDRONE_USBACCESSORY_GUNCONTROL_ACTION_ENUM a1) { return setCommand("MiniDroneUsbAccessoryGunControl", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneUsbAccessoryLightControl(byte a0, ARCOMMANDS_MINIDRONE_USBACCESSORY_LIGHTCONTROL_MODE_ENUM a1, byte a2) { return setCommand("MiniDroneUsbAccessoryLightControl", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneVideoSettingsAutorecord(byte a0) { return setCommand("MiniDroneVideoSettingsAutorecord", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneVideoSettingsElectricFrequency(ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_ELECTRICFREQUENCY_FREQUENCY_ENUM a0) { return setCommand("MiniDroneVideoSettingsElectricFrequency", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setMiniDroneVideoSettingsVideoResolution(ARCOMMANDS_MINIDRONE_VIDEOSETTINGS_VIDEORESOLUTION_TYPE_ENUM a0) { return setCommand("MiniDroneVideoSettingsVideoResolution", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAccessPointSettingsAccessPointChannel(byte a0) { return setCommand("SkyControllerAccessPointSettingsAccessPointChannel", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAccessPointSettingsAccessPointSSID(String a0) { return setCommand("SkyControllerAccessPointSettingsAccessPointSSID", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAccessPointSettingsStateAccessPointChannelChanged(byte a0) { return setCommand("SkyControllerAccessPointSettingsStateAccessPointChannelChanged", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAccessPointSettingsStateAccessPointSSIDChanged(String a0) { return setCommand("SkyControllerAccessPointSettingsStateAccessPointSSIDChanged", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAccessPointSettingsStateWifiSelectionChanged(ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_TYPE_ENUM a0, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGSSTATE_WIFISELECTIONCHANGED_BAND_ENUM a1, byte a2) { return setCommand("SkyControllerAccessPointSettingsStateWifiSelectionChanged", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAccessPointSettingsWifiSecurity(ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISECURITY_SECURITY_TYPE_ENUM a0, String a1) { return setCommand("SkyControllerAccessPointSettingsWifiSecurity", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAccessPointSettingsWifiSelection(ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_TYPE_ENUM a0, ARCOMMANDS_SKYCONTROLLER_ACCESSPOINTSETTINGS_WIFISELECTION_BAND_ENUM a1, byte a2) { return setCommand("SkyControllerAccessPointSettingsWifiSelection", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisFiltersDefaultAxisFilters() { return setCommand("SkyControllerAxisFiltersDefaultAxisFilters"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisFiltersGetCurrentAxisFilters() { return setCommand("SkyControllerAxisFiltersGetCurrentAxisFilters"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisFiltersGetPresetAxisFilters() { return setCommand("SkyControllerAxisFiltersGetPresetAxisFilters"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisFiltersSetAxisFilter(int a0, String a1) { return setCommand("SkyControllerAxisFiltersSetAxisFilter", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisFiltersStateAllCurrentFiltersSent() { return setCommand("SkyControllerAxisFiltersStateAllCurrentFiltersSent"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisFiltersStateAllPresetFiltersSent() { return setCommand("SkyControllerAxisFiltersStateAllPresetFiltersSent"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisFiltersStateCurrentAxisFilters(int a0, String a1) { return setCommand("SkyControllerAxisFiltersStateCurrentAxisFilters", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisFiltersStatePresetAxisFilters(String a0, String a1) { return setCommand("SkyControllerAxisFiltersStatePresetAxisFilters", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisMappingsDefaultAxisMapping() { return setCommand("SkyControllerAxisMappingsDefaultAxisMapping"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisMappingsGetAvailableAxisMappings() { return setCommand("SkyControllerAxisMappingsGetAvailableAxisMappings"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisMappingsGetCurrentAxisMappings() { return setCommand("SkyControllerAxisMappingsGetCurrentAxisMappings"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisMappingsSetAxisMapping(int a0, String a1) { return setCommand("SkyControllerAxisMappingsSetAxisMapping", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisMappingsStateAllAvailableAxisMappingsSent() { return setCommand("SkyControllerAxisMappingsStateAllAvailableAxisMappingsSent"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisMappingsStateAllCurrentAxisMappingsSent() { return setCommand("SkyControllerAxisMappingsStateAllCurrentAxisMappingsSent"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisMappingsStateAvailableAxisMappings(String a0, String a1) { return setCommand("SkyControllerAxisMappingsStateAvailableAxisMappings", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerAxisMappingsStateCurrentAxisMappings(int a0, String a1) { return setCommand("SkyControllerAxisMappingsStateCurrentAxisMappings", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerButtonEventsSettings() { return setCommand("SkyControllerButtonEventsSettings"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerButtonMappingsDefaultButtonMapping() { return setCommand("SkyControllerButtonMappingsDefaultButtonMapping"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerButtonMappingsGetAvailableButtonMappings() { return setCommand("SkyControllerButtonMappingsGetAvailableButtonMappings"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerButtonMappingsGetCurrentButtonMappings() { return setCommand("SkyControllerButtonMappingsGetCurrentButtonMappings"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerButtonMappingsSetButtonMapping(int a0, String a1) { return setCommand("SkyControllerButtonMappingsSetButtonMapping", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSent() { return setCommand("SkyControllerButtonMappingsStateAllAvailableButtonsMappingsSent"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerButtonMappingsStateAllCurrentButtonMappingsSent() { return setCommand("SkyControllerButtonMappingsStateAllCurrentButtonMappingsSent"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerButtonMappingsStateAvailableButtonMappings(String a0, String a1) { return setCommand("SkyControllerButtonMappingsStateAvailableButtonMappings", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerButtonMappingsStateCurrentButtonMappings(int a0, String a1) { return setCommand("SkyControllerButtonMappingsStateCurrentButtonMappings", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdates(byte a0) { return setCommand("SkyControllerCalibrationEnableMagnetoCalibrationQualityUpdates", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesState(byte a0) { return setCommand("SkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesState", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerCalibrationStateMagnetoCalibrationState(ARCOMMANDS_SKYCONTROLLER_CALIBRATIONSTATE_MAGNETOCALIBRATIONSTATE_STATUS_ENUM a0, byte a1, byte a2, byte a3) { return setCommand("SkyControllerCalibrationStateMagnetoCalibrationState", a0, a1, a2, a3); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerCameraResetOrientation() { return setCommand("SkyControllerCameraResetOrientation"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerCoPilotingSetPilotingSource(ARCOMMANDS_SKYCONTROLLER_COPILOTING_SETPILOTINGSOURCE_SOURCE_ENUM a0) { return setCommand("SkyControllerCoPilotingSetPilotingSource", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerCoPilotingStatePilotingSource(ARCOMMANDS_SKYCONTROLLER_COPILOTINGSTATE_PILOTINGSOURCE_SOURCE_ENUM a0) { return setCommand("SkyControllerCoPilotingStatePilotingSource", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerCommonAllStates() { return setCommand("SkyControllerCommonAllStates"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerCommonStateAllStatesChanged() { return setCommand("SkyControllerCommonStateAllStatesChanged"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerDeviceConnectToDevice(String a0) { return setCommand("SkyControllerDeviceConnectToDevice", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerDeviceRequestCurrentDevice() { return setCommand("SkyControllerDeviceRequestCurrentDevice"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerDeviceRequestDeviceList() { return setCommand("SkyControllerDeviceRequestDeviceList"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerDeviceStateConnexionChanged(ARCOMMANDS_SKYCONTROLLER_DEVICESTATE_CONNEXIONCHANGED_STATUS_ENUM a0, String a1, short a2) { return setCommand("SkyControllerDeviceStateConnexionChanged", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerDeviceStateDeviceList(String a0) { return setCommand("SkyControllerDeviceStateDeviceList", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerFactoryReset() { return setCommand("SkyControllerFactoryReset"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerGamepadInfosGetGamepadControls() { return setCommand("SkyControllerGamepadInfosGetGamepadControls"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerGamepadInfosStateAllGamepadControlsSent() { return setCommand("SkyControllerGamepadInfosStateAllGamepadControlsSent"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerGamepadInfosStateGamepadControl(ARCOMMANDS_SKYCONTROLLER_GAMEPADINFOSSTATE_GAMEPADCONTROL_TYPE_ENUM a0, int a1, String a2) { return setCommand("SkyControllerGamepadInfosStateGamepadControl", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerSettingsAllSettings() { return setCommand("SkyControllerSettingsAllSettings"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerSettingsReset() { return setCommand("SkyControllerSettingsReset"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerSettingsStateAllSettingsChanged() { return setCommand("SkyControllerSettingsStateAllSettingsChanged"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerSettingsStateProductSerialChanged(String a0) { return setCommand("SkyControllerSettingsStateProductSerialChanged", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerSettingsStateProductVariantChanged(ARCOMMANDS_SKYCONTROLLER_SETTINGSSTATE_PRODUCTVARIANTCHANGED_VARIANT_ENUM a0) { return setCommand("SkyControllerSettingsStateProductVariantChanged", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerSkyControllerStateBatteryChanged(byte a0) { return setCommand("SkyControllerSkyControllerStateBatteryChanged", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerSkyControllerStateGpsFixChanged(byte a0) { return setCommand("SkyControllerSkyControllerStateGpsFixChanged", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerSkyControllerStateGpsPositionChanged(double a0, double a1, double a2, float a3) { return setCommand("SkyControllerSkyControllerStateGpsPositionChanged", a0, a1, a2, a3); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiConnectToWifi(String a0, String a1, String a2) { return setCommand("SkyControllerWifiConnectToWifi", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiForgetWifi(String a0) { return setCommand("SkyControllerWifiForgetWifi", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiRequestCurrentWifi() { return setCommand("SkyControllerWifiRequestCurrentWifi"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiRequestWifiList() { return setCommand("SkyControllerWifiRequestWifiList"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiStateAllWifiAuthChannelChanged() { return setCommand("SkyControllerWifiStateAllWifiAuthChannelChanged"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiStateConnexionChanged(String a0, ARCOMMANDS_SKYCONTROLLER_WIFISTATE_CONNEXIONCHANGED_STATUS_ENUM a1) { return setCommand("SkyControllerWifiStateConnexionChanged", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiStateWifiAuthChannelListChanged(ARCOMMANDS_SKYCONTROLLER_WIFISTATE_WIFIAUTHCHANNELLISTCHANGED_BAND_ENUM a0, byte a1, byte a2) { return setCommand("SkyControllerWifiStateWifiAuthChannelListChanged", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiStateWifiList(String a0, String a1, byte a2, byte a3, int a4, int a5) { return setCommand("SkyControllerWifiStateWifiList", a0, a1, a2, a3, a4, a5); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiStateWifiSignalChanged(byte a0) { return setCommand("SkyControllerWifiStateWifiSignalChanged", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setSkyControllerWifiWifiAuthChannel() { return setCommand("SkyControllerWifiWifiAuthChannel"); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setWifiScan(byte a0) { return setCommand("WifiScan", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setWifiSetApChannel(ARCOMMANDS_WIFI_SELECTION_TYPE_ENUM a0, ARCOMMANDS_WIFI_BAND_ENUM a1, byte a2) { return setCommand("WifiSetApChannel", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setWifiSetCountry(ARCOMMANDS_WIFI_COUNTRY_SELECTION_ENUM a0, String a1) { return setCommand("WifiSetCountry", a0, a1); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setWifiSetEnvironment(ARCOMMANDS_WIFI_ENVIRONMENT_ENUM a0) { return setCommand("WifiSetEnvironment", a0); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setWifiSetSecurity(ARCOMMANDS_WIFI_SECURITY_TYPE_ENUM a0, String a1, ARCOMMANDS_WIFI_SECURITY_KEY_TYPE_ENUM a2) { return setCommand("WifiSetSecurity", a0, a1, a2); }
    public ARCOMMANDS_GENERATOR_ERROR_ENUM setWifiUpdateAuthorizedChannels() { return setCommand("WifiUpdateAuthorizedChannels"); }

    // Listener registrations, read by decode().
    public static void setCommonSettingsCountryListener(ARCommandCommonSettingsCountryListener l) { register(LISTENERS, "CommonSettingsCountry", l); }
    public static void setDroneManagerAuthenticationFailedListener(ARCommandDroneManagerAuthenticationFailedListener l) { register(LISTENERS, "DroneManagerAuthenticationFailed", l); }
    public static void setDroneManagerConnectionRefusedListener(ARCommandDroneManagerConnectionRefusedListener l) { register(LISTENERS, "DroneManagerConnectionRefused", l); }
    public static void setDroneManagerConnectionStateListener(ARCommandDroneManagerConnectionStateListener l) { register(LISTENERS, "DroneManagerConnectionState", l); }
    public static void setDroneManagerDroneListItemListener(ARCommandDroneManagerDroneListItemListener l) { register(LISTENERS, "DroneManagerDroneListItem", l); }
    public static void setDroneManagerKnownDroneItemListener(ARCommandDroneManagerKnownDroneItemListener l) { register(LISTENERS, "DroneManagerKnownDroneItem", l); }
    public static void setJumpingSumoAnimationsStateJumpLoadChangedListener(ARCommandJumpingSumoAnimationsStateJumpLoadChangedListener l) { register(LISTENERS, "JumpingSumoAnimationsStateJumpLoadChanged", l); }
    public static void setJumpingSumoAnimationsStateJumpMotorProblemChangedListener(ARCommandJumpingSumoAnimationsStateJumpMotorProblemChangedListener l) { register(LISTENERS, "JumpingSumoAnimationsStateJumpMotorProblemChanged", l); }
    public static void setJumpingSumoAnimationsStateJumpTypeChangedListener(ARCommandJumpingSumoAnimationsStateJumpTypeChangedListener l) { register(LISTENERS, "JumpingSumoAnimationsStateJumpTypeChanged", l); }
    public static void setJumpingSumoAudioSettingsStateMasterVolumeChangedListener(ARCommandJumpingSumoAudioSettingsStateMasterVolumeChangedListener l) { register(LISTENERS, "JumpingSumoAudioSettingsStateMasterVolumeChanged", l); }
    public static void setJumpingSumoAudioSettingsStateThemeChangedListener(ARCommandJumpingSumoAudioSettingsStateThemeChangedListener l) { register(LISTENERS, "JumpingSumoAudioSettingsStateThemeChanged", l); }
    public static void setJumpingSumoMediaRecordEventPictureEventChangedListener(ARCommandJumpingSumoMediaRecordEventPictureEventChangedListener l) { register(LISTENERS, "JumpingSumoMediaRecordEventPictureEventChanged", l); }
    public static void setJumpingSumoMediaRecordEventVideoEventChangedListener(ARCommandJumpingSumoMediaRecordEventVideoEventChangedListener l) { register(LISTENERS, "JumpingSumoMediaRecordEventVideoEventChanged", l); }
    public static void setJumpingSumoMediaRecordStatePictureStateChangedListener(ARCommandJumpingSumoMediaRecordStatePictureStateChangedListener l) { register(LISTENERS, "JumpingSumoMediaRecordStatePictureStateChanged", l); }
    public static void setJumpingSumoMediaRecordStatePictureStateChangedV2Listener(ARCommandJumpingSumoMediaRecordStatePictureStateChangedV2Listener l) { register(LISTENERS, "JumpingSumoMediaRecordStatePictureStateChangedV2", l); }
    public static void setJumpingSumoMediaRecordStateVideoStateChangedListener(ARCommandJumpingSumoMediaRecordStateVideoStateChangedListener l) { register(LISTENERS, "JumpingSumoMediaRecordStateVideoStateChanged", l); }
    public static void setJumpingSumoMediaRecordStateVideoStateChangedV2Listener(ARCommandJumpingSumoMediaRecordStateVideoStateChangedV2Listener l) { register(LISTENERS, "JumpingSumoMediaRecordStateVideoStateChangedV2", l); }
    public static void setJumpingSumoMediaStreamingStateVideoEnableChangedListener(ARCommandJumpingSumoMediaStreamingStateVideoEnableChangedListener l) { register(LISTENERS, "JumpingSumoMediaStreamingStateVideoEnableChanged", l); }
    public static void setJumpingSumoNetworkSettingsStateWifiSelectionChangedListener(ARCommandJumpingSumoNetworkSettingsStateWifiSelectionChangedListener l) { register(LISTENERS, "JumpingSumoNetworkSettingsStateWifiSelectionChanged", l); }
    public static void setJumpingSumoNetworkStateAllWifiAuthChannelChangedListener(ARCommandJumpingSumoNetworkStateAllWifiAuthChannelChangedListener l) { register(LISTENERS, "JumpingSumoNetworkStateAllWifiAuthChannelChanged", l); }
    public static void setJumpingSumoNetworkStateAllWifiScanChangedListener(ARCommandJumpingSumoNetworkStateAllWifiScanChangedListener l) { register(LISTENERS, "JumpingSumoNetworkStateAllWifiScanChanged", l); }
    public static void setJumpingSumoNetworkStateLinkQualityChangedListener(ARCommandJumpingSumoNetworkStateLinkQualityChangedListener l) { register(LISTENERS, "JumpingSumoNetworkStateLinkQualityChanged", l); }
    public static void setJumpingSumoNetworkStateWifiAuthChannelListChangedListener(ARCommandJumpingSumoNetworkStateWifiAuthChannelListChangedListener l) { register(LISTENERS, "JumpingSumoNetworkStateWifiAuthChannelListChanged", l); }
    public static void setJumpingSumoNetworkStateWifiScanListChangedListener(ARCommandJumpingSumoNetworkStateWifiScanListChangedListener l) { register(LISTENERS, "JumpingSumoNetworkStateWifiScanListChanged", l); }
    public static void setJumpingSumoPilotingStateAlertStateChangedListener(ARCommandJumpingSumoPilotingStateAlertStateChangedListener l) { register(LISTENERS, "JumpingSumoPilotingStateAlertStateChanged", l); }
    public static void setJumpingSumoPilotingStatePostureChangedListener(ARCommandJumpingSumoPilotingStatePostureChangedListener l) { register(LISTENERS, "JumpingSumoPilotingStatePostureChanged", l); }
    public static void setJumpingSumoPilotingStateSpeedChangedListener(ARCommandJumpingSumoPilotingStateSpeedChangedListener l) { register(LISTENERS, "JumpingSumoPilotingStateSpeedChanged", l); }
    public static void setJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener(ARCommandJumpingSumoRoadPlanStateAllScriptsMetadataChangedListener l) { register(LISTENERS, "JumpingSumoRoadPlanStateAllScriptsMetadataChanged", l); }
    public static void setJumpingSumoRoadPlanStatePlayScriptChangedListener(ARCommandJumpingSumoRoadPlanStatePlayScriptChangedListener l) { register(LISTENERS, "JumpingSumoRoadPlanStatePlayScriptChanged", l); }
    public static void setJumpingSumoRoadPlanStateScriptDeleteChangedListener(ARCommandJumpingSumoRoadPlanStateScriptDeleteChangedListener l) { register(LISTENERS, "JumpingSumoRoadPlanStateScriptDeleteChanged", l); }
    public static void setJumpingSumoRoadPlanStateScriptMetadataListChangedListener(ARCommandJumpingSumoRoadPlanStateScriptMetadataListChangedListener l) { register(LISTENERS, "JumpingSumoRoadPlanStateScriptMetadataListChanged", l); }
    public static void setJumpingSumoRoadPlanStateScriptUploadChangedListener(ARCommandJumpingSumoRoadPlanStateScriptUploadChangedListener l) { register(LISTENERS, "JumpingSumoRoadPlanStateScriptUploadChanged", l); }
    public static void setJumpingSumoSettingsStateProductGPSVersionChangedListener(ARCommandJumpingSumoSettingsStateProductGPSVersionChangedListener l) { register(LISTENERS, "JumpingSumoSettingsStateProductGPSVersionChanged", l); }
    public static void setJumpingSumoSpeedSettingsStateOutdoorChangedListener(ARCommandJumpingSumoSpeedSettingsStateOutdoorChangedListener l) { register(LISTENERS, "JumpingSumoSpeedSettingsStateOutdoorChanged", l); }
    public static void setJumpingSumoVideoSettingsStateAutorecordChangedListener(ARCommandJumpingSumoVideoSettingsStateAutorecordChangedListener l) { register(LISTENERS, "JumpingSumoVideoSettingsStateAutorecordChanged", l); }
    public static void setMapperActiveProductListener(ARCommandMapperActiveProductListener l) { register(LISTENERS, "MapperActiveProduct", l); }
    public static void setMapperApplicationAxisEventListener(ARCommandMapperApplicationAxisEventListener l) { register(LISTENERS, "MapperApplicationAxisEvent", l); }
    public static void setMapperApplicationButtonEventListener(ARCommandMapperApplicationButtonEventListener l) { register(LISTENERS, "MapperApplicationButtonEvent", l); }
    public static void setMapperAxisMappingItemListener(ARCommandMapperAxisMappingItemListener l) { register(LISTENERS, "MapperAxisMappingItem", l); }
    public static void setMapperButtonMappingItemListener(ARCommandMapperButtonMappingItemListener l) { register(LISTENERS, "MapperButtonMappingItem", l); }
    public static void setMapperExpoMapItemListener(ARCommandMapperExpoMapItemListener l) { register(LISTENERS, "MapperExpoMapItem", l); }
    public static void setMapperGrabAxisEventListener(ARCommandMapperGrabAxisEventListener l) { register(LISTENERS, "MapperGrabAxisEvent", l); }
    public static void setMapperGrabButtonEventListener(ARCommandMapperGrabButtonEventListener l) { register(LISTENERS, "MapperGrabButtonEvent", l); }
    public static void setMapperGrabStateListener(ARCommandMapperGrabStateListener l) { register(LISTENERS, "MapperGrabState", l); }
    public static void setMapperInvertedMapItemListener(ARCommandMapperInvertedMapItemListener l) { register(LISTENERS, "MapperInvertedMapItem", l); }
    public static void setMapperMiniAxisMappingItemListener(ARCommandMapperMiniAxisMappingItemListener l) { register(LISTENERS, "MapperMiniAxisMappingItem", l); }
    public static void setMapperMiniButtonMappingItemListener(ARCommandMapperMiniButtonMappingItemListener l) { register(LISTENERS, "MapperMiniButtonMappingItem", l); }
    public static void setMiniDroneFloodControlStateFloodControlChangedListener(ARCommandMiniDroneFloodControlStateFloodControlChangedListener l) { register(LISTENERS, "MiniDroneFloodControlStateFloodControlChanged", l); }
    public static void setMiniDroneMediaRecordEventPictureEventChangedListener(ARCommandMiniDroneMediaRecordEventPictureEventChangedListener l) { register(LISTENERS, "MiniDroneMediaRecordEventPictureEventChanged", l); }
    public static void setMiniDroneMediaRecordStatePictureStateChangedListener(ARCommandMiniDroneMediaRecordStatePictureStateChangedListener l) { register(LISTENERS, "MiniDroneMediaRecordStatePictureStateChanged", l); }
    public static void setMiniDroneMediaRecordStatePictureStateChangedV2Listener(ARCommandMiniDroneMediaRecordStatePictureStateChangedV2Listener l) { register(LISTENERS, "MiniDroneMediaRecordStatePictureStateChangedV2", l); }
    public static void setMiniDroneMediaStreamingStateVideoEnableChangedListener(ARCommandMiniDroneMediaStreamingStateVideoEnableChangedListener l) { register(LISTENERS, "MiniDroneMediaStreamingStateVideoEnableChanged", l); }
    public static void setMiniDroneMediaStreamingVideoEnableListener(ARCommandMiniDroneMediaStreamingVideoEnableListener l) { register(LISTENERS, "MiniDroneMediaStreamingVideoEnable", l); }
    public static void setMiniDroneMinicamStateMassStorageFormatChangedListener(ARCommandMiniDroneMinicamStateMassStorageFormatChangedListener l) { register(LISTENERS, "MiniDroneMinicamStateMassStorageFormatChanged", l); }
    public static void setMiniDroneMinicamStatePictureChangedListener(ARCommandMiniDroneMinicamStatePictureChangedListener l) { register(LISTENERS, "MiniDroneMinicamStatePictureChanged", l); }
    public static void setMiniDroneMinicamStatePowerModeChangedListener(ARCommandMiniDroneMinicamStatePowerModeChangedListener l) { register(LISTENERS, "MiniDroneMinicamStatePowerModeChanged", l); }
    public static void setMiniDroneMinicamStateProductSerialChangedListener(ARCommandMiniDroneMinicamStateProductSerialChangedListener l) { register(LISTENERS, "MiniDroneMinicamStateProductSerialChanged", l); }
    public static void setMiniDroneMinicamStateStateChangedListener(ARCommandMiniDroneMinicamStateStateChangedListener l) { register(LISTENERS, "MiniDroneMinicamStateStateChanged", l); }
    public static void setMiniDroneMinicamStateVersionChangedListener(ARCommandMiniDroneMinicamStateVersionChangedListener l) { register(LISTENERS, "MiniDroneMinicamStateVersionChanged", l); }
    public static void setMiniDroneMinicamStateVideoStateChangedListener(ARCommandMiniDroneMinicamStateVideoStateChangedListener l) { register(LISTENERS, "MiniDroneMinicamStateVideoStateChanged", l); }
    public static void setMiniDroneNavigationDataStateDroneAltitudeListener(ARCommandMiniDroneNavigationDataStateDroneAltitudeListener l) { register(LISTENERS, "MiniDroneNavigationDataStateDroneAltitude", l); }
    public static void setMiniDroneNavigationDataStateDroneEulerAnglesListener(ARCommandMiniDroneNavigationDataStateDroneEulerAnglesListener l) { register(LISTENERS, "MiniDroneNavigationDataStateDroneEulerAngles", l); }
    public static void setMiniDroneNavigationDataStateDronePositionListener(ARCommandMiniDroneNavigationDataStateDronePositionListener l) { register(LISTENERS, "MiniDroneNavigationDataStateDronePosition", l); }
    public static void setMiniDroneNavigationDataStateDroneQuaternionListener(ARCommandMiniDroneNavigationDataStateDroneQuaternionListener l) { register(LISTENERS, "MiniDroneNavigationDataStateDroneQuaternion", l); }
    public static void setMiniDroneNavigationDataStateDroneSpeedListener(ARCommandMiniDroneNavigationDataStateDroneSpeedListener l) { register(LISTENERS, "MiniDroneNavigationDataStateDroneSpeed", l); }
    public static void setMiniDronePilotingSettingsStateBankedTurnChangedListener(ARCommandMiniDronePilotingSettingsStateBankedTurnChangedListener l) { register(LISTENERS, "MiniDronePilotingSettingsStateBankedTurnChanged", l); }
    public static void setMiniDronePilotingSettingsStateMaxAltitudeChangedListener(ARCommandMiniDronePilotingSettingsStateMaxAltitudeChangedListener l) { register(LISTENERS, "MiniDronePilotingSettingsStateMaxAltitudeChanged", l); }
    public static void setMiniDronePilotingSettingsStateMaxThrottleChangedListener(ARCommandMiniDronePilotingSettingsStateMaxThrottleChangedListener l) { register(LISTENERS, "MiniDronePilotingSettingsStateMaxThrottleChanged", l); }
    public static void setMiniDronePilotingSettingsStateMaxTiltChangedListener(ARCommandMiniDronePilotingSettingsStateMaxTiltChangedListener l) { register(LISTENERS, "MiniDronePilotingSettingsStateMaxTiltChanged", l); }
    public static void setMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener(ARCommandMiniDronePilotingSettingsStatePreferredPilotingModeChangedListener l) { register(LISTENERS, "MiniDronePilotingSettingsStatePreferredPilotingModeChanged", l); }
    public static void setMiniDronePilotingStateAlertStateChangedListener(ARCommandMiniDronePilotingStateAlertStateChangedListener l) { register(LISTENERS, "MiniDronePilotingStateAlertStateChanged", l); }
    public static void setMiniDronePilotingStateAutoTakeOffModeChangedListener(ARCommandMiniDronePilotingStateAutoTakeOffModeChangedListener l) { register(LISTENERS, "MiniDronePilotingStateAutoTakeOffModeChanged", l); }
    public static void setMiniDronePilotingStateFlatTrimChangedListener(ARCommandMiniDronePilotingStateFlatTrimChangedListener l) { register(LISTENERS, "MiniDronePilotingStateFlatTrimChanged", l); }
    public static void setMiniDronePilotingStateFlyingModeChangedListener(ARCommandMiniDronePilotingStateFlyingModeChangedListener l) { register(LISTENERS, "MiniDronePilotingStateFlyingModeChanged", l); }
    public static void setMiniDronePilotingStateFlyingStateChangedListener(ARCommandMiniDronePilotingStateFlyingStateChangedListener l) { register(LISTENERS, "MiniDronePilotingStateFlyingStateChanged", l); }
    public static void setMiniDronePilotingStatePilotingModeChangedListener(ARCommandMiniDronePilotingStatePilotingModeChangedListener l) { register(LISTENERS, "MiniDronePilotingStatePilotingModeChanged", l); }
    public static void setMiniDronePilotingStatePlaneGearBoxChangedListener(ARCommandMiniDronePilotingStatePlaneGearBoxChangedListener l) { register(LISTENERS, "MiniDronePilotingStatePlaneGearBoxChanged", l); }
    public static void setMiniDroneRemoteControllerStateBatteryLevelListener(ARCommandMiniDroneRemoteControllerStateBatteryLevelListener l) { register(LISTENERS, "MiniDroneRemoteControllerStateBatteryLevel", l); }
    public static void setMiniDroneRemoteControllerStateConnectionChangedListener(ARCommandMiniDroneRemoteControllerStateConnectionChangedListener l) { register(LISTENERS, "MiniDroneRemoteControllerStateConnectionChanged", l); }
    public static void setMiniDroneRemoteControllerStateRawCommandsListener(ARCommandMiniDroneRemoteControllerStateRawCommandsListener l) { register(LISTENERS, "MiniDroneRemoteControllerStateRawCommands", l); }
    public static void setMiniDroneRemoteControllerStateRawModeListener(ARCommandMiniDroneRemoteControllerStateRawModeListener l) { register(LISTENERS, "MiniDroneRemoteControllerStateRawMode", l); }
    public static void setMiniDroneRemoteControllerStateRecordButtonPressedListener(ARCommandMiniDroneRemoteControllerStateRecordButtonPressedListener l) { register(LISTENERS, "MiniDroneRemoteControllerStateRecordButtonPressed", l); }
    public static void setMiniDroneRemoteControllerStateTakePictureButtonPressedListener(ARCommandMiniDroneRemoteControllerStateTakePictureButtonPressedListener l) { register(LISTENERS, "MiniDroneRemoteControllerStateTakePictureButtonPressed", l); }
    public static void setMiniDroneSettingsStateCutOutModeChangedListener(ARCommandMiniDroneSettingsStateCutOutModeChangedListener l) { register(LISTENERS, "MiniDroneSettingsStateCutOutModeChanged", l); }
    public static void setMiniDroneSettingsStateProductInertialVersionChangedListener(ARCommandMiniDroneSettingsStateProductInertialVersionChangedListener l) { register(LISTENERS, "MiniDroneSettingsStateProductInertialVersionChanged", l); }
    public static void setMiniDroneSettingsStateProductMotorsVersionChangedListener(ARCommandMiniDroneSettingsStateProductMotorsVersionChangedListener l) { register(LISTENERS, "MiniDroneSettingsStateProductMotorsVersionChanged", l); }
    public static void setMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener(ARCommandMiniDroneSpeedSettingsStateMaxHorizontalSpeedChangedListener l) { register(LISTENERS, "MiniDroneSpeedSettingsStateMaxHorizontalSpeedChanged", l); }
    public static void setMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener(ARCommandMiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChangedListener l) { register(LISTENERS, "MiniDroneSpeedSettingsStateMaxPlaneModeRotationSpeedChanged", l); }
    public static void setMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener(ARCommandMiniDroneSpeedSettingsStateMaxRotationSpeedChangedListener l) { register(LISTENERS, "MiniDroneSpeedSettingsStateMaxRotationSpeedChanged", l); }
    public static void setMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener(ARCommandMiniDroneSpeedSettingsStateMaxVerticalSpeedChangedListener l) { register(LISTENERS, "MiniDroneSpeedSettingsStateMaxVerticalSpeedChanged", l); }
    public static void setMiniDroneSpeedSettingsStateWheelsChangedListener(ARCommandMiniDroneSpeedSettingsStateWheelsChangedListener l) { register(LISTENERS, "MiniDroneSpeedSettingsStateWheelsChanged", l); }
    public static void setMiniDroneUsbAccessoryStateClawStateListener(ARCommandMiniDroneUsbAccessoryStateClawStateListener l) { register(LISTENERS, "MiniDroneUsbAccessoryStateClawState", l); }
    public static void setMiniDroneUsbAccessoryStateGunStateListener(ARCommandMiniDroneUsbAccessoryStateGunStateListener l) { register(LISTENERS, "MiniDroneUsbAccessoryStateGunState", l); }
    public static void setMiniDroneUsbAccessoryStateLightStateListener(ARCommandMiniDroneUsbAccessoryStateLightStateListener l) { register(LISTENERS, "MiniDroneUsbAccessoryStateLightState", l); }
    public static void setMiniDroneVideoSettingsStateAutorecordChangedListener(ARCommandMiniDroneVideoSettingsStateAutorecordChangedListener l) { register(LISTENERS, "MiniDroneVideoSettingsStateAutorecordChanged", l); }
    public static void setMiniDroneVideoSettingsStateElectricFrequencyChangedListener(ARCommandMiniDroneVideoSettingsStateElectricFrequencyChangedListener l) { register(LISTENERS, "MiniDroneVideoSettingsStateElectricFrequencyChanged", l); }
    public static void setMiniDroneVideoSettingsStateVideoResolutionChangedListener(ARCommandMiniDroneVideoSettingsStateVideoResolutionChangedListener l) { register(LISTENERS, "MiniDroneVideoSettingsStateVideoResolutionChanged", l); }
    public static void setSkyControllerAccessPointSettingsAccessPointChannelListener(ARCommandSkyControllerAccessPointSettingsAccessPointChannelListener l) { register(LISTENERS, "SkyControllerAccessPointSettingsAccessPointChannel", l); }
    public static void setSkyControllerAccessPointSettingsAccessPointSSIDListener(ARCommandSkyControllerAccessPointSettingsAccessPointSSIDListener l) { register(LISTENERS, "SkyControllerAccessPointSettingsAccessPointSSID", l); }
    public static void setSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener(ARCommandSkyControllerAccessPointSettingsStateAccessPointChannelChangedListener l) { register(LISTENERS, "SkyControllerAccessPointSettingsStateAccessPointChannelChanged", l); }
    public static void setSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener(ARCommandSkyControllerAccessPointSettingsStateAccessPointSSIDChangedListener l) { register(LISTENERS, "SkyControllerAccessPointSettingsStateAccessPointSSIDChanged", l); }
    public static void setSkyControllerAccessPointSettingsStateWifiSecurityChangedListener(ARCommandSkyControllerAccessPointSettingsStateWifiSecurityChangedListener l) { register(LISTENERS, "SkyControllerAccessPointSettingsStateWifiSecurityChanged", l); }
    public static void setSkyControllerAccessPointSettingsStateWifiSelectionChangedListener(ARCommandSkyControllerAccessPointSettingsStateWifiSelectionChangedListener l) { register(LISTENERS, "SkyControllerAccessPointSettingsStateWifiSelectionChanged", l); }
    public static void setSkyControllerAccessPointSettingsWifiSelectionListener(ARCommandSkyControllerAccessPointSettingsWifiSelectionListener l) { register(LISTENERS, "SkyControllerAccessPointSettingsWifiSelection", l); }
    public static void setSkyControllerAxisFiltersDefaultAxisFiltersListener(ARCommandSkyControllerAxisFiltersDefaultAxisFiltersListener l) { register(LISTENERS, "SkyControllerAxisFiltersDefaultAxisFilters", l); }
    public static void setSkyControllerAxisFiltersGetCurrentAxisFiltersListener(ARCommandSkyControllerAxisFiltersGetCurrentAxisFiltersListener l) { register(LISTENERS, "SkyControllerAxisFiltersGetCurrentAxisFilters", l); }
    public static void setSkyControllerAxisFiltersGetPresetAxisFiltersListener(ARCommandSkyControllerAxisFiltersGetPresetAxisFiltersListener l) { register(LISTENERS, "SkyControllerAxisFiltersGetPresetAxisFilters", l); }
    public static void setSkyControllerAxisFiltersSetAxisFilterListener(ARCommandSkyControllerAxisFiltersSetAxisFilterListener l) { register(LISTENERS, "SkyControllerAxisFiltersSetAxisFilter", l); }
    public static void setSkyControllerAxisFiltersStateAllCurrentFiltersSentListener(ARCommandSkyControllerAxisFiltersStateAllCurrentFiltersSentListener l) { register(LISTENERS, "SkyControllerAxisFiltersStateAllCurrentFiltersSent", l); }
    public static void setSkyControllerAxisFiltersStateAllPresetFiltersSentListener(ARCommandSkyControllerAxisFiltersStateAllPresetFiltersSentListener l) { register(LISTENERS, "SkyControllerAxisFiltersStateAllPresetFiltersSent", l); }
    public static void setSkyControllerAxisFiltersStateCurrentAxisFiltersListener(ARCommandSkyControllerAxisFiltersStateCurrentAxisFiltersListener l) { register(LISTENERS, "SkyControllerAxisFiltersStateCurrentAxisFilters", l); }
    public static void setSkyControllerAxisFiltersStatePresetAxisFiltersListener(ARCommandSkyControllerAxisFiltersStatePresetAxisFiltersListener l) { register(LISTENERS, "SkyControllerAxisFiltersStatePresetAxisFilters", l); }
    public static void setSkyControllerAxisMappingsDefaultAxisMappingListener(ARCommandSkyControllerAxisMappingsDefaultAxisMappingListener l) { register(LISTENERS, "SkyControllerAxisMappingsDefaultAxisMapping", l); }
    public static void setSkyControllerAxisMappingsGetAvailableAxisMappingsListener(ARCommandSkyControllerAxisMappingsGetAvailableAxisMappingsListener l) { register(LISTENERS, "SkyControllerAxisMappingsGetAvailableAxisMappings", l); }
    public static void setSkyControllerAxisMappingsGetCurrentAxisMappingsListener(ARCommandSkyControllerAxisMappingsGetCurrentAxisMappingsListener l) { register(LISTENERS, "SkyControllerAxisMappingsGetCurrentAxisMappings", l); }
    public static void setSkyControllerAxisMappingsSetAxisMappingListener(ARCommandSkyControllerAxisMappingsSetAxisMappingListener l) { register(LISTENERS, "SkyControllerAxisMappingsSetAxisMapping", l); }
    public static void setSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener(ARCommandSkyControllerAxisMappingsStateAllAvailableAxisMappingsSentListener l) { register(LISTENERS, "SkyControllerAxisMappingsStateAllAvailableAxisMappingsSent", l); }
    public static void setSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener(ARCommandSkyControllerAxisMappingsStateAllCurrentAxisMappingsSentListener l) { register(LISTENERS, "SkyControllerAxisMappingsStateAllCurrentAxisMappingsSent", l); }
    public static void setSkyControllerAxisMappingsStateAvailableAxisMappingsListener(ARCommandSkyControllerAxisMappingsStateAvailableAxisMappingsListener l) { register(LISTENERS, "SkyControllerAxisMappingsStateAvailableAxisMappings", l); }
    public static void setSkyControllerAxisMappingsStateCurrentAxisMappingsListener(ARCommandSkyControllerAxisMappingsStateCurrentAxisMappingsListener l) { register(LISTENERS, "SkyControllerAxisMappingsStateCurrentAxisMappings", l); }
    public static void setSkyControllerButtonEventsSettingsListener(ARCommandSkyControllerButtonEventsSettingsListener l) { register(LISTENERS, "SkyControllerButtonEventsSettings", l); }
    public static void setSkyControllerButtonMappingsDefaultButtonMappingListener(ARCommandSkyControllerButtonMappingsDefaultButtonMappingListener l) { register(LISTENERS, "SkyControllerButtonMappingsDefaultButtonMapping", l); }
    public static void setSkyControllerButtonMappingsGetAvailableButtonMappingsListener(ARCommandSkyControllerButtonMappingsGetAvailableButtonMappingsListener l) { register(LISTENERS, "SkyControllerButtonMappingsGetAvailableButtonMappings", l); }
    public static void setSkyControllerButtonMappingsGetCurrentButtonMappingsListener(ARCommandSkyControllerButtonMappingsGetCurrentButtonMappingsListener l) { register(LISTENERS, "SkyControllerButtonMappingsGetCurrentButtonMappings", l); }
    public static void setSkyControllerButtonMappingsSetButtonMappingListener(ARCommandSkyControllerButtonMappingsSetButtonMappingListener l) { register(LISTENERS, "SkyControllerButtonMappingsSetButtonMapping", l); }
    public static void setSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener(ARCommandSkyControllerButtonMappingsStateAllAvailableButtonsMappingsSentListener l) { register(LISTENERS, "SkyControllerButtonMappingsStateAllAvailableButtonsMappingsSent", l); }
    public static void setSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener(ARCommandSkyControllerButtonMappingsStateAllCurrentButtonMappingsSentListener l) { register(LISTENERS, "SkyControllerButtonMappingsStateAllCurrentButtonMappingsSent", l); }
    public static void setSkyControllerButtonMappingsStateAvailableButtonMappingsListener(ARCommandSkyControllerButtonMappingsStateAvailableButtonMappingsListener l) { register(LISTENERS, "SkyControllerButtonMappingsStateAvailableButtonMappings", l); }
    public static void setSkyControllerButtonMappingsStateCurrentButtonMappingsListener(ARCommandSkyControllerButtonMappingsStateCurrentButtonMappingsListener l) { register(LISTENERS, "SkyControllerButtonMappingsStateCurrentButtonMappings", l); }
    public static void setSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdatesListener(ARCommandSkyControllerCalibrationEnableMagnetoCalibrationQualityUpdatesListener l) { register(LISTENERS, "SkyControllerCalibrationEnableMagnetoCalibrationQualityUpdates", l); }
    public static void setSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener(ARCommandSkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesStateListener l) { register(LISTENERS, "SkyControllerCalibrationStateMagnetoCalibrationQualityUpdatesState", l); }
    public static void setSkyControllerCalibrationStateMagnetoCalibrationStateListener(ARCommandSkyControllerCalibrationStateMagnetoCalibrationStateListener l) { register(LISTENERS, "SkyControllerCalibrationStateMagnetoCalibrationState", l); }
    public static void setSkyControllerCameraResetOrientationListener(ARCommandSkyControllerCameraResetOrientationListener l) { register(LISTENERS, "SkyControllerCameraResetOrientation", l); }
    public static void setSkyControllerCoPilotingSetPilotingSourceListener(ARCommandSkyControllerCoPilotingSetPilotingSourceListener l) { register(LISTENERS, "SkyControllerCoPilotingSetPilotingSource", l); }
    public static void setSkyControllerCoPilotingStatePilotingSourceListener(ARCommandSkyControllerCoPilotingStatePilotingSourceListener l) { register(LISTENERS, "SkyControllerCoPilotingStatePilotingSource", l); }
    public static void setSkyControllerCommonAllStatesListener(ARCommandSkyControllerCommonAllStatesListener l) { register(LISTENERS, "SkyControllerCommonAllStates", l); }
    public static void setSkyControllerCommonEventStateShutdownListener(ARCommandSkyControllerCommonEventStateShutdownListener l) { register(LISTENERS, "SkyControllerCommonEventStateShutdown", l); }
    public static void setSkyControllerCommonStateAllStatesChangedListener(ARCommandSkyControllerCommonStateAllStatesChangedListener l) { register(LISTENERS, "SkyControllerCommonStateAllStatesChanged", l); }
    public static void setSkyControllerDeviceRequestCurrentDeviceListener(ARCommandSkyControllerDeviceRequestCurrentDeviceListener l) { register(LISTENERS, "SkyControllerDeviceRequestCurrentDevice", l); }
    public static void setSkyControllerDeviceRequestDeviceListListener(ARCommandSkyControllerDeviceRequestDeviceListListener l) { register(LISTENERS, "SkyControllerDeviceRequestDeviceList", l); }
    public static void setSkyControllerDeviceStateConnexionChangedListener(ARCommandSkyControllerDeviceStateConnexionChangedListener l) { register(LISTENERS, "SkyControllerDeviceStateConnexionChanged", l); }
    public static void setSkyControllerDeviceStateDeviceListListener(ARCommandSkyControllerDeviceStateDeviceListListener l) { register(LISTENERS, "SkyControllerDeviceStateDeviceList", l); }
    public static void setSkyControllerGamepadInfosGetGamepadControlsListener(ARCommandSkyControllerGamepadInfosGetGamepadControlsListener l) { register(LISTENERS, "SkyControllerGamepadInfosGetGamepadControls", l); }
    public static void setSkyControllerGamepadInfosStateAllGamepadControlsSentListener(ARCommandSkyControllerGamepadInfosStateAllGamepadControlsSentListener l) { register(LISTENERS, "SkyControllerGamepadInfosStateAllGamepadControlsSent", l); }
    public static void setSkyControllerGamepadInfosStateGamepadControlListener(ARCommandSkyControllerGamepadInfosStateGamepadControlListener l) { register(LISTENERS, "SkyControllerGamepadInfosStateGamepadControl", l); }
    public static void setSkyControllerSettingsAllSettingsListener(ARCommandSkyControllerSettingsAllSettingsListener l) { register(LISTENERS, "SkyControllerSettingsAllSettings", l); }
    public static void setSkyControllerSettingsStateAllSettingsChangedListener(ARCommandSkyControllerSettingsStateAllSettingsChangedListener l) { register(LISTENERS, "SkyControllerSettingsStateAllSettingsChanged", l); }
    public static void setSkyControllerSettingsStateCPUIDListener(ARCommandSkyControllerSettingsStateCPUIDListener l) { register(LISTENERS, "SkyControllerSettingsStateCPUID", l); }
    public static void setSkyControllerSettingsStateProductSerialChangedListener(ARCommandSkyControllerSettingsStateProductSerialChangedListener l) { register(LISTENERS, "SkyControllerSettingsStateProductSerialChanged", l); }
    public static void setSkyControllerSettingsStateProductVariantChangedListener(ARCommandSkyControllerSettingsStateProductVariantChangedListener l) { register(LISTENERS, "SkyControllerSettingsStateProductVariantChanged", l); }
    public static void setSkyControllerSettingsStateProductVersionChangedListener(ARCommandSkyControllerSettingsStateProductVersionChangedListener l) { register(LISTENERS, "SkyControllerSettingsStateProductVersionChanged", l); }
    public static void setSkyControllerSettingsStateResetChangedListener(ARCommandSkyControllerSettingsStateResetChangedListener l) { register(LISTENERS, "SkyControllerSettingsStateResetChanged", l); }
    public static void setSkyControllerSkyControllerStateAttitudeChangedListener(ARCommandSkyControllerSkyControllerStateAttitudeChangedListener l) { register(LISTENERS, "SkyControllerSkyControllerStateAttitudeChanged", l); }
    public static void setSkyControllerSkyControllerStateBatteryChangedListener(ARCommandSkyControllerSkyControllerStateBatteryChangedListener l) { register(LISTENERS, "SkyControllerSkyControllerStateBatteryChanged", l); }
    public static void setSkyControllerSkyControllerStateBatteryStateListener(ARCommandSkyControllerSkyControllerStateBatteryStateListener l) { register(LISTENERS, "SkyControllerSkyControllerStateBatteryState", l); }
    public static void setSkyControllerSkyControllerStateGpsFixChangedListener(ARCommandSkyControllerSkyControllerStateGpsFixChangedListener l) { register(LISTENERS, "SkyControllerSkyControllerStateGpsFixChanged", l); }
    public static void setSkyControllerSkyControllerStateGpsPositionChangedListener(ARCommandSkyControllerSkyControllerStateGpsPositionChangedListener l) { register(LISTENERS, "SkyControllerSkyControllerStateGpsPositionChanged", l); }
    public static void setSkyControllerWifiConnectToWifiListener(ARCommandSkyControllerWifiConnectToWifiListener l) { register(LISTENERS, "SkyControllerWifiConnectToWifi", l); }
    public static void setSkyControllerWifiForgetWifiListener(ARCommandSkyControllerWifiForgetWifiListener l) { register(LISTENERS, "SkyControllerWifiForgetWifi", l); }
    public static void setSkyControllerWifiRequestCurrentWifiListener(ARCommandSkyControllerWifiRequestCurrentWifiListener l) { register(LISTENERS, "SkyControllerWifiRequestCurrentWifi", l); }
    public static void setSkyControllerWifiRequestWifiListListener(ARCommandSkyControllerWifiRequestWifiListListener l) { register(LISTENERS, "SkyControllerWifiRequestWifiList", l); }
    public static void setSkyControllerWifiStateAllWifiAuthChannelChangedListener(ARCommandSkyControllerWifiStateAllWifiAuthChannelChangedListener l) { register(LISTENERS, "SkyControllerWifiStateAllWifiAuthChannelChanged", l); }
    public static void setSkyControllerWifiStateConnexionChangedListener(ARCommandSkyControllerWifiStateConnexionChangedListener l) { register(LISTENERS, "SkyControllerWifiStateConnexionChanged", l); }
    public static void setSkyControllerWifiStateWifiAuthChannelListChangedListener(ARCommandSkyControllerWifiStateWifiAuthChannelListChangedListener l) { register(LISTENERS, "SkyControllerWifiStateWifiAuthChannelListChanged", l); }
    public static void setSkyControllerWifiStateWifiAuthChannelListChangedV2Listener(ARCommandSkyControllerWifiStateWifiAuthChannelListChangedV2Listener l) { register(LISTENERS, "SkyControllerWifiStateWifiAuthChannelListChangedV2", l); }
    public static void setSkyControllerWifiStateWifiCountryChangedListener(ARCommandSkyControllerWifiStateWifiCountryChangedListener l) { register(LISTENERS, "SkyControllerWifiStateWifiCountryChanged", l); }
    public static void setSkyControllerWifiStateWifiEnvironmentChangedListener(ARCommandSkyControllerWifiStateWifiEnvironmentChangedListener l) { register(LISTENERS, "SkyControllerWifiStateWifiEnvironmentChanged", l); }
    public static void setSkyControllerWifiStateWifiListListener(ARCommandSkyControllerWifiStateWifiListListener l) { register(LISTENERS, "SkyControllerWifiStateWifiList", l); }
    public static void setSkyControllerWifiStateWifiSignalChangedListener(ARCommandSkyControllerWifiStateWifiSignalChangedListener l) { register(LISTENERS, "SkyControllerWifiStateWifiSignalChanged", l); }
    public static void setSkyControllerWifiWifiAuthChannelListener(ARCommandSkyControllerWifiWifiAuthChannelListener l) { register(LISTENERS, "SkyControllerWifiWifiAuthChannel", l); }
    public static void setWifiApChannelChangedListener(ARCommandWifiApChannelChangedListener l) { register(LISTENERS, "WifiApChannelChanged", l); }
    public static void setWifiAuthorizedChannelListener(ARCommandWifiAuthorizedChannelListener l) { register(LISTENERS, "WifiAuthorizedChannel", l); }
    public static void setWifiCountryChangedListener(ARCommandWifiCountryChangedListener l) { register(LISTENERS, "WifiCountryChanged", l); }
    public static void setWifiEnvironmentChangedListener(ARCommandWifiEnvironmentChangedListener l) { register(LISTENERS, "WifiEnvironmentChanged", l); }
    public static void setWifiRssiChangedListener(ARCommandWifiRssiChangedListener l) { register(LISTENERS, "WifiRssiChanged", l); }
    public static void setWifiScannedItemListener(ARCommandWifiScannedItemListener l) { register(LISTENERS, "WifiScannedItem", l); }
    public static void setWifiSecurityChangedListener(ARCommandWifiSecurityChangedListener l) { register(LISTENERS, "WifiSecurityChanged", l); }
    public static void setWifiSupportedCountriesListener(ARCommandWifiSupportedCountriesListener l) { register(LISTENERS, "WifiSupportedCountries", l); }
}
