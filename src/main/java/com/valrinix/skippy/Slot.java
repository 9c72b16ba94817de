/*
 * Value that refers to a stored value, which can be read, written, removed and tested for
 * existence.
 */
package com.valrinix.skippy;

public interface Slot extends Value
{
  void setValue(Value value);
  void remove2();
  Value getValue();
  boolean exists();
}
