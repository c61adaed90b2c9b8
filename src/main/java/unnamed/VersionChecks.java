/*
 * Holds the supported format versions and fixed header byte arrays for one file format, plus
 * static checks that compare a version read from input against them. The assert methods throw when
 * the major version differs or the minor version is newer than supported. The clamp methods
 * instead cap a same-major version at the supported one and leave other major versions unchanged.
 */
package unnamed;

/**
 * Header bytes and version checks.
 */
public final class VersionChecks {
    public static final FormatVersionShort versionV10 = new FormatVersionShort((byte) 1, (byte) 0);
    public static final FormatVersion      versionLow = new FormatVersion((byte) 1, (byte) 0);
    public static final FormatVersion      versionHigh = new FormatVersion((byte) 1, (byte) 1);
    
    /**
     * Each header below begins with these four bytes and differs from the others only in one byte
     * after the two version pairs and in its length: 18 bytes for the two long forms, 14 for the
     * short form.
     */
    public static final byte[] magic = new byte[]{
        (byte)'I', (byte)'c', (byte)'e', (byte)'P'
    };
    
    public static final byte[] headerV10 = new byte[]{
        magic[0], magic[1], magic[2], magic[3], // magic
        1, 0,
        1, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    
    public static final byte[] headerV11 = new byte[]{
        magic[0], magic[1], magic[2], magic[3], // magic
        1, 0,
        1, 0,
        1, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    
    public static final byte[] headerShort = new byte[]{
        magic[0], magic[1], magic[2], magic[3], // magic
        1, 0,
        1, 0,
        2, 0, 0, 0, 0, 0
    };
    
    /**
     * Is the given version the same or older than another?
     * @param my the version to check.
     * @param that the version to compare against.
     * @return {@code true} if the major versions match and the minor version of {@code my} is not newer.
     */
    public static boolean isSameOrOlderVersion(FormatVersion my, FormatVersion that) {
        // Examples: 1.0 vs 1.1 gives true, 1.1 vs 1.0 gives false, and 2.0 vs 1.5 gives false
        // because the major versions differ.
        return ((my.major == that.major) && (my.minor <= that.minor));
    }
    
    public static void assertMainVersion(FormatVersionShort fvs) {
        // Accepts a version only if its major equals versionV10's and its minor is not above it;
        // otherwise it throws, passing both the read version and the supported version.
        if ((fvs.major != versionV10.major) ||
            (fvs.minor > versionV10.minor)) {
           throw new UnsupportedProtocolException("", fvs, versionV10); 
        }
    }
    
    public static void assertLowVersion(FormatVersion fv) {
        // Checks against versionLow (1.0), while assertHighVersion checks against versionHigh
        // (1.1); both throw HighVersionException, so 1.1 passes only the high check.
        if ((fv.major != versionLow.major) ||
            (fv.minor > versionLow.minor)) {
           throw new HighVersionException("", fv, versionLow); 
        }
    }
    
    public static void assertHighVersion(FormatVersion fv) {
        if ((fv.major != versionHigh.major) ||
            (fv.minor > versionHigh.minor)) {
           throw new HighVersionException("", fv, versionHigh); 
        }
    }
    
    public static FormatVersion clampHighVersion(FormatVersion fv) {
        // Examples: 1.0 is returned unchanged, 1.1 and 1.5 become versionHigh, and 2.3 is returned
        // unchanged because its major version differs.
        if (fv.major != versionHigh.major) {
            return fv;
        } else if (fv.minor < versionHigh.minor) {
            return fv;
        } else {
            return versionHigh;
        }
    }
    
    public static FormatVersionShort clampMainVersion(FormatVersionShort fvs) {
         // The same clamp against versionV10: because its minor is 0, a major-1 version with minor
         // 0 or higher becomes versionV10, and smaller minors stay as they are.
         if (fvs.major != versionV10.major) {
            return fvs;
        } else if (fvs.minor < versionV10.minor) {
            return fvs;
        } else {
            return versionV10;
        }
    }
}
