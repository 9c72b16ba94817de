package com.valrinix.earth.wedge;

import com.valrinix.earth.seismic.WaveType;

/**
 * Maps {@link WaveType} ordinals to the case indices used when switching on them.
 */
class PropertyOrdinalMap {

  static final int[] caseIndex = new int[WaveType.values().length];

  static {
    try {
      caseIndex[WaveType.PImp.ordinal()] = 1;
    } catch(final NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      caseIndex[WaveType.SImp.ordinal()] = 2;
    } catch(final NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      caseIndex[WaveType.Rho.ordinal()] = 3;
    } catch(final NoSuchFieldError e) {
      // constant missing at runtime
    }
  }
}
