package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * Unit of the sample (vertical) domain of seismic data: time or depth.
 */
public interface SeismicUnit extends CurveProvider, AxisUnit
{
    /** The default sample domain: two-way time in milliseconds. */
    SeismicUnit DEFAULT = MillisecondUnit.INSTANCE;

    /** No sample domain. */
    SeismicUnit NONE = new SeismicUnitSentinel("none");

    /** A sample domain that could not be determined. */
    SeismicUnit UNKNOWN = new SeismicUnitSentinel("unknown");

    /** A sample domain that was not given. */
    SeismicUnit UNSPECIFIED = new SeismicUnitSentinel("unspecified");

    /** A domain without a unit. */
    SeismicUnit UNITLESS = new SeismicUnitSentinel("unitless");

    /** Matches any sample domain. */
    SeismicUnit ANY = new SeismicUnitSentinel("any");

    /**
     * Returns this as a seismic unit.
     */
    SeismicUnit toSeismicUnit();
}
