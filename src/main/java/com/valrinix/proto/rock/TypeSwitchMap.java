/*
 * Maps each Key2 constant's ordinal to a fixed case number from 1 to 6 for switching on Key2
 * values; constants not listed keep 0. Each entry catches NoSuchFieldError, so a constant missing
 * at run time leaves its slot at 0 and does not stop the class from loading.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.fileio.Key2;

class TypeSwitchMap
{
  static final int[] typeOrdinals;

  static
  {
    typeOrdinals = new int[Key2.values().length];
    try {
      typeOrdinals[Key2.vp.ordinal()] = 1; } catch (NoSuchFieldError localNoSuchFieldError1) {
    }
    try {
      typeOrdinals[Key2.vs.ordinal()] = 2; } catch (NoSuchFieldError localNoSuchFieldError2) {
    }
    try {
      typeOrdinals[Key2.phi.ordinal()] = 3; } catch (NoSuchFieldError localNoSuchFieldError3) {
    }
    try {
      typeOrdinals[Key2.rho.ordinal()] = 4; } catch (NoSuchFieldError localNoSuchFieldError4) {
    }
    try {
      typeOrdinals[Key2.grain.ordinal()] = 5; } catch (NoSuchFieldError localNoSuchFieldError5) {
    }
    try {
      typeOrdinals[Key2.vpvsrhocorrelation.ordinal()] = 6; } catch (NoSuchFieldError localNoSuchFieldError6) {
    }
  }
}
