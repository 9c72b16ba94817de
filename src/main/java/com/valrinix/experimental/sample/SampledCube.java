package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.Extent;

/**
 * Axes in metric space are irrelevant and may be in degrees, say <code>EPSG4326</code> or in meters in UTM projection.
 * At the same time, the values on axes may be index, time, time divided by 2, both divided between search radius, etc.
 */
public interface SampledCube extends Extent {

    public Series getAxisX(); // axes
    public Series getAxisY();
    public Series getAxisZ();
    public Series getAxisW();

    /** Value of amplitude at indexed point. @param i index along X axis @param j index along Y axis
     * @param k index along Z axis @param l index along W axis
     * @return value of amplitude
     */
    float valueAt(int i, int j, int k, int l );
    double valueAtDouble(int i, int j, int k, int l );

    SampleView getFirstView();

    SampleView getSecondView();

    SampleView getThirdView();

    SampleView getFourthView();

    // axes, volumes and coordinates under the names callers read them by: the volumes lie along the first axis

    default Series getSecondAxis() { return getAxisY(); }

    default Series getThirdAxis() { return getAxisZ(); }

    default Series getFourthAxis() { return getAxisW(); }

    default SampleView getSlices() { return getFirstView(); }

    default com.valrinix.experimental.interpolation.CurveProvider getCoordinates() { return getDomain2(); }
}
