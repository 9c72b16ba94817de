/*
 * Maps each ScaleMode ordinal to a case number: 1 for Absolute, 2 for Relative, 3 for RelScaled,
 * and 0 for any other constant.
 */
package com.valrinix;

class ScaleModeSwitchMap {
    static final int[] ordinals = new int[ScaleMode.values().length];
    static {
        // A constant that is missing at run time leaves its slot 0 instead of failing class
        // loading.
        try {
            ordinals[ScaleMode.Absolute.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex){}
        try {
            ordinals[ScaleMode.Relative.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex){}
        try {
            ordinals[ScaleMode.RelScaled.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex){}
    }
}
