/*
 * Checks three helpers. meanInRange treats each value as constant from its position to the next,
 * with the last holding one step further, and weighs it by its overlap with the range; the range
 * is clipped and its bounds may come in either order. movingAverage repeats the end values past
 * the array. combineMedia averages density and the reciprocal P modulus by weight.
 */
package com.valrinix.earth.rock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.util.math.units.GeophysicsUnits;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;
import org.junit.Test;

/** Interval means over sampled cells (each value holds from its position to the next), the clamped moving average, and the mixing of media. */
public class MediumMathTest {

    /**
     * Value 1 holds on 0 to 1 and value 3 on 1 to 2.
     */
    private static final double[] V = {1, 3};
    private static final double[] P = {0, 1};

    @Test
    public void intervalMeanWeighsEachCellByItsOverlap() {
        // Half a unit of each value: (0.5 * 1 + 0.5 * 3) / 1 = 2.
        assertEquals(2.0, MediumMath.meanInRange(V, P, 0.5, 1.5), 1e-12);
        assertEquals(1.0, MediumMath.meanInRange(V, P, 0.25, 1.0), 1e-12);
        assertEquals(2.6, MediumMath.meanInRange(V, P, 0.75, 2.0), 1e-12);   // (0.25*1 + 1*3) / 1.25
        assertEquals(2.6, MediumMath.meanInRange(V, P, 2.0, 0.75), 1e-12);   // bounds in either order
        // The range is clipped to 0 to 1.5: (1 * 1 + 0.5 * 3) / 1.5 = 5/3.
        assertEquals(5.0 / 3, MediumMath.meanInRange(V, P, -5, 1.5), 1e-12); // clipped to the first position
        // The range is clipped to 0 to 2: (1 + 3) / 2 = 2.
        assertEquals(2.0, MediumMath.meanInRange(V, P, 0.0, 9.0), 1e-12);    // clipped to one step past the last
        // A zero-width range gives the value of the cell it lies in, exactly.
        assertEquals(1.0, MediumMath.meanInRange(V, P, 0.5, 0.5), 0);
    }

    @Test
    public void movingAverageRepeatsTheEndValuesOutsideTheArray() {
        // Each output is the mean of an element and its two neighbours, with the ends repeated: (1
        // + 1 + 2) / 3 first and (3 + 4 + 4) / 3 last.
        assertArrayEquals(new double[] {4.0 / 3, 2, 3, 11.0 / 3},
                MediumMath.movingAverage(new double[] {1, 2, 3, 4}, 1, 2), 1e-12);
    }

    @Test
    public void mixedMediumAveragesDensityAndTheReciprocalModulus() {
        IsotropicRock soft = rock(1000, 500, 1), hard = rock(2000, 1000, 4);
        // The weights 3 and 1 are divided by their sum, 4.
        IsotropicRock m = MediumMath.combineMedia("mix", new IsotropicRock[] {soft, hard}, new double[] {3, 1});
        double rho = (3 * 1 + 4) / 4.0;                          // 1.75 g/cc
        // 3/1e6 + 1/16e6 = 3.0625e-6, and dividing by 4 gives 7.656e-7. With rho 1.75 this makes
        // Vp about 863.9 m/s.
        double invM = (3 / (1000.0 * 1000 * 1) + 1 / (2000.0 * 2000 * 4)) / 4;
        assertEquals(rho, m.getDensity().to(GeophysicsUnits.gramPerCubicCentimeter).getAmount(), 1e-12);
        assertEquals(Math.sqrt(1 / (invM * rho)), m.getVelocityP().to(SI.METER_PER_SECOND).getAmount(), 1e-9);
        // Both rocks have Vp/Vs = 2, so the mix keeps Vs at half its Vp.
        assertEquals(Math.sqrt(1 / (invM * rho)) / 2, m.getVelocityS().to(SI.METER_PER_SECOND).getAmount(), 1e-9);
    }

    private static IsotropicRock rock(double vp, double vs, double rho) {
        return new IsotropicRock("r", (Velocity) Quantity.valueOf(vp, SI.METER_PER_SECOND), (Velocity) Quantity.valueOf(vs, SI.METER_PER_SECOND),
                (VolumetricDensity) Quantity.valueOf(rho, GeophysicsUnits.gramPerCubicCentimeter));
    }
}
