package com.valrinix.proto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The Biot coefficient of a logged rock (Gassmann's dry frame from Vp, Vs, porosity, mineral and pore fluid), and the Biot^2/phi term built on it. */
public class BulkModulusFormatterTest {

    @Test
    public void biotCoefficientFromTheLoggedVelocities() {
        // rho = 0.6 * 2.6 + 0.4 * 1.0 = 1.96; Ksat = 1.96 (3000^2 - 4/3 1500^2) = 1.176e7 -> 11.76 GPa;
        // Ksat/(Km-Ksat) - (Kf/phi)/(Km-Kf) = Kdry/(Km-Kdry) gives Kdry = 8.627, Biot = 1 - Kdry/Km (as MixingModelTest)
        double biot = BulkModulusFormatter.computeSaturation(MixingModelTest.MINERAL, MixingModelTest.BRINE, 3000, 1500, 0.4);
        assertEquals(0.766837883, biot, 1e-8);
        // 0.766838^2 / 0.4 = 1.4701.
        assertEquals(biot * biot / 0.4, ReflectionTermFormatter.computeRatio(MixingModelTest.MINERAL, MixingModelTest.BRINE, 3000, 1500, 0.4), 1e-12);
    }
}
