/*
 * Mirror of the x projection: it maps (0, y) through the polyline and keeps only y. Its derivative
 * is the inverse mapping's y transformation.
 */
package com.valrinix.experimental.interpolation;

class ProjectedYFunction extends Function1D
{
  final Polyline transform;

  ProjectedYFunction(Polyline b, CurveProvider d, CurveProvider r)
  {
    super(d, r);
    this.transform = b;
  }

  @Override
  public double apply(double y)
  {
    return transform.map(0.0, y).y;
  }

  @Override
  public boolean isIdentity()
  {
    return transform.isInvertible();
  }

  @Override
  protected Transformation computeDerivative()
  {
    return transform.getInverse().getYTransformation();
  }
}
