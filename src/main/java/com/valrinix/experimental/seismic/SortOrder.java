package com.valrinix.experimental.seismic;

/** The wave modes whose reflection coefficients a ReflectivityVolume stacks. */
public enum SortOrder {
    /**
     * P down, P up: Fatti's linear form from the P and S impedance reflectivities rp, rs (half the relative
     * contrasts), the density one rd (half the relative contrast) and the Vp/Vs ratio of the interface.
     */
    PP;

    double getStackRFC(double sinAngle, double rp, double rs, double rd, double vpOverVs) {
        // Worked example: sinAngle 0.5 gives s2 0.25 and t2 0.333. With vpOverVs 2, k2s2 is
        // 0.0625, so the result is 1.333 rp - 0.5 rs - 0.083 rd.
        double s2 = sinAngle * sinAngle;
        double t2 = s2 / (1.0 - s2);
        double k2s2 = s2 / (vpOverVs * vpOverVs);
        // At sinAngle 0 every term but rp vanishes, giving the normal-incidence coefficient.
        return (1.0 + t2) * rp - 8.0 * k2s2 * rs - (t2 - 4.0 * k2s2) * rd;
    }
}
