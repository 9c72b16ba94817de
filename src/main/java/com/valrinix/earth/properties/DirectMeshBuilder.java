/*
 * Reduces an Extent2 to two corner points without resampling. The first axis is clamped to the
 * anchor property's X and the second to its Y, both as single-value ranges, while the upper bounds
 * pass through unchanged. The first point takes each range's start and the second takes its last
 * value.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.DoubleRange;

/**
 * Creates a mesh which matches the Extent exactly
 */
final class DirectMeshBuilder extends MeshBuilder {

   @Override
   public Point3D[] tessellate(final Extent2 extent) {
      final Property anchor = extent.getProperty();
      final DoubleRange dim1 = extent.getRange().clampedRange(anchor.getX(), anchor.getX());
      final DoubleRange dim2 = extent.getLowerBounds().clampedRange(anchor.getY(), anchor.getY());
      final DoubleRange dim3 = extent.getUpperBounds();
      final Point3D[] projected = new Point3D[] {
            new Point3D(dim1.getStart(), dim2.getStart(), dim3.getStart()),
            new Point3D(dim1.getLast(), dim2.getLast(), dim3.getLast())
      };
      return projected;
   }
}
