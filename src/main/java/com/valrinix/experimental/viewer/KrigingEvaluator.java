package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.AbstractBiFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.lib.math.kriging.Kriging3;

class KrigingEvaluator extends AbstractBiFunction {
  private final Kriging3 interpolator;
  final KrigingModel owner;

  public KrigingEvaluator(KrigingModel owner, Kriging3 interpolator,
                          CurveProvider curve) {
    super(ModelHolder.secondary, ModelHolder.primary, curve);
    this.owner = owner;
    this.interpolator = interpolator;
  }

  @Override
  public double valueAt(double primary, double second) {
    return interpolator.predictValues(new double[][]{{primary, second}})[0];
  }

}
