/*
 * Function object that turns a LocationHolder into a HorizonSet; the TraceEditor owner is only
 * stored.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;
import fj.F;

class ResultMapper2 implements F {
  final TraceEditor owner;

  ResultMapper2(final TraceEditor owner) {
    this.owner = owner;
  }

  public HorizonSet toEarthObject(final LocationHolder holder) {
    // An enabled holder gives null, and a disabled one gives its location.
    return LocationHolder.isEnabled(holder) ? null : LocationHolder.getLocation(holder);
  }

  @Override
  public Object f(final Object o) {
    return toEarthObject((LocationHolder) o);
  }
}
