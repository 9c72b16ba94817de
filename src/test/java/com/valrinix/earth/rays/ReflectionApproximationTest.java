/*
 * Compares PP reflectivity forms for a shale over a gas sand. At zero angle the exact form gives
 * the impedance contrast, and swapping the media flips its sign. From 0 to 30 degrees the
 * reflectivity keeps falling, and Shuey's form stays within 0.005 of it. Finally the factory's
 * two- and three-term Shuey variants are checked against an intercept, gradient and curvature
 * worked out by hand.
 */
package com.valrinix.earth.rays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrinix.earth.RockPhysicsModel;
import com.valrinix.earth.medium.Medium;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.junit.Test;

/** PP reflectivity of a shale over a gas sand: the exact (Aki-Richards) form against Shuey's approximation. */
public class ReflectionApproximationTest {

    /**
     * The arguments are Vp and Vs in km/s and density in g/cc.
     */
    private static final Medium SHALE = RockPhysicsModel.createRock(2.643, 1.167, 2.29);
    private static final Medium GAS_SAND = RockPhysicsModel.createRock(2.78, 1.59, 2.08);

    private static Angle degrees(double d) {
        return (Angle) Quantity.valueOf(d, NonSI.DEGREE_ANGLE);
    }

    @Test
    public void normalIncidenceGivesTheImpedanceContrast() {
        // z1 = 6.052 and z2 = 5.782, so r0 = -0.270 / 11.835, about -0.0228.
        double z1 = 2.643 * 2.29, z2 = 2.78 * 2.08;
        double r0 = (z2 - z1) / (z2 + z1);
        assertEquals(r0, new AkiRichardsApproximation().reflectivity(degrees(0), SHALE, GAS_SAND), 1e-12);
        // Shuey's intercept is only checked to 1e-4.
        assertEquals(r0, new ShueyApproximation().intercept(SHALE, GAS_SAND), 1e-4);
        assertEquals(-r0, new AkiRichardsApproximation().reflectivity(degrees(0), GAS_SAND, SHALE), 1e-12);
    }

    @Test
    public void gasSandDimsWithAngleAndShueyFollowsTheExactForm() {
        ReflectionApproximation exact = new AkiRichardsApproximation(), shuey = new ShueyApproximation();
        assertTrue(shuey.gradient(SHALE, GAS_SAND) < 0);
        double previous = 0;
        // This runs over seven angles, 0 to 30 in steps of 5. Starting previous at 0 works because
        // r0 is already negative.
        for (double d = 0; d <= 30; d += 5) {
            double r = exact.reflectivity(degrees(d), SHALE, GAS_SAND);
            assertTrue(r < previous);
            assertEquals(r, shuey.reflectivity(degrees(d), SHALE, GAS_SAND), 0.005);
            previous = r;
        }
    }

    @Test
    public void shueyTwoTermDropsOnlyTheTangentTerm() {
        // Vp 2 -> 3 km/s, Vs 1 -> 1.5, equal density: A = 0.5 * 1/2.5 = 0.2, B = 0.2 - 4 * 0.4 * 0.25 = -0.2, C = 0.2
        Medium upper = RockPhysicsModel.createRock(2.0, 1.0, 2.0), lower = RockPhysicsModel.createRock(3.0, 1.5, 2.0);
        // sin^2 30 = 0.25, so A + B sin^2 = 0.2 - 0.05 = 0.15.
        assertEquals(0.2 - 0.2 * 0.25, ApproximationFactory.create(ApproximationType.SHUEY_TWOTERM).reflectivity(degrees(30), upper, lower), 1e-12);
        // The three-term form adds C (tan^2 - sin^2) = 0.2 * (1/3 - 0.25), giving about 0.1667.
        assertEquals(0.15 + 0.2 * (1 / 3.0 - 0.25), ApproximationFactory.create(ApproximationType.SHUEY_THREETERM).reflectivity(degrees(30), upper, lower), 1e-12);
    }
}
