package com.valrinix.earth.medium;

import com.valrinix.util.Interpolation2;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.Range2;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.Unit;

/**
 * The AVO attributes of an interface: the reflection at the near and the far angle, and the
 * intercept and gradient. Each reads its value from a {@link RaySegment} the way
 * {@link com.valrinix.earth.MediumGradientComputer} maps them; full is near plus far, curvature
 * the third (velocity contrast) term. Angle and reflectivity are the axes of reflectivity-against-angle
 * curves: no single ray has a value of them.
 */
public enum MediumType implements ValueSpec {
    near {
        @Override
        public double getValue(RaySegment zone) {
            return zone.getLeftTime();
        }
    },
    far {
        @Override
        public double getValue(RaySegment zone) {
            return zone.getRightTime();
        }
    },
    intercept {
        @Override
        public double getValue(RaySegment zone) {
            return zone.getLeftSWave();
        }
    },
    gradient {
        @Override
        public double getValue(RaySegment zone) {
            return zone.getLeftPWave();
        }
    },
    full {
        @Override
        public double getValue(RaySegment zone) {
            return zone.getTotalTime();
        }
    },
    curvature {
        @Override
        public double getValue(RaySegment zone) {
            return zone.getRightSWave();
        }
    },
    angle, reflectivity;

    /** The attributes each ray has a value of, whose distributions are charted and exported. */
    public static final MediumType[] PROB_PROPERTIES = {near, far, full, intercept, gradient, curvature};
    public static final MediumType[] forExport = PROB_PROPERTIES;

    public double getValue(RaySegment zone) {
        throw new UnsupportedOperationException(name());
    }

    public String getLabel() {
        return name();
    }

    public Unit getUnit() {
        return this == angle ? NonSI.DEGREE_ANGLE : Unit.ONE;
    }

    public String getFormat() {
        return this == angle ? "0" : "0.000";
    }

    /** Degrees all round for the angle; reflection coefficients lie within -1 and 1. */
    public Range2 getInitialRange() {
        double bound = this == angle ? 180 : 1;
        return new Range2(Double.valueOf(-bound), Double.valueOf(bound));
    }

    public Range2 getReasonableRange() {
        return getInitialRange();
    }

    public Interpolation2 getValueDistribution() {
        return Interpolation2.linear;
    }
}
