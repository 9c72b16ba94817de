package com.valrinix.earth.seismic;

/**
 * The three reflectivity terms of the linearised (Aki-Richards) reflection coefficient at each interface of a
 * trace, R(θ) = intercept + gradient sin²θ + curvature sin²θ tan²θ, from the P impedance, S impedance and density
 * rows of the parameters (rows 0, 1 and 2; a missing row contributes nothing). Entry k is the interface between
 * samples k - 1 and k; entry 0 stays zero.
 */
class ComponentValues {
    final double[] intercept;
    final double[] gradient;
    final double[] curvature;
    /** Derivatives of each term at interface k: columns 0-2 by the rows at sample k, 3-5 by those at k - 1. */
    final double[][] interceptJacobian;
    final double[][] gradientJacobian;
    final double[][] curvatureJacobian;

    ComponentValues(double[][] params, int samples) {
        this(params, samples, false);
    }

    ComponentValues(double[][] params, int samples, boolean withJacobians) {
        intercept = new double[samples];
        gradient = new double[samples];
        curvature = new double[samples];
        interceptJacobian = withJacobians ? new double[samples][6] : null;
        gradientJacobian = withJacobians ? new double[samples][6] : null;
        curvatureJacobian = withJacobians ? new double[samples][6] : null;
        final double[] p = params[0];
        final double[] s = params.length > 1 ? params[1] : null;
        final double[] r = params.length > 2 ? params[2] : null;
        // The loop starts at 1 because each entry needs the sample before it. Entry 0 stays zero,
        // and a single sample gives all zeros.
        for (int k = 1; k < samples; k++) {
            final double dP = contrast(p, k), dS = contrast(s, k), dR = contrast(r, k);
            final double pSum = p[k] + p[k - 1];
            // Mean S over mean P impedance; a missing S row makes it 0. For example, P 6000 and
            // 6200 with S 3000 and 3100 give 0.5, so k2 is 0.25.
            final double ratio = s == null ? 0 : (s[k] + s[k - 1]) / pSum; // Vs/Vp = Is/Ip
            final double k2 = ratio * ratio;
            intercept[k] = 0.5 * dP;
            // With k2 = 0.25 this reduces to 0.5 (dP - dR) + 0.5 dR - dS.
            gradient[k] = 0.5 * (dP - dR) + k2 * (2 * dR - 4 * dS);
            curvature[k] = 0.5 * (dP - dR);
            if (!withJacobians) {
                continue;
            }
            // m is the factor of k2 in the gradient. It enters the derivatives because k2 depends
            // on the P and S rows.
            final double m = 2 * dR - 4 * dS;
            // c = 0 fills columns 0 to 2 (sample k) and c = 1 fills columns 3 to 5 (sample k - 1),
            // matching the c of slope.
            for (int c = 0; c < 2; c++) {
                final int o = 3 * c;
                final double gP = slope(p, k, c), gS = slope(s, k, c), gR = slope(r, k, c);
                interceptJacobian[k][o] = 0.5 * gP;
                // Chain rule: d(k2)/dP = -2 k2 / pSum at either sample, because pSum holds both
                // samples. Likewise d(k2)/dS = 2 ratio / pSum.
                gradientJacobian[k][o] = 0.5 * gP - m * 2 * k2 / pSum;
                gradientJacobian[k][o + 1] = -4 * k2 * gS + m * 2 * ratio / pSum;
                // dR enters the gradient with the factor 2 k2 - 0.5. A missing row has zero
                // slopes, so its columns stay zero.
                gradientJacobian[k][o + 2] = (2 * k2 - 0.5) * gR;
                curvatureJacobian[k][o] = 0.5 * gP;
                curvatureJacobian[k][o + 2] = -0.5 * gR;
            }
        }
    }

    /** The relative contrast Δx/x at interface k, over the mean of the two samples. */
    private static double contrast(double[] x, int k) {
        // For example, 2000 then 2200 gives 400 / 4200, about 0.095.
        return x == null ? 0 : 2 * (x[k] - x[k - 1]) / (x[k] + x[k - 1]);
    }

    /** The derivative of the contrast at interface k by sample k (c = 0) or by sample k - 1 (c = 1). */
    private static double slope(double[] x, int k, int c) {
        if (x == null) {
            return 0;
        }
        final double a = x[k - 1], b = x[k], q = (a + b) * (a + b);
        // These are the derivatives of 2(b - a)/(a + b): by b it is 4a/(a + b)², by a it is -4b/(a
        // + b)².
        return c == 0 ? 4 * a / q : -4 * b / q;
    }
}
