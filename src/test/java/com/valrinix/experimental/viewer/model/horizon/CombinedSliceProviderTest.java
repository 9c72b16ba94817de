package com.valrinix.experimental.viewer.model.horizon;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.seismic.MillisecondUnit;

import org.junit.Test;

/** A filter chain's result over the unfiltered horizon (ProcessorMapper.wrap): the result wins; where it has no value the
 * unfiltered pick shows only when gaps are to be filled. One layer, one row, columns: (source, result) = (NaN, 5), (1, 2), (3, NaN). */
public class CombinedSliceProviderTest {

    private static float[] layer(boolean fillGaps) {
        // A single layer and a single row; columns 0 to 2.
        LinearAxis one = new LinearAxis(MillisecondUnit.DEFAULT, 0, 0, 1), cols = new LinearAxis(MillisecondUnit.DEFAULT, 0, 2, 1);
        SparseGrid source = new SparseGrid(one, one, cols, MillisecondUnit.DEFAULT), result = new SparseGrid(one, one, cols, MillisecondUnit.DEFAULT);
        result.setValue(0, 0, 0, 5f);
        source.setValue(0, 0, 1, 1f);
        result.setValue(0, 0, 1, 2f);
        source.setValue(0, 0, 2, 3f);
        DataVolume v = (DataVolume) new ProcessorMapper(null, source, fillGaps).wrap(result).getLayers().get(0);
        return new float[] {v.sampleAt(0, 0), v.sampleAt(0, 1), v.sampleAt(0, 2)};
    }

    @Test
    public void resultOverridesAndSourceFillsGapsOnlyWhenAsked() {
        float[] filled = layer(true);
        // No source value, so the result's 5 shows.
        assertEquals(5f, filled[0], 0);
        // Both defined: the result's 2 wins over the source's 1.
        assertEquals(2f, filled[1], 0);
        // The result has no value here, so with gaps filled the source's 3 shows.
        assertEquals(3f, filled[2], 0);
        // Without gap filling the same cell stays NaN.
        assertEquals(Float.NaN, layer(false)[2], 0);
    }
}
