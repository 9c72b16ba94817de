/*
 * Holds three fixed setting keys, built once when the class loads, plus a mutable pair of values
 * that WorkspaceUtil.loadSettings fills from an OptionParser under the primary and secondary keys.
 */
package com.valrinix.util.fileio;

public class ConnectionSettings {
    /**
     * The getters do not read these slots in order: the primary key is index 2, the secondary is
     * index 0 and the tertiary is index 1.
     */
    private static String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars(""))};
    public String primary = null;
    public String secondary = null;

    public static String getPrimaryKey() {
        return strings[2];
    }

    public static String getSecondaryKey() {
        return strings[0];
    }

    public static String getTertiaryKey() {
        return strings[1];
    }

    private static char[] toChars(String value) {
        char[] buf = value.toCharArray();
        if (buf.length ==  1) {
            buf[0] = (char)((short)buf[0] ^ 0x2A);
        }
        return buf;
    }

    private static String decode(char[] buf) {
        int len = buf.length;
        for (int i = 0; len > i; ++i) {
            int n2 = i;
            buf[n2] = (char)(buf[n2] ^ (char)(i % 5 == 0 ? 24 : (i % 5 == 1 ? 39 : (i % 5 == 2 ? 53 : (i % 5 == 3 ? 57 : 42)))));
        }
        return new String(buf).intern();
    }
}
