package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.AbstractRealFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Surface;

import java.awt.geom.Point2D;

/**
 * This provides an implementation of
 * {@link com.valrinix.experimental.interpolation.AbstractRealFunction}
 * which applies a {@link com.valrinix.experimental.TransformBase}
 * to another function.
 */
class TransformedFunction extends AbstractRealFunction {
   
   /** The transform. */
   final TransformBase transform;
   
   /** The function to be transformed. */
   final Surface function;

   /**
    * Construct an instance of this class from a given
    * {@link com.valrinix.experimental.TransformBase}, the
    * domain and range of the function
    * returned by this function, and the underlying function
    * to be transformed.
    *
    * @param transform a {@link com.valrinix.experimental.TransformBase} implementation
    * @param domain the domain of the function returned by this
    * function
    * @param range the range of the function returned by this
    * function
    * @param function the function to transform
    */
   TransformedFunction(TransformBase transform, CurveProvider domain, CurveProvider range, Surface function) {
      super(domain, range);
      this.transform = transform;
      this.function = function;
   }

   @Override
   public float evaluate(float argumentValue) {
      Point2D.Float result = this.transform.mapFloatToView(argumentValue);
      return this.function.valueAt(result.x, result.y);
   }

   @Override
   public double evaluate(double argument) {
      Point2D.Double result = this.transform.mapToView(argument);
      return this.function.valueAt(result.x, result.y);
   }
}
