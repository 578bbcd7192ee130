/*
 * Works out the running Java major version once, at class load, from a system property, and caches
 * it. parseVersion tries the split form first, then the leading digits, and falls back to 6 when
 * both fail. isJava9OrLater compares against the cached value.
 */
package objectfactory;

import codec.StringDecoder;

public final class JavaVersion {
    /**
     * The static initialiser calls determineMajorJavaVersion once; the value never changes
     * afterwards.
     */
    private static final int majorJavaVersion = determineMajorJavaVersion();

    private JavaVersion() {
    }

    public static int getMajorJavaVersion() {
        return majorJavaVersion;
    }

    /**
     * Each fallback runs only when the step before it returned -1. Parts "1" and "8" give 8, while
     * "11" gives 11. Text whose first part is not a number falls to parseLeadingDigits, and text
     * with no leading digit gives 6.
     */
    static int parseVersion(String formal) {
        int v = parseMajorVersion(formal);
        if (v == -1) {
            v = parseLeadingDigits(formal);
        }
        if (v == -1) {
            return 6;
        }
        return v;
    }

    private static int parseMajorVersion(String formalVersion) {
        try {
            String[] versions = formalVersion.split(StringDecoder.decode(new byte[]{}, ""));
            // A first part that is not a plain integer throws NumberFormatException, which becomes
            // -1, so the caller moves on to parseLeadingDigits.
            int major = Integer.parseInt(versions[0]);
            // a leading 1 means the actual number follows as the second part
            if (major == 1 && versions.length > 1) {
                return Integer.parseInt(versions[1]);
            } else {
                return major;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isJava9OrLater() {
        return majorJavaVersion >= 9;
    }

    private static int determineMajorJavaVersion() {
        return parseVersion(System.getProperty(StringDecoder.decode(new byte[]{}, "")));
    }

    private static int parseLeadingDigits(String formal) {
        try {
            StringBuilder builder = new StringBuilder();
            // The scan stops at the first non-digit, so "21abc" gives 21. An empty prefix makes
            // parseInt throw, which returns -1.
            for (int i = 0; i < formal.length(); i++) {
                char c = formal.charAt(i);
                if (Character.isDigit(c)) {
                    builder.append(c);
                } else {
                    break;
                }
            }
            return Integer.parseInt(builder.toString());
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }
}
