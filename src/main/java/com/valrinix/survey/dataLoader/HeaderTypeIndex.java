/*
 * Builds, once at class load, a table from each HeaderType ordinal to a case number from 1 to 5; a
 * slot whose constant is missing at run time stays 0.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.core.HeaderType;

class HeaderTypeIndex {

  // Maps header type ordinals to switch case numbers
  static final int[] switchMap = new int[HeaderType.values().length];

  static {
    try {
      switchMap[HeaderType.FLOAT_TYPE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[HeaderType.INT_TYPE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[HeaderType.SHORT_TYPE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[HeaderType.UNSIGNED_SHORT_TYPE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      switchMap[HeaderType.IBM_FLOAT_TYPE.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
  }
}
