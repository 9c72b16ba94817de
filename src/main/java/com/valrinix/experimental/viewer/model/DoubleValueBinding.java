/*
 * Computes the end of the owner's drawState range. drawState must hold a Range2, and a null value
 * makes computeValue throw NullPointerException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;

class DoubleValueBinding extends Thunk {

  final ViewerModel owner;

  DoubleValueBinding(ViewerModel viewermodel, ChangeSource[] achangesource) {
    super(achangesource);
    owner = viewermodel;
  }

  protected Double computeValue() {
    return ((Range2) owner.drawState.getValue()).getEnd();
  }

  @Override
  protected Object compute() {
    return computeValue();
  }
}
