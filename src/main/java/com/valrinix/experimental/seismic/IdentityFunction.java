/*
 * Implements a SeismicTransform that changes nothing. Every applyAt, transformSamples,
 * three-argument applyToTrace, applyToGather, wrapVolume and applyToVolume overload returns its
 * input, so isDegenerate reports true. The shared INSTANCE and the one nullRange evaluable are
 * returned wherever a restricted or point-evaluated form is requested, and reverse returns the
 * object itself. Only the five-argument applyToTrace overloads do real work: they resample the
 * trace onto a given axis.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

public class IdentityFunction extends SeismicTransform {
   public static IdentityFunction INSTANCE = new IdentityFunction();
   /**
    * Built once per instance with null arguments. Both evaluate overloads return this same object
    * whatever the coordinates.
    */
   private final Evaluable nullRange = new IdentityTransform(this, null, null);

   public IdentityFunction() {
      // Passes null for both the input domain and the output range.
      super(null, null);
   }

   @Override
   public boolean isDegenerate() {
      return true;
   }

   @Override
   public float applyAt(double coord1, double coord2, float value) {
      return value;
   }

   @Override
   public float applyAt(float coord1, float coord2, float value) {
      return value;
   }

   @Override
   public double applyAt(double coord1, double coord2, double value) {
      return value;
   }

   @Override
   public double applyAt(float coord1, float coord2, double value) {
      return value;
   }

   @Override
   public SampledAxis transformSamples(double i, double j, SampledAxis samples) {
      return samples;
   }

   @Override
   public SampledAxis transformSamples(float i, float j, SampledAxis samples) {
      return samples;
   }

   @Override
   public Grid2D applyToTrace(double coord1, double coord2, Grid2D data) {
      return data;
   }

   @Override
   public Grid2D applyToTrace(float coord1, float coord2, Grid2D data) {
      return data;
   }

   @Override
   public Grid2D applyToTrace(double coord1, double coord2, Grid2D data, SampledAxis samples, FunctionFactories factories) {
      // The coordinates are ignored. A null trace gives null; any other trace is resampled onto
      // the samples axis using the given factories.
      return data == null ? null : ArrayOperations.resampleTrace(data, factories, samples);
   }

   @Override
   public Grid2D applyToTrace(float coord1, float coord2, Grid2D data, SampledAxis samples, FunctionFactories factories) {
      return data == null ? null : ArrayOperations.resampleTrace(data, factories, samples);
   }

   @Override
   public SampleView applyToGather(double coord1, double coord2, SampleView traces) {
      return traces;
   }

   @Override
   public SampleView applyToGather(float coord1, float coord2, SampleView traces) {
      return traces;
   }

   @Override
   public Surface wrapVolume(Surface inputs) {
      return inputs;
   }

   @Override
   public DataVolume applyToVolume(DataVolume array) {
      return array;
   }

   @Override
   public Evaluable evaluate(double coord1, double coord2) {
      return this.nullRange;
   }

   @Override
   public Evaluable evaluate(float coord1, float coord2) {
      return this.nullRange;
   }

   /**
    * Returns the shared INSTANCE rather than this, whatever mapping is given.
    */
   @Override
   public SeismicTransform restrictTo(Mapping samples) {
      return INSTANCE;
   }

   @Override
   public SeismicTransform reverse() {
      return this;
   }

   /**
    * Applying the identity after before equals before alone, so before is returned unchanged.
    */
   @Override
   public SeismicTransform compose(SeismicTransform before) {
      return before;
   }
}
