/*
 * Surface defined on a mapping's source space, whose value at a point is the wrapped surface's
 * value at the mapped point. wrap is the only way to build one, and it keeps chains flat by
 * folding successive transforms into one composed mapping.
 */
package com.valrinix.experimental.interpolation;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class TransformedFunction extends AbstractRectangleFunction
{

   private final Surface function;

   private final Mapping transform;

   public static Surface wrap(final Surface function, final Mapping transform)
   {
      Surface tempReturn;
      // An identity transform needs no wrapper, so the surface is returned as it is.
      if (transform instanceof IdentityTransform2)
      {
         tempReturn = function;

      } else
      {
         if (function instanceof TransformedFunction)
         {
            final TransformedFunction delegate2 = ((TransformedFunction) function);
            // Rewrapping the inner surface with a single composed mapping avoids a chain of nested
            // wrappers.
            tempReturn = delegate2.compose(transform);

         } else
         {

            tempReturn = new TransformedFunction(function, transform);
         }
      }
      return tempReturn;
   }

   private TransformedFunction(final Surface function, final Mapping transform)
   {
      super(transform.getSource().getDomain(), transform.getSource().getCodomain(), function.getRange());
      this.function = function;
      this.transform = transform;

   }

   @Override
   public float valueAt(final float x, final float y)
   {
      float tempReturn;
      final Point2D.Float point = transform.transformPointF(x, y);
      tempReturn = function.valueAt(point.x, point.y);
      return tempReturn;
   }

   @Override
   public double valueAt(final double x, final double y)
   {
      double tempReturn;
      final Point2D.Double point = transform.transformPoint(x, y);
      tempReturn = function.valueAt(point.x, point.y);
      return tempReturn;
   }

   public Surface compose(final Mapping postTransform)
   {
      Surface tempReturn;
      // The inner surface is rewrapped with postTransform composed with the current transform, so
      // a lookup still passes through exactly one mapping.
      tempReturn = wrap(function, postTransform.compose(transform));
      return tempReturn;
   }

   @Override
   public Surface clip(final Rectangle2D area)
   {
      Surface tempReturn;
      // The clip area is mapped into the inner surface's space, and its bounding box clips the
      // inner surface; if the inner surface comes back unchanged, this wrapper is returned.
      final Surface delegate2 = function.clip(transform.clipShape(area).getBounds2D());
      if (delegate2 == function)
      {
         tempReturn = this;

      } else
      {

         tempReturn = wrap(delegate2, transform);
      }
      return tempReturn;
   }

}
