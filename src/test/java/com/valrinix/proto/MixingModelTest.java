package com.valrinix.proto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Gassmann fluid substitution of a logged rock, called as the rock model's mixed property source calls it. */
public class MixingModelTest {

    // rock: Vp 3000 m/s, Vs 1500 m/s, 1.96 g/cc (K 11.76 GPa, mu 4.41 GPa); mineral: K 37 GPa, 2.6 g/cc; porosity 0.4
    static final NamedCurve ROCK = new MediumModel("rock", 3000, 1500, 1.96);
    /**
     * Vp = sqrt(K / rho) = sqrt(37 / 2.6) km/s = 3772 m/s, giving K = 37 GPa with no shear.
     */
    static final NamedCurve MINERAL = new ElasticModel("mineral", Math.sqrt(37 / 2.6) * 1000, 2.6);
    static final NamedCurve BRINE = new ElasticModel("brine", 1500, 1.0); // K 2.25 GPa

    static MixingModel substitute(NamedCurve from, NamedCurve to) {
        MixingModel mix = new MixingModel();
        // The rock's present fluid is from, the fluid substituted in is to, and porosity is 0.4.
        mix.computeFromFractions(ROCK, 0, MINERAL, MINERAL, 1, 0, from, from, to, 0.4);
        return mix;
    }

    @Test
    public void theSameFluidGivesTheRockBack() {
        // Putting brine in for brine must return the rock unchanged, so the inverse and forward
        // Gassmann steps check each other.
        MixingModel mix = substitute(BRINE, BRINE);
        assertEquals(37.0, mix.getMixedBulk(), 1e-9);
        assertEquals(8.626998317, mix.getSaturatedBulk(), 1e-8); // dry frame, inverse Gassmann
        // 1 - 8.627 / 37 = 0.7668.
        assertEquals(0.766837883, mix.getSaturation(), 1e-8);    // Biot coefficient 1 - Kdry/Kmin
        assertEquals(11.76, mix.getPVelocity(), 1e-9);            // saturated bulk modulus again
        assertEquals(1.96, mix.getSVelocity(), 1e-12);            // density 0.6 * 2.6 + 0.4 * 1
        assertEquals(3000.0, mix.getPImpedance(), 1e-6);          // Vp
        assertEquals(1500.0, mix.getSImpedance(), 1e-6);          // Vs
    }
}
