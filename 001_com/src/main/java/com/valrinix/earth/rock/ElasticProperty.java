package com.valrinix.earth.rock;

import com.valrinix.lib.math.Matrix;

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
                m.set(k, l, k == l ? 1.0 : k == 2 || l == 2 ? impDensity : pImpSImp);
            }
        }
        return m;
    }
}
