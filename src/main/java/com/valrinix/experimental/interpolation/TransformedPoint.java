/*
 * Chains a Transformation after an inner AbstractTransform. map runs inner and then applies
 * transform to the scalar result. mapPoint goes the other way, undoing the transform with its
 * inverse before asking inner for the point.
 */
package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;

/**
 * Spatial transformed point
 */
class TransformedPoint extends AbstractTransform
{
  final Transformation transform;
  final AbstractTransform inner;
      
  TransformedPoint(AbstractTransform inner, RangeProvider domain, CurveProvider range, Transformation transform)
  {
    super(domain, range);
    
    this.inner = inner;
    this.transform = transform;
  }
  
  @Override
  public double map(double x, double y) 
  {
    return transform.apply(inner.map(x, y));    
  }
  
  @Override
  public float map(float x, float y) 
  {
    return transform.apply(inner.map(x, y));    
  }
 
  @Override
  public Point2D.Double mapPoint(double v) 
  {
    // v is in transformed space, so it is converted back through the inverse before inner maps it
    // to a point.
    return inner.mapPoint(transform.inverse().apply(v));    
  }

  @Override
  public Point2D.Float mapPoint(float v) 
  {
    return inner.mapPoint(transform.inverse().apply(v));    
  }
}
