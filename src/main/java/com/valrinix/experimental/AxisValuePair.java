package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerProperty;

/** A marker entry with the least depth of its markers over the wells (the key its rows sort by). */
class AxisValuePair {
  /**
   * Both fields are final, so a pair never changes after construction.
   */
  final ViewerProperty axis;
  final double value;

  AxisValuePair(ViewerProperty axis, double value) {
    this.axis = axis;
    this.value = value;
  }
}
