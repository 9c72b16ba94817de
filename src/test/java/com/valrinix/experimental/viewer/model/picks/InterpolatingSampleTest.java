/*
 * Builds an InterpolatingSample on a 0 to 50 ms axis from two picks, then reads one value for each
 * sample index.
 */
package com.valrinix.experimental.viewer.model.picks;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.DispersionModel;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;

import java.util.TreeMap;

import org.junit.Test;

/** An RMO pick trace: picks keyed by time, linear between them, flat beyond them, undefined outside the window. */
public class InterpolatingSampleTest {

    private static DispersionModel pick(float t, float eta) {
        // Only the time and eta arguments differ between the picks, and the other constructor
        // values are the same for both.
        return new DispersionModel(0, 0, null, 0, 0, t, eta, 2000, 0, 3000);
    }

    @Test
    public void picksAreJoinedLinearlyAndHeldBeyondTheEnds() {
        TreeMap picks = new TreeMap();
        picks.put(10f, pick(10, 0.1f));
        picks.put(30f, pick(30, 0.3f));
        // weightOf picks the field that gets interpolated; here it is getPoissonRatio, and the
        // expected values depend on it returning the eta given to pick.
        VolumeProductFactory2 eta = new VolumeProductFactory2(null, null) {
            @Override
            protected float weightOf(AbstractRecord rec) {
                return ((DispersionModel) rec).getPoissonRatio();
            }
        };
        LinearAxis t = new LinearAxis(MillisecondUnit.DEFAULT, 0, 50, 10);
        InterpolatingSample s = new InterpolatingSample(eta, t, null, t, 0, 45, picks);
        // At 20 ms the value is halfway from 0.1 at 10 ms to 0.3 at 30 ms, which gives 0.2; 0 ms
        // keeps the first pick and 40 ms keeps the last.
        float[] expected = {0.1f, 0.1f, 0.2f, 0.3f, 0.3f, Float.NaN};   // 50 lies past the window (0 to 45)
        for (int i = 0; i < expected.length; i++)
            assertEquals("t = " + 10 * i, expected[i], s.getFloat(i), 1e-6);
    }
}
