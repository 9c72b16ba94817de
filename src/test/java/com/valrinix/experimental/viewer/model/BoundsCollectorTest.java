/*
 * Checks that the collector joins map rectangles into one range per map axis and time ranges into
 * one range under the millisecond unit, adding no depth entry when no depth ranges are given.
 */
package com.valrinix.experimental.viewer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.Range2;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;

/** The viewer's bounds: map rectangles span both axes, time and depth ranges are joined under their units. */
public class BoundsCollectorTest {

    @Test
    public void rectanglesSpanBothAxesAndRangesJoinUnderTheirUnit() {
        // The arguments are the rectangles, then the time ranges, then the empty depth ranges.
        Map m = new BoundsCollector(null).collectBounds(
                Arrays.<Rectangle2D>asList(new Rectangle2D.Double(0, 0, 2, 3), new Rectangle2D.Double(5, 1, 1, 3)),
                Arrays.asList(new Range2(4.0, 5.0), new Range2(1.0, 2.0)),
                Collections.<Range2>emptyList());
        Range2 x = (Range2) m.get(ModelHolder.primary), y = (Range2) m.get(ModelHolder.secondary);
        assertEquals(0, x.getMin(), 0);
        assertEquals(6, x.getMax(), 0);   // 5 + 1
        assertEquals(0, y.getMin(), 0);
        assertEquals(4, y.getMax(), 0);   // 1 + 3
        Range2 t = (Range2) m.get(MillisecondUnit.UNIT);
        assertEquals(1, t.getMin(), 0);
        assertEquals(5, t.getMax(), 0);
        assertFalse(m.containsKey(DistanceUnit.METRE));   // no depth ranges: no depth bound
        // The three entries are the two map axes and time.
        assertEquals(3, m.size());
    }
}
