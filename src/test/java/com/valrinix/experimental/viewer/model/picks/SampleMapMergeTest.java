/*
 * Merges loaded and edited pick maps for one line with SampleMapMerge, then checks all four cells
 * of the merged TreeMapMerge grid.
 */
package com.valrinix.experimental.viewer.model.picks;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.MillisecondUnit;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** Loaded picks (first map) and edited picks (second map) merge per cell and line; an edited pick replaces a loaded one at the same time. */
public class SampleMapMergeTest {

    /**
     * Builds a TreeMap from alternating key and value arguments; an odd count fails on kv[i + 1]
     * with ArrayIndexOutOfBoundsException.
     */
    private static TreeMap picks(Object... kv) {
        TreeMap m = new TreeMap();
        for (int i = 0; i < kv.length; i += 2)
            m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void editedPicksWinOverLoadedOnesCellByCell() {
        LinearAxis two = new LinearAxis(MillisecondUnit.DEFAULT, 0, 1, 1);
        UpdatableGenericSample2D loaded = new UpdatableGenericSample2D(two, two), edited = new UpdatableGenericSample2D(two, two);
        loaded.setValue(0, 0, picks(10, "a", 20, "b"));
        edited.setValue(0, 0, picks(20, "c", 30, "d"));
        loaded.setValue(0, 1, picks(10, "a"));
        edited.setValue(1, 0, picks(30, "d"));
        // Loaded comes first and edited second, each as a single-entry map under line "L1".
        Map merged = new SampleMapMerge(null).mergeMaps(Collections.singletonMap("L1", loaded), Collections.singletonMap("L1", edited));
        TreeMapMerge line = (TreeMapMerge) merged.get("L1");
        // Time 10 is only in loaded, 20 is in both and takes the edited "c", and 30 is only in
        // edited; Map.equals compares entries, so order does not matter.
        assertEquals(picks(10, "a", 20, "c", 30, "d"), line.valueAt(0, 0));
        // A cell filled on only one side comes through as that side's map, and (1, 1), set on
        // neither side, gives null.
        assertEquals(picks(10, "a"), line.valueAt(0, 1));
        assertEquals(picks(30, "d"), line.valueAt(1, 0));
        assertEquals(null, line.valueAt(1, 1));
    }
}
