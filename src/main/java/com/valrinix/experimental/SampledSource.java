/*
 * Named item that keeps a Trajectory as its filter and always reports itself ready, not valid and
 * not locked.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.LinearAxis;

public class SampledSource extends NamedItem {
    private final Trajectory filter;

    public SampledSource(GeoReference reference, String name, String projectId, Trajectory contours, LinearAxis verticalAxis) {
        super(reference, name, projectId, verticalAxis);
        filter=contours;
    }

    public Trajectory getFilter() {
        return filter;
    }

    @Override
    public boolean isReady() {
        // These three flags are constants and do not depend on the filter or the axis.
        return true;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }
}
