/*
 * Traces rays through a three-layer flat model. First it follows one ray that bends by Snell's
 * law, turns at 300 m and returns to the surface, checking its angles, lateral offset and two-way
 * time. It then builds angle and reflectivity grids over two offsets and a range of two-way times.
 * Each reflectivity at an interface sample is checked against the Shuey form at that grid's own
 * angle.
 */
package com.valrinix.earth.rays;

import static org.junit.Assert.assertEquals;

import com.valrinix.earth.RockPhysicsModel;
import com.valrinix.util.math.Range2;

import java.util.Arrays;
import java.util.List;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.junit.Test;

/** Rays through flat layers (bottoms 100, 300, 600 m; Vp 2.0, 2.5, 3.0 km/s) bend by Snell's law and reflect at a layer base. */
public class RayTracerTest {

    /**
     * sin 30 = 0.5 times 1.25 gives 0.625, an angle of about 38.68 degrees in the second layer.
     */
    private static final double SIN_1 = 0.625; // sin 30 deg * 2.5 / 2.0: the angle in the second layer
    /**
     * tan of the second-layer angle is 0.625 / 0.7806 = 0.8006. One way the ray moves 57.74 +
     * 160.1 = 217.9 m across, and the round trip is about 435.7 m.
     */
    private static final double OFFSET = 2 * (100 * Math.tan(Math.toRadians(30)) + 200 * SIN_1 / Math.sqrt(1 - SIN_1 * SIN_1));

    private static Length m(double v) {
        return (Length) Quantity.valueOf(v, SI.METER);
    }

    private static Duration s(double v) {
        return (Duration) Quantity.valueOf(v, SI.SECOND);
    }

    private static StratifiedVelocityModel model() {
        StratifiedVelocityModel model = new StratifiedVelocityModel();
        model.addLayer(m(100), RockPhysicsModel.createRock(2.0, 1.0, 2.2));
        model.addLayer(m(300), RockPhysicsModel.createRock(2.5, 1.2, 2.3));
        model.addLayer(m(600), RockPhysicsModel.createRock(3.0, 1.5, 2.4));
        return model;
    }

    private static double deg(Angle a) {
        return a.to(NonSI.DEGREE_ANGLE).getAmount();
    }

    @Test
    public void aRayBendsAtEachInterfaceAndComesBackUpTheWayItWentDown() {
        // The second argument selects where the ray turns; the down segment's 300 m vertical
        // distance shows it turns at the base of the second layer.
        RayPath path = new RayTracer(model()).traceRay((Angle) Quantity.valueOf(30, NonSI.DEGREE_ANGLE), 1);
        List steps = path.getSegments();
        // Segment 2 is taken as the step that reaches the reflector, and the last segment as the
        // arrival back at the surface.
        RayStep down = (RayStep) steps.get(2), up = (RayStep) steps.get(steps.size() - 1);
        assertEquals(Math.toDegrees(Math.asin(SIN_1)), deg(down.getAngle()), 1e-9);
        // The reported takeoff angle equals the second-layer angle, not the 30 degrees passed in.
        assertEquals(Math.toDegrees(Math.asin(SIN_1)), deg(path.getTakeoffAngle()), 1e-9);
        assertEquals(300, down.getDistance().to(SI.METER).getAmount(), 1e-9); // vertical
        assertEquals(OFFSET / 2, down.getDepth().to(SI.METER).getAmount(), 1e-9); // lateral
        assertEquals(0, up.getDistance().to(SI.METER).getAmount(), 1e-9);
        assertEquals(OFFSET, up.getDepth().to(SI.METER).getAmount(), 1e-9);
        // One way: 115.47 m at 2000 m/s gives 0.05774 s, and 256.2 m at 2500 m/s gives 0.10248 s.
        // The two-way time is about 0.3204 s.
        double legs = 100 / Math.cos(Math.toRadians(30)) / 2000 + 200 / Math.sqrt(1 - SIN_1 * SIN_1) / 2500;
        assertEquals(2 * legs, up.getTime().to(SI.SECOND).getAmount(), 1e-12);
        assertEquals(30, deg(up.getAngle()), 1e-9);
    }

    @Test
    public void theAngleGridHoldsTheIncidenceAngleAtEachInterfaceTime() {
        StratifiedVelocityModel model = model();
        RayAngleCalculator calculator = new RayAngleCalculator(model, Arrays.asList(new Length[] {m(0), m(OFFSET)}),
                new Range2(s(0.05), s(0.3)), s(0.01));
        // computeAngles returns the reflectivity grid and fills the angles read just after it.
        // Rows are offsets and columns are time samples.
        double[][] coefficients = calculator.computeAngles(), angles = calculator.getAngles();
        // interfaces at 0.1 s and 0.26 s two-way, counted from 0.05 s; at the far offset the ray meets the first at atan(OFFSET / 200)
        double[] far = {Math.toDegrees(Math.atan(OFFSET / 200)), Math.toDegrees(Math.asin(SIN_1))};
        // 2 * 100 / 2000 = 0.1 s gives column (0.1 - 0.05) / 0.01 = 5. 0.1 + 2 * 200 / 2500 = 0.26
        // s gives column 21.
        int[] columns = {5, 21};
        ReflectionApproximation shuey = new ShueyApproximation();
        for (int j = 0; j < 2; j++) {
            // At zero offset both interfaces are met at normal incidence.
            assertEquals(0, angles[0][columns[j]], 0.05);
            assertEquals(far[j], angles[1][columns[j]], 0.01);
            for (int k = 0; k < 2; k++) {
                Angle a = (Angle) Quantity.valueOf(angles[k][columns[j]], NonSI.DEGREE_ANGLE);
                // Interface j separates media j and j + 1.
                assertEquals(shuey.reflectivity(a, model.getMedium(j), model.getMedium(j + 1)), coefficients[k][columns[j]], 1e-12);
            }
        }
        // Column 6 (0.11 s) falls between interfaces, so its reflectivity is exactly zero.
        assertEquals(0, coefficients[1][6], 0);
    }
}
