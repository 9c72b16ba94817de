/*
 * Uses only the x component of the polyline mapping, with y fixed at zero. Its derivative is the
 * inverse mapping's x transformation.
 */
package com.valrinix.experimental.interpolation;

class ProjectedXFunction extends Function1D
{
  final Polyline transform;

  ProjectedXFunction(Polyline b, CurveProvider d, CurveProvider r)
  {
    super(d, r);
    this.transform = b;
  }

  @Override
  public double apply(double x)
  {
    return transform.map(x, 0D).x;
  }

  @Override
  public boolean isIdentity()
  {
    return transform.isInvertible();
  }

  @Override
  protected Transformation computeDerivative()
  {
    return transform.getInverse().getXTransformation();
  }
}
