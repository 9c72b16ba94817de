package com.valrinix.util.math;

/**
 * An objective giving the size of the ellipsoid described by the parameters, or NaN if the
 * ellipsoid does not contain every constraint point.
 */
final class ConstrainedObjective implements Objective {

  final double[] center;
  final Point3D[] constraints;

  ConstrainedObjective(double[] center, Point3D[] constraints) {
    this.center = center;
    this.constraints = constraints;
  }

  @Override
  public int getArgumentCount() {
    return 9;
  }

  @Override
  public double evaluate(double[] parameters) {
    Ellipsoid ellipsoid = Ellipsoid.createFromParameters(parameters, center);
    for (int i = 0; i < constraints.length; i++) {
      if (!ellipsoid.contains(constraints[i])) {
        return Double.NaN;
      }
    }

    return ellipsoid.getSize();
  }

}
