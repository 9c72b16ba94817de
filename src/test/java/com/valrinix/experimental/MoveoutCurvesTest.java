package com.valrinix.experimental;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;

import org.junit.Test;

/** The moveout curves RMO picks draw: time against offset, undefined past the largest offset. */
public class MoveoutCurvesTest {

    @Test
    public void etaCurveIsTheAnellipticTermLeftAfterHyperbolicCorrection() {
        // t0 1000 ms, eta 0.1, v 2000 m/s, offsets to 3000 m
        DispersionModel d = new DispersionModel(0, 0, null, 0, 0, 1000, 0.1f, 2000, 0, 3000);
        // At zero offset the anelliptic term vanishes and the time is t0.
        assertEquals(1000, d.scaleBy(0), 1e-3);
        // t^2 = t0^2 - 2 eta x^4 / (v^2 (t0^2 v^2 + (1 + 2 eta) x^2)) at x = 2000: 1 - 0.8 / 8.8 (s^2)
        assertEquals(1000 * Math.sqrt(1 - 0.8 / 8.8), d.scaleBy(2000), 1e-2);
        // 3500 m is past the 3000 m largest offset, so the curve is undefined there.
        assertEquals(Float.NaN, d.scaleBy(3500), 0);
    }

    @Test
    public void residualPicksRideOnTheParabolaAndGapsAreBridged() {
        ParabolicCurve base = new ParabolicCurve(0, 0, null, 0, 0, 100, 0.001f, 0, 1000);   // t = 100 + x^2 / 1000
        // 100 + 200^2 / 1000 = 140.
        assertEquals(140, base.scaleBy(200), 1e-4);
        // 1100 is past the 1000 largest offset.
        assertEquals(Float.NaN, base.scaleBy(1100), 0);
        // Picks sit at offsets 0, 100, 200 and 300 and hold residuals 1, a gap, 3 and 5.
        CurveSeries picks = new CurveSeries(base, new float[] {1, Float.NaN, 3, 5}, new LinearAxis(MillisecondUnit.DEFAULT, 0, 300, 100));
        // At offset 0 this is the parabola's 100 plus residual 1.
        assertEquals(101, picks.scaleBy(0), 1e-4);
        assertEquals(40, picks.residualAt(2), 1e-4);       // parabola at 200 above t0
        assertEquals(3, picks.differenceAt(2), 1e-4);      // the pick's residual back
        assertEquals(122, picks.scaleBy(100), 1e-4);       // the missing pick: linear from 101 at 0 to 143 at 200
    }
}
