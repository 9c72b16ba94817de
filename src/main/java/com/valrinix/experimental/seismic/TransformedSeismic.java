/*
 * Decorates a SeismicTransform with a 2-D coordinate Mapping. Every applyAt, evaluate,
 * applyToTrace and applyToGather call first moves its input point through the mapping, then
 * delegates to the base transform at the moved point. The float-coordinate overloads widen to
 * double and reuse the double path. New instances come only from create, which skips wrapping when
 * the mapping is degenerate.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;

import java.awt.geom.Point2D;

public class TransformedSeismic extends SeismicTransform {

   private final SeismicTransform base;
   private final Mapping transform;

   /**
    * Because a degenerate mapping returns gt itself, callers may get the base instance rather than
    * a TransformedSeismic.
    */
   public static SeismicTransform create(SeismicTransform gt, Mapping tf) {
      if (tf.isDegenerate()) {
         return gt;
      }

      return new TransformedSeismic(gt, tf);
   }

   private TransformedSeismic(SeismicTransform gt, Mapping tf) {
      super(gt.inputDomain, gt.outputRange);
      base = gt;
      transform = tf;
   }

   @Override
   public float applyAt(double in0, double in1, float value) {
      // A NaN value short-circuits before the mapping runs, so transformPoint is never called for
      // it; the double overload does the same.
      if (Float.isNaN(value)) {
         return Float.NaN;
      }

      Point2D.Double tp = this.transform.transformPoint(in0, in1);
      return base.applyAt(tp.x, tp.y, value);
   }

   @Override
   public float applyAt(float in0, float in1, float value) {
      return applyAt((double) in0, (double) in1, value);
   }

   @Override
   public double applyAt(double in0, double in1, double value) {
      if (Double.isNaN(value)) {
         return Double.NaN;
      }

      Point2D.Double tp = this.transform.transformPoint(in0, in1);
      return base.applyAt(tp.x, tp.y, value);
   }

   @Override
   public double applyAt(float in0, float in1, double value) {
      return applyAt((double) in0, (double) in1, value);
   }


   @Override
   public Evaluable evaluate(float in0, float in1) {
      return evaluate((double) in0, (double) in1);
   }

   @Override
   public Evaluable evaluate(double in0, double in1) {
      Point2D.Double tp = this.transform.transformPoint(in0, in1);
      return base.evaluate(tp.x, tp.y);
   }

   /**
    * Composes normGood with the existing mapping and rewraps the base, which keeps a single
    * wrapper layer instead of stacking one per restriction. If the composite is degenerate, create
    * returns the base directly.
    */
   @Override
   public SeismicTransform restrictTo(Mapping normGood) {
      return create(base, normGood.compose(transform));
   }

   /**
    * The base is reversed, while the same coordinate mapping is reused unchanged.
    */
   @Override public SeismicTransform reverse() {
      return create(base.reverse(), transform);
   }

   @Override
   public Grid2D applyToTrace(double in0, double in1, Grid2D input) {
      Point2D.Double tp = this.transform.transformPoint(in0, in1);
      return base.applyToTrace(tp.x, tp.y, input);
   }

   @Override
   public Grid2D applyToTrace(float in0, float in1, Grid2D input) {
      return applyToTrace((double) in0, (double) in1, input);
   }

   @Override
   public SampleView applyToGather(double in0, double in1, SampleView input) {
      Point2D.Double tp = this.transform.transformPoint(in0, in1);
      return base.applyToGather(tp.x, tp.y, input);
   }

   @Override
   public SampleView applyToGather(float in0, float in1, SampleView input) {
      return applyToGather((double) in0, (double) in1, input);
   }
}
