/*
 * Merges one line's entry picks with its own picks through MapSampleMerger, then checks which
 * ParabolicCurve the merged SeriesSource gives for each cell.
 */
package com.valrinix.experimental.viewer.model.picks;

import static org.junit.Assert.assertSame;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/** The shown picks of a pick model (mergedMap): each cell takes the model's own edited pick, else the chosen entry's. */
public class Sample2DMergeTest {

    private static ParabolicCurve pick(float t) {
        return new ParabolicCurve(0, 0, null, 0, 0, t, 0.1f, 0, 1000);
    }

    @Test
    public void ownPicksWinAndEntryPicksFillTheRest() {
        LinearAxis two = new LinearAxis(MillisecondUnit.DEFAULT, 0, 1, 1);
        UpdatableGenericSample2D entry = new UpdatableGenericSample2D(two, two), own = new UpdatableGenericSample2D(two, two);
        // The three picks are separate objects compared with assertSame, so each check shows which
        // grid the cell's value came from.
        ParabolicCurve a = pick(100), b = pick(200), c = pick(300);
        entry.setValue(0, 0, a);
        own.setValue(0, 0, b);
        entry.setValue(1, 0, c);
        // Both arguments are maps keyed by line name, entry first and own second, and the result
        // of f is cast to Map.
        Map merged = (Map) new MapSampleMerger(null).f(Collections.singletonMap("L1", entry), Collections.singletonMap("L1", own));
        SeriesSource line = (SeriesSource) merged.get("L1");
        // Cell (0, 0) is set in both grids and the own pick b wins; (1, 0) is set only in the
        // entry grid and gives c; (0, 1) is set in neither and gives null.
        assertSame(b, line.valueAt(0, 0));
        assertSame(c, line.valueAt(1, 0));
        assertSame(null, line.valueAt(0, 1));
    }
}
