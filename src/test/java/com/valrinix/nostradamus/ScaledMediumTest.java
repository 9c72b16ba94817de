/*
 * Wraps a recording lithology in a depth-limited layer. Each lookup must reach the lithology at
 * the depth clamped into the layer. With no range, or with a medium that is not a lithology, the
 * medium comes back unchanged.
 */
package com.valrinix.nostradamus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.NamedObject;
import com.valrinix.util.math.Range2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.junit.Test;

/** A modelled layer limited to a depth range reads its lithology at the depth clamped into that range. */
public class ScaledMediumTest {

    @Test
    public void depthsOutsideTheLayerRangeAreReadAtTheNearestBound() {
        final List<Double> asked = new ArrayList<>();
        LithologyLabel base = (LithologyLabel) Proxy.newProxyInstance(LithologyLabel.class.getClassLoader(), new Class[] {LithologyLabel.class},
                (p, m, a) -> { if (m.getName().equals("lookupAt")) asked.add(((Quantity) a[0]).to(SI.METER).getAmount()); return null; });
        Range2 layer = new Range2(Length.valueOf(1000, SI.METER), Length.valueOf(1200, SI.METER));
        LithologyLabel limited = (LithologyLabel) new ScaledMedium(base, layer).getScaledMedium();
        for (double d : new double[] {900, 1100, 1500})
            limited.lookupAt(Length.valueOf(d, SI.METER), 0);
        // 900 m rises to the top at 1000, 1100 lies inside and passes as it is, and 1500 drops to
        // the base at 1200.
        assertEquals(List.of(1000.0, 1100.0, 1200.0), asked);
        // With a null range the very same object is returned, not a wrapper.
        assertSame(base, new ScaledMedium(base, null).getScaledMedium());
        NamedObject pair = new MediumPair2(null, null);  // only lithologies are depth-limited
        assertSame(pair, new ScaledMedium(pair, layer).getScaledMedium());
    }
}
