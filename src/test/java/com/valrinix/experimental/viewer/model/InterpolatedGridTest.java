package com.valrinix.experimental.viewer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.SharedBuffers;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.viz.VizFactory;

import java.awt.geom.AffineTransform;

import org.junit.Test;

/** Section traces between placed ones: inverse squared distance mean of the nearest four, a placed one returned as it is. */
public class InterpolatedGridTest {

    /**
     * A trace of two equal samples, so any weighted mean of such traces reads straight from sample
     * 0.
     */
    private static Grid2D trace(float v) {
        return FloatSeries.fromValues(new LinearAxis(MillisecondUnit.DEFAULT, 0, 1, 1), SentinelBase.NONE, new float[] {v, v});
    }

    @Test
    public void inverseSquaredDistanceMeanTakesInEveryAddedTrace() {
        // An identity mapping, so distances are measured in the grid's own x and y.
        InterpolatedGrid g = new InterpolatedGrid(SentinelBase.NONE, SentinelBase.NONE, SeismicUnit.DEFAULT, SeismicKind.NONE,
                new AxisSpec(VizFactory.instance, SharedBuffers.bufferA, new AffineTransform()));
        Grid2D a = trace(1);
        g.putSample(0, 0, a);
        g.putSample(2, 0, trace(3));
        // A query on a placed trace returns that same object, not a weighted mean of it.
        assertSame(a, g.interpolate(0, 0));
        assertEquals(1.2f, g.interpolate(0.5, 0).getFloat(0), 1e-5);   // weights 4 and 4/9: (4 + 4/3) / (40/9)
        // Traces added later must still be weighed; a grid that kept the earlier neighbour set
        // would still give 1.2.
        g.putSample(1, 0, trace(5));                                    // added after the first interpolation
        assertEquals(3f, g.interpolate(0.5, 0).getFloat(0), 1e-5);     // weights 4, 4/9, 4: (4 + 4/3 + 20) / (76/9)
    }

    @Test
    public void nearestFourAreChosenWhereTheProjectionPutsThem() {
        // the mapping moves every point 100 to the left; the four traces at 0..3 are the nearest to 0.5
        InterpolatedGrid g = new InterpolatedGrid(SentinelBase.NONE, SentinelBase.NONE, SeismicUnit.DEFAULT, SeismicKind.NONE,
                new AxisSpec(VizFactory.instance, SharedBuffers.bufferA, AffineTransform.getTranslateInstance(-100, 0)));
        for (int x = 0; x < 4; x++) {
            g.putSample(x, 0, trace(1));
        }
        g.putSample(10, 0, trace(1000));                               // far away: not among the nearest four
        // Had the far trace been counted (distance 9.5, weight about 0.011), the mean would be
        // about 2.3 instead of 1.
        assertEquals(1f, g.interpolate(0.5, 0).getFloat(0), 1e-5);
    }
}
