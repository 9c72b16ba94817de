package com.valrinix.earth.properties;

import com.valrinix.util.math.Range2;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The kinds of property that rock-physics models, wells and property maps carry. Each
 * kind has its unit in a {@link UnitSystem}.
 */
public enum PropertyType {
    Unknown,
    MD, TVDSS, TVDBML, TWTSS,
    PVelocity, SVelocity, Density, MatrixDensity, Porosity,
    PSlowness, SSlowness, PImpedance, SImpedance, VpOverVs, PoissonRatio,
    BulkModulus, ShearModulus, LambdaRho, MuRho, Biot, BiotSquaredOverPhi,
    Angle, Separation, CrossCorrelation, PhaseShift, Shift,
    Pressure, PressureAlt, RawDensity, Slowness, StackedSlowness, Velocity, RawVelocity,
    WaveMigration, SegyDepth, SegyObservationDepth, StorageCapacity, RawStorageCapacity,
    SegyDataPermeability, Permeability, Foldmap, ShaleProbability, RawShaleProbability,
    RawIsVolume, WetnessRatio, RawWetnessRatio, PeakMVOTime, CoherencyTimeSlice,
    RawTransform, CoherencyTransform, PseudoVelocityTime, PseudoVelocityZ, SegyPhase;

    public static int flowGuard;

    /** Short symbol shown on axes and in labels. */
    public final String symbol = name();

    /** Display range of each property, in the base (metric) units of {@link UnitSystem#METRIC}. */
    public static final Map defaultDisplayRanges;

    static {
        Map ranges = new EnumMap(PropertyType.class);
        ranges.put(PVelocity, new Range2(Double.valueOf(1500), Double.valueOf(6000)));
        ranges.put(SVelocity, new Range2(Double.valueOf(500), Double.valueOf(3500)));
        ranges.put(Density, new Range2(Double.valueOf(1.8), Double.valueOf(3.0)));
        ranges.put(Porosity, new Range2(Double.valueOf(0), Double.valueOf(0.4)));
        ranges.put(PSlowness, new Range2(Double.valueOf(160), Double.valueOf(670)));
        ranges.put(SSlowness, new Range2(Double.valueOf(285), Double.valueOf(2000)));
        ranges.put(VpOverVs, new Range2(Double.valueOf(1.4), Double.valueOf(3.0)));
        ranges.put(PoissonRatio, new Range2(Double.valueOf(0), Double.valueOf(0.5)));
        defaultDisplayRanges = Collections.synchronizedMap(ranges);
    }

    /** The display range of this kind (see {@link #defaultDisplayRanges}); null when it has none. */
    public Range2 getDefaultRange() {
        return (Range2) defaultDisplayRanges.get(this);
    }

    /** The property a lithology/fluid cross-plot attribute shows. */
    public static PropertyType convert(com.valrinix.earth.medium.lithofluid.CurveDescriptor attribute) {
        return attribute.getProperty().getPropertyType();
    }

    /** The symbol as HTML, for labels. */
    public String getHTML() {
        return "<html>" + symbol.replace("&", "&amp;").replace("<", "&lt;") + "</html>";
    }

    public PropertySpec pair(double value) {
        return pair(value, Statistic2.Mean);
    }

    public PropertySpec pair(double value, Statistic2 statistic) {
        return new PropertySpec(this, this, value, statistic);
    }

    /**
     * Whether a value, in base (metric) units, can be a value of this property in a real rock.
     */
    public boolean isInPhysicalRange(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return false;
        }
        switch (this) {
            case PVelocity: case SVelocity: case Velocity: case RawVelocity:
            case Density: case MatrixDensity: case RawDensity:
            case PSlowness: case SSlowness: case Slowness: case StackedSlowness:
            case PImpedance: case SImpedance: case BulkModulus:
                return value > 0;
            case ShearModulus: case MuRho:
                return value >= 0;
            case Porosity: case Biot:
                return value >= 0 && value <= 1;
            case PoissonRatio:
                return value >= -1 && value <= 0.5;
            case VpOverVs:
                return value >= Math.sqrt(4.0 / 3.0);
            default:
                return true;
        }
    }
}
