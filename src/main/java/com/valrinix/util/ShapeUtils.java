package com.valrinix.util;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.plot.DefaultDrawingSupplier;

/**
 * Utilities for scaling Shape objects. 
 */
public class ShapeUtils {
  private static final double TRIPLE_FACTOR = 3.0;
  private static final double HALF_FACTOR = 0.5;

  /**
   * @return A shared set of default shapes, created by jfree's createStandardSeriesShapes()
   * method.
   */
  public static Shape[] getStandardShapes() {
    return STANDARD_SHAPES;
  }
  /**
   * 
   * This method scales the shape by 0.5.
   * 
   * @return Given a Shape, scales it by a factor of 0.5.
   * 
   */
  public static Shape halve(Shape key) {
    return scale(key, HALF_FACTOR);
  }
  /**
   * 
   * This method scales the shape by the given factor.
   *                      
   * @param scale The factor to scale by.
   * @return Given a Shape, scales it by scale.
   * 
   */
  public static Shape scale(Shape key, double scale) {
    return AffineTransform.getScaleInstance(scale, scale)
                          .createTransformedShape(key);
  }
  
  private final static Shape[]
      STANDARD_SHAPES = DefaultDrawingSupplier.createStandardSeriesShapes();

  /**
   * Given a Shape, scales it by a factor of 3.
   */
  public static Shape triple(Shape key) {
    return scale(key, TRIPLE_FACTOR);
  }
  
  private static final Map scaledCache = Collections.synchronizedMap(new HashMap());
  
  /**
   * Cache access to half-scaled shapes.
   */
  public static Shape halfScaleCached(Shape key) {
    Shape value = (Shape) scaledCache.get(key);
    if (value == null) {
      scaledCache.put(key, value = halve(key));
    }
    return value;
  }
}
