/*
 * Builds a table from ElasticProperty ordinals to the codes 1 through 6, one per listed constant.
 * Any other constant's ordinal keeps the default 0. Each assignment is wrapped in its own try that
 * catches NoSuchFieldError, so a constant absent at run time only leaves its entry unset and does
 * not stop class initialisation.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.rock.ElasticProperty;

class LocatorProcessor {

  /**
   * Sized to the enum's constant count, so every ordinal is a valid index.
   */
  static final int[] ordinalMap = new int[ElasticProperty.values().length];
  
  static {
    try {
      ordinalMap[ElasticProperty.PIMP.ordinal()] = 1;
    } catch (NoSuchFieldError perpetuationMinus) {
    }

    try {
      ordinalMap[ElasticProperty.SIMP.ordinal()] = 2;
    } catch (NoSuchFieldError perpetuationMinus) {
    }

    try {
      ordinalMap[ElasticProperty.RHO.ordinal()] = 3;
    } catch (NoSuchFieldError perpetuationMinus) {
    }

    try {
      ordinalMap[ElasticProperty.VPVS.ordinal()] = 4;
    } catch (NoSuchFieldError perpetuationMinus) {
    }

    try {
      ordinalMap[ElasticProperty.Vp.ordinal()] = 5;
    } catch (NoSuchFieldError perpetuationMinus) {
    }
    
    try {
      ordinalMap[ElasticProperty.Vs.ordinal()] = 6;
    } catch (NoSuchFieldError perpetuationMinus) {
    }

  }
}
