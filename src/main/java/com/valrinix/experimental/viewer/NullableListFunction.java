/*
 * Function that returns a LocationHolder's item list while the holder is not enabled, and null
 * while it is enabled.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.List;

class NullableListFunction implements F {
  final TraceEditor owner;

  NullableListFunction(TraceEditor traceEditor) {
    this.owner = traceEditor;
  }

  public List extractList(LocationHolder input) {
    return LocationHolder.isEnabled(input) ? null
        : LocationHolder.getItems(input);
  }

  @Override
  public Object f(Object a) {
    LocationHolder input = (LocationHolder) a;
    return extractList(input);
  }
}
