package com.valrinix.experimental;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;

/**
 * A property of a 2D project ({@link GeoModel2}), as its project file declares it: the CMP sampling of the
 * lines (a range and step, or a step alone, {@code cmpStep}) and the sampling along the traces.
 */
public class SampleSpec {
    private final GeoModel2 owner;
    private final String name;
    private final String description;
    private final LinearAxis cmpSampling;
    private final LinearAxis zAxis;
    private final int cmpStep;

    public SampleSpec(GeoModel2 owner, String name, String description, LinearAxis cmpSampling, LinearAxis zAxis,
            int cmpStep) {
        this.owner = owner;
        this.name = name;
        this.description = description;
        this.cmpSampling = cmpSampling;
        this.zAxis = zAxis;
        this.cmpStep = cmpStep;
    }

    public GeoModel2 getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public LinearAxis getZAxis() {
        return zAxis;
    }

    /**
     * The CMPs of the named line this property samples: the property's own CMP range, or, where it gives a step
     * alone, the line's CMP range at that step.
     */
    public Series resolve(String lineName, Series lineAxis) {
        // An explicit CMP range wins over cmpStep. It is placed in the line's coordinate system.
        if (cmpSampling != null) {
            return new LinearAxis(lineAxis.getCoordinateSystem(), cmpSampling);
        }
        // A step of zero or less means no resampling, and the line's own axis is returned as it
        // is.
        if (cmpStep <= 0) {
            return lineAxis;
        }
        // Keeps the line's start and end CMP but steps by cmpStep. For example, a line from 100 to
        // 200 with cmpStep 5 is sampled every fifth CMP.
        return new LinearAxis(lineAxis.getCoordinateSystem(), lineAxis.getStartInt(), lineAxis.getEndInt(), cmpStep);
    }
}
