/*
 * A bounded function that carries one extra extent, returned by getDomain4. The copy constructor
 * reads all five extents from another Extent, in the order the main constructor takes them.
 */
package com.valrinix.experimental.interpolation;

public abstract class Region extends BoundedFunction implements Extent
{
  protected final CurveProvider bounds;

  public Region(CurveProvider d, CurveProvider r,
                 CurveProvider d3, CurveProvider r3, CurveProvider d2)
  {
    super(d, r, d3, r3);
    this.bounds = d2;
  }

  public Region(Extent g)
  {
    this(g.getDomain(), g.getCodomain(), g.getRange(), g.getDomain2(), g.getDomain4());
  }

  @Override
  public CurveProvider getDomain4()
  {
    return bounds;
  }
}
