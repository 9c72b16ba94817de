/*
 * Represents a license key string whose first character is a numeric level, and decides when two
 * keys count as the same license. equals tries three checks in turn: a case-insensitive match of
 * the text from the first hyphen, then a loose match that ignores the level digit, then, only when
 * either key has level 1, a strict per-element match. A process-wide current key is built lazily
 * from the hardware code returned by LicenseJNI, and it must have level 3. Several comparisons
 * take a different path depending on the shared flag LicenseRecord.singleIteration.
 */
package com.valrinix.license;

import com.valrinix.license.jni.LicenseJNI;

import java.util.logging.Logger;

public class LicenseKey2 {
    private static Logger logger = Logger.getLogger(LicenseKey2.class.getName());
    private static final String EMPTY_PREFIX = "";
    private static final String EMPTY_SUFFIX = "";
    private static final int LEVEL_BASIC = 1;
    private static final int LEVEL_STANDARD = 2;
    private static final int LEVEL_PRO = 3;
    private final String value;
    private final int level;
    /**
     * This static key is shared by the whole process. getCurrent fills it lazily, and setCurrent
     * can replace it or reset it to null.
     */
    static LicenseKey2 current = null;
    /**
     * The message templates filled in by the static block. Index 0 formats the level error in
     * getCurrent, and index 1 formats the warning in matchesStrictly.
     */
    private static String[] strings;

    private LicenseKey2(String value) {
        this.value = value;
        // The level is the leading digit, so "3AB-CD" gives level 3. A non-digit first character
        // throws NumberFormatException, and an empty key throws StringIndexOutOfBoundsException.
        this.level = Integer.parseInt(this.value.substring(0, 1));
    }

    @Override
    public String toString() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The cast means that comparing with a non-LicenseKey2 object throws ClassCastException
        // instead of returning false.
        LicenseKey2 other = (LicenseKey2) obj;
        boolean match2 = getSuffix().equalsIgnoreCase(other.getSuffix());
        if (!match2) {
            // The loose match runs only when the suffixes differ, so a suffix match alone is
            // enough for equality.
            match2 |= matchesLoosely(other);
        }
        // The strict match is tried only as a last resort, and only when at least one side is a
        // level-1 key.
        if ((getLevel() == 1 || other.level == 1) && !match2) {
            match2 |= matchesStrictly(other);
        }
        return match2;
    }

    public static void setCurrent(LicenseKey2 current2) {
        current = current2;
    }

    public int getLevel() {
        return this.level;
    }

    private String getSuffix() {
        // 45 is the char code of '-', so "3AB-CD" yields "-CD", with the hyphen included. A key
        // with no hyphen makes indexOf return -1, and substring then throws.
        return this.value.substring(this.value.indexOf(45));
    }

    /**
     * Behaves the same as fromString. Null gives null, and any other string goes to the
     * constructor, which may throw on a malformed level.
     */
    public static LicenseKey2 parse(String key) {
        if (key == null) {
            return null;
        }
        LicenseKey2 licenseKey = new LicenseKey2(key);
        return licenseKey;
    }

    public static LicenseKey2 fromString(String key) {
        if (key == null) {
            return null;
        }
        LicenseKey2 licenseKey = new LicenseKey2(key);
        return licenseKey;
    }

    public static LicenseKey2 getCurrent() throws LicenseException {
        if (current == null) {
            // The key comes from the native hardware code, so this path needs the JNI library to
            // be loadable.
            current = new LicenseKey2(LicenseJNI.computeHardwareCode());
            if (current.getLevel() != 3) {
                String text = strings[0];
                LicenseKey2 licenseKey2 = current;
                // The message is formatted with the actual level and the required level 3.
                throw new LicenseException(String.format(text, Integer.valueOf(licenseKey2.getLevel()), 3));
            }
        }
        return current;
    }

    /**
     * A LicenseException from building the current key is printed and treated as no match.
     */
    public static boolean matchesCurrent(LicenseKey2 other) {
        try {
            return getCurrent().equals(other);
        } catch (LicenseException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean matchesLoosely(LicenseKey2 other) {
        String ownString;
        String otherString;
        // This local snapshot of the shared flag decides which substring pairing the rest of the
        // method uses.
        boolean ITERATION = LicenseRecord.singleIteration;
        int localLength = this.value.split(EMPTY_PREFIX).length;
        int otherLength = other.value.split(EMPTY_PREFIX).length;
        if (localLength == otherLength) {
            ownString = this.value.substring(0, this.value.lastIndexOf(EMPTY_SUFFIX));
            otherString = other.value.substring(0, other.value.lastIndexOf(EMPTY_SUFFIX));
            if (!ITERATION) {
                // When the element counts are equal and the flag is off, the method compares
                // everything after the level digit case-insensitively. For example, "1AB-X"
                // against "3ab-x" compares "AB-X" with "ab-x" and returns true.
                return ownString.substring(1).equalsIgnoreCase(otherString.substring(1));
            }
        }
        if (localLength < otherLength) {
            ownString = this.value;
            otherString = other.value.substring(0, other.value.lastIndexOf(EMPTY_SUFFIX));
            if (ITERATION) {
                ownString = this.value.substring(0, this.value.lastIndexOf(EMPTY_SUFFIX));
                otherString = other.value;
            }
        } else {
            ownString = this.value.substring(0, this.value.lastIndexOf(EMPTY_SUFFIX));
            otherString = other.value;
        }
        // Every path drops the first character before comparing, so two keys that differ only in
        // their level digit can still match.
        return ownString.substring(1).equalsIgnoreCase(otherString.substring(1));
    }

    private boolean matchesStrictly(LicenseKey2 other) {
        boolean ITERATION = LicenseRecord.singleIteration;
        // Two keys at the same level, both 1 or 2, are never strict matches. For example, level 1
        // against level 1 returns false here at once.
        if (getLevel() == other.getLevel() && getLevel() <= 2 && other.getLevel() <= 2) {
            return false;
        }
        String[] c1 = this.value.split(EMPTY_PREFIX);
        String[] c2 = other.value.split(EMPTY_PREFIX);
        // Keys that split into different element counts can't match element by element.
        if (c1.length != c2.length) {
            return false;
        }
        boolean matches = true;
        boolean INT_FIELD_MATCHES = false;
        int i = 0;
        while (i < c1.length) {
            // When the flag is off, element 0 (the level) is skipped. Element 2 is recorded
            // separately and is only required to match when the flag is set.
            if (i != 0 || ITERATION) {
                if (i == 2) {
                    INT_FIELD_MATCHES = c1[i].equalsIgnoreCase(c2[i]);
                    if (ITERATION) {
                        matches &= c1[i].equalsIgnoreCase(c2[i]);
                    }
                } else {
                    matches &= c1[i].equalsIgnoreCase(c2[i]);
                }
            }
            i++;
            if (ITERATION) {
                break;
            }
        }
        // A match in which element 2 differs is still returned as true, but a warning naming both
        // keys is logged.
        if (matches && !INT_FIELD_MATCHES) {
            logger.warning(String.format(strings[1], this.value, other.value));
        }
        return matches;
    }

    /**
     * Builds a copy of the key in which elements 0 and 2 are replaced by EMPTY_PREFIX unless the
     * shared flag is set. All other elements are kept, and a separator is placed between
     * neighbours.
     */
    public String getNormalized() {
        boolean ITERATION = LicenseRecord.singleIteration;
        String[] c1 = this.value.split(EMPTY_PREFIX);
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < c1.length) {
            if (i == 0 || i == 2) {
                builder.append(EMPTY_PREFIX);
                if (ITERATION) {
                    builder.append(c1[i]);
                }
            } else {
                builder.append(c1[i]);
            }
            if (i != c1.length - 1) {
                builder.append(EMPTY_PREFIX);
            }
            i++;
            if (ITERATION) {
                break;
            }
        }
        return builder.toString();
    }

    /**
     * Returns true only for a strictly lower level that also passes equals. For example, a level-1
     * key against a matching level-3 key gives true, and equal levels always give false.
     */
    public boolean isUpgradeOf(LicenseKey2 other) {
        if (getLevel() < other.getLevel()) {
            return equals(other);
        }
        return false;
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        // A single-character input gets one extra XOR with 'C'. Longer inputs are passed on
        // unchanged.
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 'C');
        }
        return chars;
    }

    // Decodes an obfuscated string constant
    private static String xorDecode(char[] encoded) {
        // XORs each char in place with a mask that cycles through five values by position modulo
        // 5. It then interns the result, so the input array is overwritten.
        for (int i = 0; encoded.length > i; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 67;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ mask);
        }
        return new String(encoded).intern();
    }

    static {
        strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    }
}
