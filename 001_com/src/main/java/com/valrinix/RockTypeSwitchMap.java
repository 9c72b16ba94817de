package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;

// Maps the ElasticProperty constants to the case numbers of ParameterPanel2's switch (the properties shown with two decimals).
class RockTypeSwitchMap {
  static final int[] rockTypeIndex = new int[ElasticProperty.values().length];

  static {
    rockTypeIndex[ElasticProperty.VPVS.ordinal()] = 1;
    rockTypeIndex[ElasticProperty.RHO.ordinal()] = 2;
  }
}
