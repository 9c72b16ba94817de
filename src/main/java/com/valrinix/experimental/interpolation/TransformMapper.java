/*
 * Adapts Functions2.toFunction to the untyped F interface by casting each argument to
 * AffineTransform.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.awt.geom.AffineTransform;

final class TransformMapper implements F
{
  public F toFunction(AffineTransform t)
  {
    return Functions2.toFunction(t);
  }

  @Override
  public Object f(Object o)
  {
    return toFunction((AffineTransform) o);
  }
}
