package com.valrinix.util.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Scanner;

/**
 * Reads product and version details from a resource on the class path once, when the class is
 * loaded.
 */
public class BuildInfo {
    private static final String resourcePath = xorDecode(toXorChars(""));

    /**
     * Line prefix in the resource whose remainder becomes the product name.
     */
    private static final String versionPrefix = xorDecode(toXorChars(""));

    /**
     * Line prefix in the resource whose remainder becomes the version number.
     */
    private static final String titlePrefix = xorDecode(toXorChars(""));

    /**
     * Line prefix in the resource whose remainder becomes the build suffix.
     */
    private static final String buildPrefix = xorDecode(toXorChars(""));

    /**
     * Line prefix in the resource whose remainder becomes the build label.
     */
    private static final String datePrefix = xorDecode(toXorChars(""));

    /**
     * Compiled title of the entire application.
     */
    public static String fullTitle;

    /**
     * Compiled short name: the first three characters of the product name followed by the version
     * number and, if present, the build suffix.
     */
    public static String shortName;

    /**
     * Version number with the build suffix appended, if there is one.
     */
    public static String displayVersion;

    /**
     * Version number read from the resource.
     */
    public static final String versionNumber;

    /**
     * Original product name.
     */
    public static final String productName;

    /**
     * Build suffix, or an empty string if there is none.
     */
    public static String buildSuffix;

    /**
     * Build label read from the resource.
     */
    public static final String buildLabel;

    /**
     * False when the version number matches a fixed marker value, true otherwise.
     */
    public static boolean isRelease;

    static {
        String vers = xorDecode(toXorChars(""));
        String ttl = xorDecode(toXorChars(""));
        String bld = xorDecode(toXorChars(""));
        String dtt = xorDecode(toXorChars(""));

        InputStream is = BuildInfo.class.getClassLoader().getResourceAsStream(resourcePath);
        if (is != null) {
            try {
                Scanner s = new Scanner(is);
                while (s.hasNext()) {
                    String ln = s.nextLine();
                    if (ln.startsWith(versionPrefix)) {
                        vers = ln.substring(versionPrefix.length());
                    } else if (ln.startsWith(titlePrefix)) {
                        ttl = ln.substring(titlePrefix.length());
                    } else if (ln.startsWith(buildPrefix)) {
                        bld = ln.substring(buildPrefix.length());
                    } else if (ln.startsWith(datePrefix)) {
                        dtt = ln.substring(datePrefix.length());
                    }
                }} finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        productName = vers;
        versionNumber = ttl;

        if (bld.equals(xorDecode(toXorChars(""))))
        {
            displayVersion = ttl;
            buildSuffix = "";
        }
        else
        {
            displayVersion = ttl + xorDecode(toXorChars("")) + bld + "";
            buildSuffix = bld;
        }
        buildLabel = dtt;

        if (versionNumber.equals(xorDecode(toXorChars("")))) {
            fullTitle = vers + xorDecode(toXorChars("")) + new Date();
            shortName = vers.substring(0, 3) + xorDecode(toXorChars(""));
            isRelease = false;
        } else {
            fullTitle = vers + " " + displayVersion;
            if (buildSuffix.isEmpty())
                shortName = vers.substring(0, 3) + "" + versionNumber;
            else
                shortName = vers.substring(0, 3) + "" + versionNumber + "" + buildSuffix;
            isRelease = true;
        }
    }

    private BuildInfo() {
    }
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x35;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int key = 53;
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0: key = 52; break;
                case 1: key = 31; break;
                case 2: key = 68; break;
                case 3: key = 30; break;
                default: key = 53; break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }}
