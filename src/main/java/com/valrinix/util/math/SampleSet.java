/*
 * Collects weighted points and PointFeature observations, plus a solver that defaults to
 * ConstantKernel, and passes all three to KrigingPredictor.getInstance whenever a result is
 * requested. Weights sit in a TreeMap keyed by Point2, so they are ordered and matched by
 * Point2.compareTo, and a point equal to one already present replaces its weight. Every mutator
 * except setSolver first copies both collections, so collections already passed to getInstance are
 * not changed by later edits.
 */
package com.valrinix.util.math;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SampleSet {
  private Map weights = new TreeMap();
  private ArrayList observations = new ArrayList();
  private AbstractCombiner solver;

  private void copyOnWrite() {
    this.observations = new ArrayList(this.observations);
    this.weights = new TreeMap(this.weights);
  }

  public SampleSet() {
    this.solver = new ConstantKernel();
  }

  public void addPoint(Point2 point, double weight) {
    copyOnWrite();
    this.weights.put(point, Double.valueOf(weight));
  }

  public void removePoint(Point2 point) {
    copyOnWrite();
    this.weights.keySet().remove(point);
  }

  public void clear() {
    copyOnWrite();
    this.weights.clear();
  }

  public void addConstraint(PointFeature constraint) {
    copyOnWrite();
    this.observations.add(constraint);
  }

  public void removeConstraint(PointFeature constraint) {
    copyOnWrite();
    this.observations.remove(constraint);
  }

  public void clearConstraints() {
    copyOnWrite();
    // The copy just made is replaced with an empty list, while weights keep their fresh copy.
    this.observations = new ArrayList();
  }

  public void setSolver(AbstractCombiner solver) {
    this.solver = solver;
  }

  public PointFeature getOptimum() {
    return KrigingPredictor.getInstance(this.weights, this.observations, this.solver).asTrendFunction();
  }

  public PointMapper getDefaultInterval() {
    // The no-argument interval and bound methods all use a threshold of 0.95.
    return getInterval(0.95D);
  }

  public PointMapper getInterval(double intervalThreshold) {
    return KrigingPredictor.getInstance(this.weights, this.observations, this.solver).asCovarianceFunction(intervalThreshold);
  }

  public PointFeature getLowerBound() {
    return getLowerBoundAt(0.95D);
  }

  public PointFeature getLowerBoundAt(double intervalThreshold) {
    // Lower and upper bounds wrap the same interval and differ only in the second argument, 0.0
    // here and 1.0 in getUpperBoundAt.
    return new WeightedBlendFunction(getInterval(intervalThreshold), 0.0D);
  }

  public PointFeature getUpperBound() {
    return getUpperBoundAt(0.95D);
  }

  public PointFeature getUpperBoundAt(double intervalThreshold) {
    return new WeightedBlendFunction(getInterval(intervalThreshold), 1.0D);
  }

  public PointFeature getCentroid() {
    return KrigingPredictor.getInstance(this.weights, this.observations, this.solver).asValueFunction();
  }

  public PointFeature getBest() {
    return KrigingPredictor.getInstance(this.weights, this.observations, this.solver).asVarianceFunction();
  }

  public PointFeature getWorst() {
    return KrigingPredictor.getInstance(this.weights, this.observations, this.solver).asDerivativeFunction();
  }

  public double[] getState() {
    return KrigingPredictor.getInstance(this.weights, this.observations, this.solver).getCoefficients();
  }
}
