/*
 * Maps each HeaderType, by ordinal, to a small code: 1 to 4 for the float, int, short and unsigned
 * short constants, and 0 for the others.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.core.HeaderType;

class HeaderTypeCodes {
    static final int[] typeCodes = new int[HeaderType.values().length];
    static {
        try {
            typeCodes[HeaderType.FLOAT_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeCodes[HeaderType.INT_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeCodes[HeaderType.SHORT_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeCodes[HeaderType.UNSIGNED_SHORT_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }

}
