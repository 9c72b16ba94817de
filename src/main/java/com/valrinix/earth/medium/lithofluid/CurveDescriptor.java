/*
 * Each constant computes one elastic attribute from P velocity, S velocity and density through its
 * value method. calculate converts a Medium's velocities to m/s and its density to g/cc, then
 * calls value; calculateQuantity wraps that number in the unit from getUnit. getProperty and
 * getDimension map each attribute to its DataSource and to a sample kind. valueOfTolerant finds a
 * constant by name, ignoring case and surrounding spaces.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.medium.DataSource;
import com.valrinix.earth.medium.Medium;
import com.valrinix.util.math.units.GeophysicsUnits;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * The elastic attributes of a medium that lithology/fluid cross-plots and wedge models show, each
 * worked out from the medium's P and S velocity (m/s) and density (g/cc).
 */
public enum CurveDescriptor {
    /** Acoustic (P) impedance. */
    AI {
        @Override
        double value(double vp, double vs, double rho) {
            // Example: vp 3000 m/s and rho 2.4 g/cc give 7200.
            return rho * vp;
        }
    },
    /** Shear (S) impedance. */
    Si {
        @Override
        double value(double vp, double vs, double rho) {
            return rho * vs;
        }
    },
    Rho {
        @Override
        double value(double vp, double vs, double rho) {
            return rho;
        }
    },
    VpVs {
        @Override
        double value(double vp, double vs, double rho) {
            // A vs of 0 gives infinity, or NaN when vp is also 0, rather than an exception.
            return vp / vs;
        }
    },
    /** Poisson's ratio. */
    PR {
        @Override
        double value(double vp, double vs, double rho) {
            // Example: vp 3000 and vs 1500 give (9e6 - 4.5e6) / (2 * 6.75e6) = 1/3. Equal vp and
            // vs make the denominator zero.
            return (vp * vp - 2 * vs * vs) / (2 * (vp * vp - vs * vs));
        }
    },
    muRho {
        @Override
        double value(double vp, double vs, double rho) {
            // Square of shear impedance: vs 1500 and rho 2.4 give 3600 squared, which is
            // 12,960,000.
            return (rho * vs) * (rho * vs);
        }
    },
    lambdaRho {
        @Override
        double value(double vp, double vs, double rho) {
            // AI squared minus twice Si squared: vp 3000, vs 1500 and rho 2.4 give 51,840,000 -
            // 25,920,000 = 25,920,000.
            return (rho * vp) * (rho * vp) - 2 * (rho * vs) * (rho * vs);
        }
    };

    public static int breakFlag;
    public static int debugFlag;
    public static int singleStep;
    public static int flag;

    /** The attribute of the given name, ignoring case. */
    public static CurveDescriptor valueOfTolerant(String name) {
        // name.trim() runs for each constant. A null name throws NullPointerException, and a name
        // with no match throws IllegalArgumentException carrying that name.
        for (CurveDescriptor d : values()) {
            if (d.name().equalsIgnoreCase(name.trim()))
                return d;
        }
        throw new IllegalArgumentException(name);
    }

    abstract double value(double vp, double vs, double rho);

    /** The attribute of the medium, in m/s and g/cc based units. */
    public double calculate(Medium medium) {
        // Converting each quantity to the units value expects keeps results in m/s and g/cc based
        // units, whatever units the Medium stores.
        double vp = medium.getVelocityP().to(SI.METER_PER_SECOND).getAmount();
        double vs = medium.getVelocityS().to(SI.METER_PER_SECOND).getAmount();
        double rho = medium.getDensity().to(GeophysicsUnits.gramPerCubicCentimeter).getAmount();
        return value(vp, vs, rho);
    }

    public Quantity calculateQuantity(Medium medium) {
        return Quantity.valueOf(calculate(medium), getUnit());
    }

    /** The unit of {@link #calculate(Medium)}. */
    public Unit getUnit() {
        // VpVs and PR fall through to the dimensionless default.
        switch (this) {
            case AI: case Si: return GeophysicsUnits.acousticImpedance;
            case Rho: return GeophysicsUnits.gramPerCubicCentimeter;
            case muRho: case lambdaRho: return GeophysicsUnits.acousticImpedance.pow(2);
            default: return Unit.ONE;
        }
    }

    /** The medium property this attribute shows. */
    public DataSource getProperty() {
        // lambdaRho is the only constant that reaches the default branch.
        switch (this) {
            case AI: return DataSource.acousticImpedance;
            case Si: return DataSource.shearImpedance;
            case Rho: return DataSource.rho;
            case VpVs: return DataSource.vpDivideVs;
            case PR: return DataSource.PR;
            case muRho: return DataSource.muRho;
            default: return DataSource.lambdaRho;
        }
    }

    /** The sample kind of this attribute that {@link com.valrinix.experimental.viewer.model.SampleProvider#sampleForType} serves. */
    public com.valrinix.experimental.interpolation.CurveProvider getDimension() {
        // Here too lambdaRho takes the default branch; each of the other six names its own
        // provider instance.
        switch (this) {
            case AI: return com.valrinix.experimental.seismic.DefaultNamedUnit.INSTANCE;
            case Si: return com.valrinix.experimental.seismic.SeismicMarker.INSTANCE;
            case Rho: return com.valrinix.experimental.seismic.DefaultUnit.INSTANCE;
            case VpVs: return com.valrinix.experimental.seismic.UnknownUnit.INSTANCE;
            case PR: return com.valrinix.experimental.seismic.BlankUnit.INSTANCE;
            case muRho: return com.valrinix.experimental.seismic.UnknownUnit2.INSTANCE;
            default: return com.valrinix.experimental.seismic.DefaultSeismicType.INSTANCE;
        }
    }
}
