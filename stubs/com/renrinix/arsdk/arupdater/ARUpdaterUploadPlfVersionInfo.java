/* Stand-in for the drone SDK's comparison of a firmware file with a version (not served). */
package com.renrinix.arsdk.arupdater;

public class ARUpdaterUploadPlfVersionInfo {
    private final boolean mUpToDate;
    private final String mLocalVersion;

    ARUpdaterUploadPlfVersionInfo(boolean upToDate, String localVersion) {
        mUpToDate = upToDate;
        mLocalVersion = localVersion;
    }

    /** True when the version compared is at least the local file's. */
    public boolean isUpToDate() {
        return mUpToDate;
    }

    public String getLocalVersion() {
        return mLocalVersion;
    }
}
