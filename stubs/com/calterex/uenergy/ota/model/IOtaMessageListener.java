/* Stand-in for IOtaMessageListener of the OTA library com.calterex.uenergy.ota (not served here): what an OTA
 * session reports to the app. */
package com.calterex.uenergy.ota.model;

/**
 * Callbacks an OTA session sends to the app: connection and bond state, versions and keys read,
 * progress and transfer state.
 */
public interface IOtaMessageListener {
    void onBtAddressUpdate(String address);

    void onCrystalTrimUpdate(int value);

    void onIdentityRootUpdate(String value);

    void onEncryptionRootUpdate(String value);

    void onBootloaderVersionUpdate(String version);

    void onCsrOtaVersionUpdate(String version);

    void onSoftwareVersionUpdate(String version);

    void onApplicationVersionUpdate(String version);

    void onOtaMessageUpdate(int messageId);

    void onConnectionStateUpdate(int state);

    void onBondStateUpdate(int state);

    void onOtaProgressUpdate(int progress, int total, int sentNumber);

    void onOtaStateUpdate(State.OtaState state);

    void onOtaTransferControlStatus(short state);

    void onCsBlockData(byte[] value);

    void onOtauEnabled(boolean enabled);

    void onOtauStarted();

    void onApplicationOnChipUpdate(String version);
}
