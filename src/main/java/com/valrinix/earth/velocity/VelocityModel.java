package com.valrinix.earth.velocity;

/** Time-depth conversion of interval velocities sampled in two-way time. */
public class VelocityModel {

    /** The depth at each time sample of interval velocities (per second) sampled every step seconds of two-way time. */
    public static double[] convert(float[] velocities, double step) {
        double[] depths = new double[velocities.length];
        // depths[0] stays 0 and each step adds half of velocity times step, because time is
        // two-way. For example, velocity 2000 and step 0.004 add 4. The last velocity is never
        // used.
        for (int i = 1; i < depths.length; i++) {
            depths[i] = depths[i - 1] + velocities[i - 1] * step / 2;
        }
        return depths;
    }
}
