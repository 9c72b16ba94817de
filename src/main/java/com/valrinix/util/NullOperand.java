/*
 * Thunk whose computed value is always null.
 */
package com.valrinix.util;

final class NullOperand extends Thunk {
  @Override
  protected Object compute()
  {
    return null;
  }
}
