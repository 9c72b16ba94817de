/*
 * Builds layered models from five-sample well logs and checks how they are blocked into layers. A
 * new block starts where any of Vp, Vs or density changes, and the last entry is the half-space,
 * repeating the bottom depth. With the final flag true, slowness logs in microseconds per metre
 * are inverted to velocity. The 0 m sample is not read, so blocks begin with the 10 m sample.
 */
package com.valrinix.earth.rays;

import static org.junit.Assert.assertEquals;

import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;

import java.util.ArrayList;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;
import org.junit.Test;

/**
 * Well logs (0 to 40 m) blocked into layers: a layer ends where the logs change, and the last block is the half-space
 * below. The sample at the top of the model (0 m) is not read.
 */
public class StratifiedVelocityModelTest {

    /**
     * The depth curve has no reference curve of its own; every other log is sampled against it.
     */
    private static final LogCurve DEPTH = new DerivedLogCurve("D", new double[] {0, 10, 20, 30, 40}, SI.METER, null);
    private static final Unit G_CC = SI.GRAM.divide(SI.CENTI(SI.METER).pow(3));
    private static final Unit US_M = SI.MICRO(SI.SECOND).divide(SI.METER);

    private static LogCurve log(Unit unit, double... samples) {
        return new DerivedLogCurve("L", samples, unit, DEPTH);
    }

    private static void assertLayers(StratifiedVelocityModel model, double[] bottoms, double[] vp, double[] vs, double[] rho) {
        // The layer count excludes the half-space, so it is one less than the number of expected
        // entries.
        assertEquals(bottoms.length - 1, model.getLayerCount());
        for (int i = 0; i < bottoms.length; i++) {
            assertEquals(bottoms[i], model.getDepth(i).to(SI.METER).getAmount(), 1e-9);
            assertEquals(vp[i], model.getVelocity(i).to(SI.METER_PER_SECOND).getAmount(), 1e-6);
            assertEquals(vs[i], model.getMedium(i).getVelocityS().to(SI.METER_PER_SECOND).getAmount(), 1e-6);
            assertEquals(rho[i], model.getMedium(i).getDensity().to(G_CC).getAmount(), 1e-9);
        }
    }

    @Test
    public void velocityLogsAreBlockedWhereTheyChange() {
        // Reading from 10 m: 2000 at 10 and 20 m, 2500 at 30 m and 3000 at 40 m give three blocks,
        // with expected bottoms 20, 40 and 40.
        assertLayers(new StratifiedVelocityModel(new ArrayList(), DEPTH, log(SI.METER_PER_SECOND, 2000, 2000, 2500, 2500, 3000),
                log(SI.METER_PER_SECOND, 1000, 1000, 1200, 1200, 1500), log(G_CC, 2.2, 2.2, 2.3, 2.3, 2.4), false),
                new double[] {20, 40, 40}, new double[] {2000, 2500, 3000}, new double[] {1000, 1200, 1500}, new double[] {2.2, 2.3, 2.4});
    }

    @Test
    public void sonicLogsAreInvertedAndADensityStepAloneMakesALayer() {
        // 1e6 / 500 = 2000, 1e6 / 400 = 2500 and 1e6 / (1000/3) = 3000 m/s. Density rising from
        // 2.3 to 2.35 while both velocities stay put adds the block ending at 30 m.
        assertLayers(new StratifiedVelocityModel(new ArrayList(), DEPTH, log(US_M, 500, 500, 400, 400, 1000 / 3.0),
                log(US_M, 1000, 1000, 1000 / 1.2, 1000 / 1.2, 1000 / 1.5), log(G_CC, 2.2, 2.2, 2.3, 2.35, 2.4), true),
                new double[] {20, 30, 40, 40}, new double[] {2000, 2500, 2500, 3000}, new double[] {1000, 1200, 1200, 1500},
                new double[] {2.2, 2.3, 2.35, 2.4});
    }
}
