/*
 * Feeds a crossplot calculator two lithologies of rock samples. Each kept lithology must give two
 * rows, acoustic impedance and Vp/Vs. Samples with an undefined attribute are dropped, and a
 * lithology left with too few points is omitted.
 */
package com.valrinix.nostradamus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.valrinix.earth.EarthController;
import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.junit.Test;

/** Lithology crossplot points: first attribute in row 0, second in row 1, undefined points dropped, three points needed. */
public class SeriesDataCalculatorTest {

    /**
     * Builds a rock from Vp and Vs in km/s and density in g/cc.
     */
    static IsotropicRock rock(double vp, double vs, double rho) {
        return new IsotropicRock((Velocity) Quantity.valueOf(vp, GeophysicsUnits.kilometerPerSecond),
                (Velocity) Quantity.valueOf(vs, GeophysicsUnits.kilometerPerSecond),
                (VolumetricDensity) Quantity.valueOf(rho, GeophysicsUnits.gramPerCubicCentimeter));
    }

    @Test
    public void impedanceAgainstVpVsPerLithology() {
        final LithologyLabel a = DistillRowTest.named(LithologyLabel.class, "A"), b = DistillRowTest.named(LithologyLabel.class, "B");
        EarthController data = new EarthController() {
            @Override public Collection getSelection() { return Arrays.asList(a, b); }
            @Override public List getSourceRays(LithologyLabel who) {
                // The rock with NaN Vs has a defined impedance but an undefined Vp/Vs. It is still
                // dropped, so one undefined attribute is enough to lose a point.
                return who == a ? Arrays.asList(rock(2, 1, 2), rock(3, 1, 2.5), rock(2.4, 1.2, 2), rock(2, Double.NaN, 2))
                                : Arrays.asList(rock(2, 1, 2), rock(3, 1, 2.5), rock(2, Double.NaN, 2));
            }
        };
        SeriesDataCalculator points = new SeriesDataCalculator(CrossplotType.aiVpVsType);
        points.setData(data);
        assertEquals(1, points.size());  // B keeps only two defined points
        double[][] xy = points.valuesFor("A");
        // Each impedance is Vp in m/s times density: 2000 * 2, 3000 * 2.5 and 2400 * 2.
        assertArrayEquals(new double[] {4000, 7500, 4800}, xy[0], 1e-9);  // AI in m/s g/cc
        // Vp/Vs of the three kept samples: 2 / 1, 3 / 1 and 2.4 / 1.2.
        assertArrayEquals(new double[] {2, 3, 2}, xy[1], 1e-12);           // Vp/Vs
    }
}
