/*
 * Maps WaveMode ordinals to case numbers for switching on a mode: PP gives 1, PS gives 2 and every
 * other mode gives 0. The NoSuchFieldError catches let the table still load when a constant is
 * absent from the WaveMode present at run time.
 */
package com.valrinix.earth.seismic;

import com.valrinix.experimental.seismic.WaveMode;

class PhaseTypeSwitchMap {
    static final int[] switchMap = new int[WaveMode.values().length];
    static {
        try {
            switchMap[WaveMode.PP.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            switchMap[WaveMode.PS.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
    }
}
