package com.valrinix.experimental.interpolation;

/**
 * What a sample axis is measured in (every CurveProvider), as the volume editor resolves a sample's domain to the one
 * it shows it in. CurveProvider's default methods stand here: an interface with default methods is initialised with
 * each class implementing it, which would set CurveProvider's constants (DefaultUnit.INSTANCE, ...) to null whenever
 * one of those classes is initialised first.
 */
public interface SampleDomain {

  /** A slice of values over this domain as a surface, read linearly between its samples (Volume4DTraceModel's fields). */
  default Surface createSeries(final com.valrinix.experimental.sample.DataVolume slice) {
    // Always the linear kind, whatever the domain; a domain needing another reading must override
    // this.
    return FunctionKind.LINEAR.apply(slice);
  }
}
