package com.valrinix.experimental.seismic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

/**
 * Flattening through horizons: each horizon (at a time at every location) is laid at its index; between two
 * horizons a proportional layer stretches linearly, a top- or base-conformable one keeps the slope 1 of its
 * horizon (NaN where it would cross the other); above the first and below the last the shift is kept.
 */
public class DiscreteVelocityFunctionTest {

    /**
     * A flat horizon: the proxy answers every call with the same time, as float where the method
     * returns float and as double otherwise.
     */
    private static SurfaceSample horizon(GeoModel2 kind, float index, final double time) {
        Surface flat = (Surface) Proxy.newProxyInstance(Surface.class.getClassLoader(), new Class[] {Surface.class},
                (p, m, a) -> m.getReturnType() == float.class ? (Object) (float) time : (Object) time);
        return new SurfaceSample(kind, index, flat);
    }

    /** Time (ms) to the flattened axis, the horizons at 100 and 200 ms laid at 10 and 20. */
    private static DiscreteVelocityFunction flattener(GeoModel2 second, float index) {
        // Both horizons sit at one time everywhere, so the location passed to applyAt does not
        // matter.
        return new DiscreteVelocityFunction(MillisecondUnit.INSTANCE, DistanceUnit.METRE,
                Arrays.asList(horizon(GeoModel2.Proportional, 10, 100), horizon(second, index, 200)), false);
    }

    @Test
    public void proportionalLayerStretchesAndTheEndsKeepTheirShift() {
        DiscreteVelocityFunction f = flattener(GeoModel2.Proportional, 20);
        // Above the first horizon the shift 100 - 10 = 90 is kept: 50 - 90 = -40.
        assertEquals(-40f, f.applyAt(0f, 0f, 50f), 1e-5f);
        assertEquals(10f, f.applyAt(0f, 0f, 100f), 1e-5f);
        // Between them the layer maps 100..200 onto 10..20, a tenth per ms: 150 goes to 15.
        assertEquals(15f, f.applyAt(0f, 0f, 150f), 1e-5f);
        // Below the last the shift 200 - 20 = 180 is kept: 300 - 180 = 120.
        assertEquals(120f, f.applyAt(0f, 0f, 300f), 1e-5f);
        // The flipped function maps flattened values back to time and reports the same unit.
        DiscreteVelocityFunction back = f.flipped();
        assertSame(DistanceUnit.METRE, back.getUnit());
        // 15 goes back to 150. 5 gets the shift 90 added, giving 95; 30 gets 180, giving 210.
        assertEquals(150f, back.applyAt(0f, 0f, 15f), 1e-4f);
        assertEquals(95f, back.applyAt(0f, 0f, 5f), 1e-4f);
        assertEquals(210f, back.applyAt(0f, 0f, 30f), 1e-4f);
    }

    @Test
    public void conformableLayersFollowTheirHorizonUntilTheyCrossTheOther() {
        // A top-conformable layer with its base laid at 50: below the top the flattened value
        // grows by one per ms.
        DiscreteVelocityFunction top = flattener(GeoModel2.Top, 50);
        assertEquals(30f, top.applyAt(0f, 0f, 120f), 1e-5f);  // 10 + 20 below the top
        assertEquals(Float.NaN, top.applyAt(0f, 0f, 150f), 0); // 60 would lie below the base at 50
        // A base-conformable layer counts up from the base at 50, one per ms.
        DiscreteVelocityFunction base = flattener(GeoModel2.Base, 50);
        assertEquals(30f, base.applyAt(0f, 0f, 180f), 1e-5f); // 50 - 20 above the base
        assertEquals(Float.NaN, base.applyAt(0f, 0f, 150f), 0); // 0 would lie above the top at 10
    }

    @Test
    public void traceSamplesMoveToTheirFlattenedPositions() {
        // Samples at 100, 150 and 200 ms.
        Axis2 time = Axis2.of(MillisecondUnit.INSTANCE, 100f, 50f, 3);
        Grid2D trace = FloatSeries.fromValues(time, SeismicQuantity.vintt.getValueDimension(), new float[] {1, 2, 3});
        Grid2D flat = flattener(GeoModel2.Proportional, 20).applyToTrace(0.0, 0.0, trace);
        // The flattened axis takes the function's unit as domain. Only the axis moves, not the
        // values.
        assertSame(DistanceUnit.METRE, flat.getBase().getDomain());
        assertArrayEquals(new float[] {10, 15, 20}, new float[] {flat.getBase().getFloat(0), flat.getBase().getFloat(1), flat.getBase().getFloat(2)}, 1e-5f);
        assertArrayEquals(new float[] {1, 2, 3}, flat.getFloatValues(), 0);
    }
}
