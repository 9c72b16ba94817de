/*
 * Maps each MergeResult constant's ordinal to a case number for switch statements: FAIL to 1,
 * OKBUTUPDATELASTMODIFIED to 2, every other constant to 0.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.romulus.MergeResult;

class MergeResultSwitchMap {
    static final int[] ordinalMap = new int[MergeResult.values().length];
    static {
        try {
            ordinalMap[MergeResult.FAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[MergeResult.OKBUTUPDATELASTMODIFIED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
