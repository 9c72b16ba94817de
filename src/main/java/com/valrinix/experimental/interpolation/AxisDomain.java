package com.valrinix.experimental.interpolation;

/** A curve provider that is the domain of a sample axis (the kinds of seismic values are), as the pick layers cast it. */
public interface AxisDomain extends CurveProvider, com.valrinix.experimental.seismic.SampleType {
}
