package com.valrinix.experimental;

// Maps the ParameterType constants to the case numbers of DepthBoundedModel's switch, in DepthWindow's case order.
class ParameterTypeSwitchMap {
  /**
   * Indexed by ordinal. A constant not listed below maps to 0, which matches no case.
   */
  static final int[] ordinalMap = new int[ParameterType.values().length];

  static {
    ordinalMap[ParameterType.Vp.ordinal()] = 1;
    ordinalMap[ParameterType.Vs.ordinal()] = 2;
    ordinalMap[ParameterType.Pimp.ordinal()] = 3;
    ordinalMap[ParameterType.Simp.ordinal()] = 4;
    ordinalMap[ParameterType.Rho.ordinal()] = 5;
  }
}
