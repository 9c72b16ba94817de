package com.valrinix.util.swing;

/**
 * Value paired with a flag.
 */
class FlaggedValue {
  /** Object select for function. */ 
  Object value;

  /** Flag on value selected. */
  boolean flag;

  public FlaggedValue(final Object anObject, final boolean aFlag) {
    this.value = anObject;
    this.flag = aFlag;
  }
}
