/*
 * Mutable pairing of a curve model and a numeric value starting at 0.0, bound for life to one
 * owning curve set.
 */
package com.valrinix.experimental.viewer;

final class PositionHolder {
   com.valrinix.experimental.viewer.model.AbstractCurveModel model;
   double value;
   final CurveSet owner;

   public PositionHolder(CurveSet owner, com.valrinix.experimental.viewer.model.AbstractCurveModel model) {
      this.owner = owner;
      this.model = model;
      this.value = 0.0D;
   }
}
