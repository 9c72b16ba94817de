package com.valrinix.util;

/**
 * Maps each dispatch mode's ordinal to its case number in a switch.
 */
class ModeOrdinals {
  static final int[] caseNumbers = new int[DispatchMode.values().length];

  static {
    try {
      caseNumbers[DispatchMode.Current.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      caseNumbers[DispatchMode.WorkerThread.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      caseNumbers[DispatchMode.SwingSafe.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
  }
}
