/*
 * Holds a dotted version both as its original string and as parsed integer parts. Ordering is
 * delegated to ARUpdaterManager.comparePlfVersions on the two strings, so the parsed integers play
 * no part in compareTo.
 */
package com.renrinix.freeflight.util;

import android.support.annotation.NonNull;

import com.renrinix.arsdk.arupdater.ARUpdaterManager;

public class Version implements Comparable<Version> {
    private final int[] mSubVersions;
    private final String mStringVersion;

    public Version(@NonNull String version) {
        // split takes a regex, so the dot is escaped. Any part that is not a decimal integer
        // becomes 0: "1.2b.3" parses to 1, 0, 3 while the string is kept unchanged.
        String[] subVersions = version.split("\\.");
        mSubVersions = new int[subVersions.length];

        for (int i = 0; i < subVersions.length; i++) {
            try {
                mSubVersions[i] = Integer.parseInt(subVersions[i]);
            } catch (NumberFormatException e) {
                mSubVersions[i] = 0;
            }
        }

        mStringVersion = version;
    }

    /**
     * Joins the parts with dots, so (4, 0, 1) gives "4.0.1"; the passed array itself is stored,
     * not a copy.
     */
    public Version(int... subVersions) {
        mSubVersions = subVersions;

        StringBuilder builder = new StringBuilder();
        for (int i = 0, subVersionsLength = subVersions.length; i < subVersionsLength; i++) {
            int subVersion = subVersions[i];
            if (i > 0) {
                builder.append(".");
            }
            builder.append(subVersion);
        }

        mStringVersion = builder.toString();
    }

    @Override
    public int compareTo(@NonNull Version another) {
        return ARUpdaterManager.comparePlfVersions(mStringVersion, another.mStringVersion);
    }

    @NonNull
    public String getStringVersion() {
        return mStringVersion;
    }
}
