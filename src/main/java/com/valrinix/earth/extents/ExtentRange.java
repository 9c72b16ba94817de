/*
 * A DoubleRange tied to a DefaultExtents owner. Its membership test accepts every value while
 * DefaultExtents.peekLocked reports the owner as locked, and otherwise uses the plain range check.
 */
package com.valrinix.earth.extents;

import com.valrinix.util.math.DoubleRange;

class ExtentRange
    extends DoubleRange {

  final DefaultExtents owner;

  ExtentRange(DefaultExtents owner, double firstvalue, double lastvalue, double increment) {
    super(firstvalue, lastvalue, increment);
    this.owner=owner;
  }

  @Override
  public int indexOfValue(double value) {
    return super.indexOfValue(value);
  }

  @Override
  public boolean isMember(double value) {
    // While the owner is locked, isMember returns true even for values the superclass would
    // reject.
    if (DefaultExtents.peekLocked(owner)) {
      return true;
    }
    else {
      return super.isMember(value);
    }
  }
}
