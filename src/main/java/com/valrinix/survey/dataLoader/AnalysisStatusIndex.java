/*
 * Builds, once at class load, a table from each AnalysisMode ordinal to a fixed case number from 1
 * to 6, for use in switch statements.
 */
package com.valrinix.survey.dataLoader;

class AnalysisStatusIndex {

  // Maps analysis status ordinals to switch case numbers
  static final int[] indexMap = new int[AnalysisMode.values().length];

  static {
    // Each entry is set in its own try, so a constant missing at run time raises NoSuchFieldError,
    // leaves its slot at 0, and the other slots are still filled.
    try {
      indexMap[AnalysisMode.ANALY_SURVEY_ONLY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      indexMap[AnalysisMode.ANALY_INCOMPATIBLE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      indexMap[AnalysisMode.ANALY_MATCHES_SURVEY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      indexMap[AnalysisMode.ANALY_EXTENDS_SURVEY.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      indexMap[AnalysisMode.ANALY_ONLY.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      indexMap[AnalysisMode.ANALY_NONE.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
  }
}
