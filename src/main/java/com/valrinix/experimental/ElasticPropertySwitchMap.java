package com.valrinix.experimental;

// Maps the elastic ParameterType constants to the case numbers of a switch statement.
class ElasticPropertySwitchMap {
  static final int[] caseIndex = new int[ParameterType.values().length];

  static {
    try {
      caseIndex[ParameterType.Vp.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      caseIndex[ParameterType.Rho.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
