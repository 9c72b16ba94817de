/*
 * Samples a log curve onto a grid. It reads the curve's quantity for the owning layer model's
 * current mode and passes that quantity, with the evaluable, to ArrayOperations.sample.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;

import fj.F2;

/**
 * Samples a log curve's quantity for the model's mode with an evaluable.
 */
class LogCurveSampleFunction implements F2<LogCurve, Evaluable, Grid2D> {
  final SeismicLayerModel model;

  LogCurveSampleFunction(final SeismicLayerModel owner) {
    model = owner;
  }

  public Grid2D sampleCurve(final LogCurve sample, final Evaluable rating) {
    // The mode is read again on each call, so a later mode change on the layer model affects the
    // next sample without rebuilding this function.
    return ArrayOperations.sample(sample.getQuantity(SeismicLayerModel.getMode(model)), rating);
  }

  @Override
  public Grid2D f(LogCurve sample, Evaluable rating) {
    return sampleCurve(sample, rating);
  }
}/* class LogCurveSampleFunction */
