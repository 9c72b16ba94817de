/*
 * Describes the data loader as an application environment. It is built from a static title, the
 * build's display version and the INSIGHT icon, and keeps the DataLoaderModel it was created for.
 * It answers null for the OS name and the Java version.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.AppEnvironment;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.IconType;

public class InsightModule extends AppEnvironment {
    private final DataLoaderModel context;
    /**
     * Decoded once at class load, before any constructor can pass it to super.
     */
    private static String title =
            decodeStrings(toXorChars(""));

    public InsightModule(DataLoaderModel context) {
        super(title, BuildInfo.displayVersion, IconType.INSIGHT);
        this.context = context;
    }

    @Override
    public String getOsName() {
        // Returns null instead of any value from the superclass, so callers must accept a missing
        // OS name.
        return null;
    }

    @Override
    public String getJavaVersion() {
        // Likewise null for the Java version.
        return null;
    }

    /**
     * A lone char is XORed with a constant before decoding; longer strings pass through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2a;
        }
        return chars;
    }

    /**
     * Each char is XORed in place with the key picked by its index mod 5, and the result is
     * interned.
     */
    private static String decodeStrings(char[] chArrays) {
        for (int i = 0, chArraysLength = chArrays.length; (chArraysLength = chArrays.length) > i; i++) {
            chArrays[i] ^= switch (i % 5) {
                case 0 -> 'N';
                case 1 -> '`';
                case 2 -> 15;
                case 3 -> '%';
                default -> '*';
            };
        }
        return new String(chArrays).intern();
    }
}
