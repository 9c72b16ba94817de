/*
 * Holds two float grids made for a GatherProcessor and turns the first grid into a DataVolume.
 * toSample pairs that grid with the processor's offsets and depths and with SentinelBase.INSTANCE.
 * The second grid is only handed out through its getter. Both arrays are stored and returned as
 * given, so callers share them with this object.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.seismic.SentinelBase;

public class SampleGrid {
    private final float[][] firstGrid;
    private final float[][] secondGrid;
    final GatherProcessor source;

    private SampleGrid(GatherProcessor holder, float[][] firstGrid, float[][] secondGrid)
    {
        this.source = holder;
        this.firstGrid = firstGrid;
        this.secondGrid = secondGrid;
    }

    /** GatherProcessor's form; a third grid is not kept (its caller passes none). */
    SampleGrid(GatherProcessor holder, float[][] firstGrid, float[][] secondGrid, float[][] thirdGrid)
    {
        this(holder, firstGrid, secondGrid);
    }

    public DataVolume toSample() {
        return ArraySample2D.of(
                GatherProcessor.getOffsets(source),
                GatherProcessor.getDepths(source),
                SentinelBase.INSTANCE, firstGrid);
    }

    public float[][] getFirstGrid() {
        return firstGrid;
    }

    public float[][] getSecondGrid() {
        return secondGrid;
    }
}
