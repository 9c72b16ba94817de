/*
 * Groups bounds for x, y and z with a regular sampling axis for each.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.util.Range2;

/**
 * A set of probe values with bounds and matching grid sampling.
 * <p/>
 * Immutable.
 */
public class ProbeSet {

    public final Range2 xRange;

    public final Range2 yRange;

    public final Range2 zRange;

    public final RegularAxis xSample;

    public final RegularAxis ySample;

    public final RegularAxis zSample;

    /**
     * Stores the given references as passed. Nothing checks that a range matches its axis or that
     * any argument is non-null.
     */
    public ProbeSet(Range2 xRange, Range2 yRange, Range2 zRange, RegularAxis xSample, RegularAxis ySample, RegularAxis zSample) {
        this.xRange = xRange;
        this.yRange = yRange;
        this.zRange = zRange;
        this.xSample = xSample;
        this.ySample = ySample;
        this.zSample = zSample;
    }

}
