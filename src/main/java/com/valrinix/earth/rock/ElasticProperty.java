package com.valrinix.earth.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.Range2;

/**
 * The elastic properties a seismic inversion solves for or reports: P and S impedance, density,
 * Vp/Vs ratio, and P and S velocity; Poisson's ratio, porosity and TVD below mud line are listed too
 * (BlockTask refuses them as constraint targets).
 */
public enum ElasticProperty {
    PIMP, SIMP, RHO, VPVS, Vp, Vs, POISSON, POROSITY, TVDBML;

    /**
     * The 3x3 covariance of P impedance, S impedance and density in units of their own spread: unit variances,
     * pImpSImp between the two impedances and impDensity between either impedance and density
     * (the pairs CovarianceModel scales by its first two factors).
     */
    public static Matrix buildPSRCovarianceMatrix(double pImpSImp, double impDensity) {
        Matrix m = new Matrix(3, 3);
        for (int k = 0; k < 3; k++) {
            for (int l = 0; l < 3; l++) {
                // Symmetric by construction. Off the diagonal, row or column 2 gets impDensity and
                // the rest gets pImpSImp. For example, with 0.8 and 0.5 the matrix is [[1, .8,
                // .5], [.8, 1, .5], [.5, .5, 1]].
                m.set(k, l, k == l ? 1.0 : k == 2 || l == 2 ? impDensity : pImpSImp);
            }
        }
        return m;
    }

    /** The middle of the property's default range (see {@link #getMinimum()}). */
    public double getMedian() {
        // NaN whenever either bound is NaN.
        return (getMinimum() + getMaximum()) / 2;
    }

    /**
     * The low end of the property's default range: PropertyType's display range of the same kind, the impedances'
     * their velocity's times density's; NaN where none is given (TVDBML).
     */
    public double getMinimum() {
        return bound(false);
    }

    /** The high end of the property's default range (see {@link #getMinimum()}). */
    public double getMaximum() {
        return bound(true);
    }

    private double bound(boolean upper) {
        switch (this) {
            // The impedance bounds multiply the velocity and density bounds of the same end: low
            // times low, high times high. This holds as the range of the product only while all
            // the bounds are non-negative.
            case PIMP: return bound(PropertyType.PVelocity, upper) * bound(PropertyType.Density, upper);
            case SIMP: return bound(PropertyType.SVelocity, upper) * bound(PropertyType.Density, upper);
            case RHO: return bound(PropertyType.Density, upper);
            case VPVS: return bound(PropertyType.VpOverVs, upper);
            case Vp: return bound(PropertyType.PVelocity, upper);
            case Vs: return bound(PropertyType.SVelocity, upper);
            case POISSON: return bound(PropertyType.PoissonRatio, upper);
            case POROSITY: return bound(PropertyType.Porosity, upper);
            // TVDBML gets NaN, as does any constant without a case of its own.
            default: return Double.NaN;
        }
    }

    /** True where the value lies outside the property's default range (a missing bound excludes nothing). */
    public boolean excludes(double value) {
        // A comparison with NaN is false, so a NaN bound excludes nothing and a NaN value is never
        // excluded.
        return value < getMinimum() || value > getMaximum();
    }

    private static double bound(PropertyType type, boolean upper) {
        Range2 range = type.getDefaultRange();
        return upper ? range.getUpperValue() : range.getLowerValue();
    }
}
