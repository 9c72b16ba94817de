package com.valrinix.license.server;

public class LicenseKeys {

    /**
     * Compile-time constants are inlined into callers, so reading PORT or HTTP_PORT does not
     * initialise this class; the prefix fields below are not constants, so reading them does.
     */
    public static final int PORT                    = 8999;
    public static final int HTTP_PORT               = 8080;

    public static final String LICENSE_PREFIX;
    public static final String ACTIVATION_PREFIX;
    public static final String KIND_PREFIX;
    public static final String ERROR_PREFIX;
    public static final String DURATION_PREFIX;
    public static final String COUNT_PREFIX;
    public static final String USER_PREFIX;
    public static final String TIMESTAMP_PREFIX;
    public static final String ENTRY_PREFIX;
    public static final String HOST_PREFIX;


    /**
     * These are the kind numbers passed to the kind-key builders; builders exist for kinds 1 to 6
     * and 10.
     */
    public static final int     KIND_1              = 1;
    public static final int     KIND_2              = 2;
    public static final int     KIND_3              = 3;
    public static final int     KIND_4              = 4;
    public static final int     KIND_5              = 5;
    public static final int     KIND_6              = 6;
    public static final int     KIND_7              = 7;
    public static final int     KIND_8              = 8;
    public static final int     KIND_9              = 9;
    public static final int     KIND_10             = 10;

	/**
	 * The patterns are indexed by use: 0 joins two values (a prefix and a value, or a key and a
	 * suffix), 1 takes a prefix and a serial, 2 a prefix, serial and millis, 3 the six entry-key
	 * values, and 4 two message parts.
	 */
	private static String[] strings;
    
    public static String getLicensePrefix() {
		return LICENSE_PREFIX;
	}

	/**
	 * A null str throws NullPointerException; the same holds for every has method here.
	 */
	public static boolean hasLicensePrefix(String str) {
		return str.startsWith(LICENSE_PREFIX);
	}

	public static String getActivationPrefix() {
		return ACTIVATION_PREFIX;
	}

	public static boolean hasActivationPrefix(String str) {
    	return str.startsWith(ACTIVATION_PREFIX);
    }
    
    /**
     * Both arguments are prefixes, so the result is the same on every call.
     */
    public static String buildUserHostKey() {
        return String.format(strings[0], USER_PREFIX, HOST_PREFIX);
    }

    public static boolean hasUserPrefix(String str) {
        return str.startsWith(USER_PREFIX);
    }

    public static String buildMessage(String first, String second) {
        return String.format(strings[4], first, second);
    }

    public static String buildHostKey(String host) {
        return String.format(strings[0], HOST_PREFIX, host);
    }

    public static boolean hasHostPrefix(String str) {
        return str.startsWith(HOST_PREFIX);
    }

    public static String buildEntryKey(long serial, int kind, int count, int duration, String time) {
        return String.format(strings[3], ENTRY_PREFIX, serial, kind, count, duration, time);
    }

    public static String buildEntryKeyWithSuffix(long serial, int kind, int count, int duration, String time, String suffix) {
        // Reuses pattern 0 with the complete entry key as its first argument and suffix as its
        // second.
        return String.format(strings[0], buildEntryKey(serial, kind, count, duration, time), suffix);
    }

    public static boolean hasEntryPrefix(String str) {
        return str.startsWith(ENTRY_PREFIX);
    }

    public static String buildCountKey(long serial) {
        return String.format(strings[1], COUNT_PREFIX, serial);
    }

    public static boolean hasCountPrefix(String str) {
        return str.startsWith(COUNT_PREFIX);
    }

    public static String buildTimestampKey(long serial, long millis) {
        return String.format(strings[2], TIMESTAMP_PREFIX, serial, millis);
    }

    public static String buildTimestampKeyWithSuffix(long serial, long millis, String suffix) {
        // Applies the same layering as buildEntryKeyWithSuffix to the timestamp key.
        return String.format(strings[0], buildTimestampKey(serial, millis), suffix);
    }

    public static boolean hasTimestampPrefix(String str) {
        return str.startsWith(TIMESTAMP_PREFIX);
    }

    public static String buildDurationKey(long serial) {
        // Shares pattern 1 with buildCountKey, so the has methods can tell a duration key from a
        // count key only by prefix.
        return String.format(strings[1], DURATION_PREFIX, serial);
    }

    public static boolean hasDurationPrefix(String str) {
        return str.startsWith(DURATION_PREFIX);
    }
    
    public static String buildKindOneKey() {
    	// The kind builders all use pattern 0 with KIND_PREFIX and the int kind number, so they
    	// differ only in that number.
    	return String.format(strings[0], KIND_PREFIX, KIND_1);
    }
    
    public static String buildKindTwoKey() {
    	return String.format(strings[0], KIND_PREFIX, KIND_2);
    }    
    
    public static String buildKindSixKey() {
    	return String.format(strings[0], KIND_PREFIX, KIND_6);
    }
    
    public static String buildKindTenKey() {
    	return String.format(strings[0], KIND_PREFIX, KIND_10);
    }
    
    public static String buildKindThreeKey() {
    	return String.format(strings[0], KIND_PREFIX, KIND_3);
    }

    public static String buildKindFourKey() {
        return String.format(strings[0], KIND_PREFIX, KIND_4);
    }

    public static String buildKindFiveKey() {
        return String.format(strings[0], KIND_PREFIX, KIND_5);
    }

    public static boolean hasKindPrefix(String str) {
    	return str.startsWith(KIND_PREFIX);
    }
    
    static {
        // Each static final field must be assigned exactly once here; the prefixes are set before
        // the pattern table, and both are ready before any method of the class can run.
        ACTIVATION_PREFIX = decodeToString(decodeToChars(""));
        LICENSE_PREFIX = decodeToString(decodeToChars(""));
        KIND_PREFIX = decodeToString(decodeToChars(""));
        ERROR_PREFIX = decodeToString(decodeToChars(""));
        DURATION_PREFIX = decodeToString(decodeToChars(""));
        COUNT_PREFIX = decodeToString(decodeToChars(""));
        USER_PREFIX = decodeToString(decodeToChars(""));
        TIMESTAMP_PREFIX = decodeToString(decodeToChars(""));
        ENTRY_PREFIX = decodeToString(decodeToChars(""));
        HOST_PREFIX = decodeToString(decodeToChars(""));
        strings = new String[]{
            decodeToString(decodeToChars("")),
            decodeToString(decodeToChars("")),
            decodeToString(decodeToChars("")),
            decodeToString(decodeToChars("")),
            decodeToString(decodeToChars(""))
        };
    }
    
    private static char[] decodeToChars(final String str) {
	final char[] charArray = str.toCharArray();
	// Single-character inputs get one more XOR before the per-index pass in decodeToString.
	if (charArray.length == 1) {
	    charArray[0] ^= 'U';
	}
	return charArray;
    }

    private static String decodeToString(final char[] charArray) {
	String result = new String(charArray);
	final int count = charArray.length;
	for (int i = 0; i < count; i++) {
	    int ch = result.charAt(i);
	    // The index modulo 5 chooses the key; index 4 takes the default key and index 5 starts the
	    // cycle again.
	    switch (i % 5) {
	    default:
		ch ^= 'U';
		break;
	    case 0:
		ch ^= '1';
		break;
	    case 1:
		ch ^= 'p';
		break;
	    case 2:
		ch ^= '\t';
		break;
	    case 3:
		ch ^= 'O';
		break;
	    }
	    charArray[i] = (char) ch;
	    result = new String(charArray);
	}
	return result.intern();
    }
}
