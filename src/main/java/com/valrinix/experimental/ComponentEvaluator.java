/*
 * Exposes element 1 of the owner AttributeSampler's cached row at (x, y) as a rectangle function's
 * value; the float overload widens its arguments, calls the double one and narrows the result.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.AbstractRectangleFunction;
import com.valrinix.experimental.seismic.SeismicMarker;

class ComponentEvaluator extends AbstractRectangleFunction
{
  final AttributeSampler owner;

  ComponentEvaluator(AttributeSampler outer, FormatType valueId, NamedSelector anchors, SeismicMarker nominalValue)
  {
    super(valueId, anchors, nominalValue);
    this.owner = outer;
  }

  @Override
  public double valueAt(double x, double y)
  {
    return this.owner.getCachedRow(x, y)[1];
  }

  @Override
  public float valueAt(float x, float y)
  {
    return (float)valueAt((double)x, (double)y);
  }
}
