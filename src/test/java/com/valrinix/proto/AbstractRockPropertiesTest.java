package com.valrinix.proto;

import static org.junit.Assert.assertEquals;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

/** A rock sample's derived properties (slownesses, moduli, impedances, LMR) from its logged Vp, Vs and density. */
public class AbstractRockPropertiesTest {

    /** A sample that knows only the given mean values. */
    static class Sample extends AbstractRockProperties {
        /**
         * A property that is never put here reads NaN.
         */
        final Map<PropertyType, Double> logged = new EnumMap<PropertyType, Double>(PropertyType.class);
        Sample with(PropertyType p, double v) { logged.put(p, v); return this; }
        @Override
        protected double computeValue(PropertyType p, Statistic2 s) {
            // Only the Mean statistic is known; any other statistic, like any unlogged property,
            // reads NaN.
            Double v = s == Statistic2.Mean ? logged.get(p) : null;
            return v == null ? Double.NaN : v;
        }
    }

    @Test
    public void elasticPropertiesFollowFromVelocitiesAndDensity() {
        // Vp 3000 m/s, Vs 1500 m/s, 2 g/cc: mu = 4.5 GPa, K = 2 (9 - 3) = 12 GPa, lambda = K - 2/3 mu = 9 GPa
        Sample s = new Sample().with(PropertyType.PVelocity, 3000).with(PropertyType.SVelocity, 1500).with(PropertyType.Density, 2);
        // Slowness is 1e6 divided by the velocity: 1e6 / 3000 = 333.33.
        assertEquals(1e6 / 3000, s.getValue(PropertyType.PSlowness), 1e-9);
        assertEquals(1e6 / 1500, s.getValue(PropertyType.SSlowness), 1e-9);
        assertEquals(12.0, s.getValue(PropertyType.BulkModulus), 1e-9);
        // Impedance is Vp times density: 3000 * 2 = 6000.
        assertEquals(6000.0, s.getValue(PropertyType.PImpedance), 1e-9);
        assertEquals(3000.0, s.getValue(PropertyType.SImpedance), 1e-9);
        assertEquals(2.0, s.getValue(PropertyType.VpOverVs), 1e-12);
        // (Vp^2 - 2 Vs^2) / (2 (Vp^2 - Vs^2)) = (9 - 4.5) / (2 * 6.75) = 1/3.
        assertEquals(1.0 / 3.0, s.getValue(PropertyType.PoissonRatio), 1e-12);
        assertEquals(9e6, s.getValue(PropertyType.MuRho), 1e-3);      // (rho Vs)^2
        assertEquals(1.8e7, s.getValue(PropertyType.LambdaRho), 1e-3); // (rho Vp)^2 - 2 (rho Vs)^2 = lambda rho
    }

    @Test
    public void velocityComesFromSlownessAndAFluidHasNoShear() {
        // Only P slowness and density are given, so Vp has to be derived: 1e6 / 500 = 2000.
        Sample s = new Sample().with(PropertyType.PSlowness, 500).with(PropertyType.Density, 1);
        assertEquals(2000.0, s.getValue(PropertyType.PVelocity), 1e-9);
        // With Vs unknown the shear term is left out, so K is density times Vp^2.
        assertEquals(4.0, s.getValue(PropertyType.BulkModulus), 1e-9); // 1 g/cc * 2000^2 * 1e-6
        assertEquals(Double.NaN, s.getValue(PropertyType.SVelocity), 0);
    }
}
