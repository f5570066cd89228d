/* Stand-in for the drone SDK's command layer (not served): compares dotted version strings. */
package com.renrinix.arsdk.arcommands;

public class ARCommandsVersion {
    public enum CompareResult { V1_NEWER, EQUAL, V2_NEWER }

    public static CompareResult compareVersions(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = part(a, i);
            int y = part(b, i);
            if (x != y) {
                return x > y ? CompareResult.V1_NEWER : CompareResult.V2_NEWER;
            }
        }
        return CompareResult.EQUAL;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
