/*
 * Acts as a Sampler3d pass over a sparse grid that collects boundary points. For each cell whose
 * value is present and which touches a NaN cell, it appends a sample point to the shared results
 * list, and it returns every value unchanged. Coordinates for a recorded cell come from the three
 * axis series. The point itself is built by the owner's computeSamplePoint with the stored
 * sampling unit and mapping, so the cells along the edge of the valued area are gathered while the
 * grid is sampled.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Sampler3d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.util.List;

class GapFiller implements Sampler3d {
    final Series inlineAxis;
    final Series crosslineAxis;
    final Series zAxis;
    /**
     * Owned by the caller and appended to by sample; it holds the collected boundary points after
     * the pass.
     */
    final List results;
    final SeismicUnit sampling;
    final Mapping transform;
    final SparseGrid grid;
    /**
     * These three counts are the upper index limits used by the neighbour check.
     */
    final int inlineCount;
    final int crosslineCount;
    final int sampleCount;
    final AbstractHorizonModel owner;

    GapFiller(AbstractHorizonModel ownerModel, Series inlineSeries, Series crosslineSeries, Series zSeries, List resultList, SeismicUnit sampleUnit, Mapping transformMap, SparseGrid gridArg, int inlines, int crosslines, int samples) {
        owner = ownerModel;
        inlineAxis = inlineSeries;
        crosslineAxis = crosslineSeries;
        zAxis = zSeries;
        results = resultList;
        sampling = sampleUnit;
        transform = transformMap;
        grid = gridArg;
        inlineCount = inlines;
        crosslineCount = crosslines;
        sampleCount = samples;
    }

    @Override
    public float sample(int i, int i1, int i2, float f) {
        // NaN cells are never recorded. Example: f = 2.5 at (3, 4, 5) with a NaN at (2, 4, 5) adds
        // one point and still returns 2.5.
        if (!Float.isNaN(f) && hasNaNNeighbor(i, i1, i2)) {
            // The second index is read on the inline axis, the third on the crossline axis and the
            // first on the z axis; the z value is passed through as the f1 argument of
            // computeSamplePoint.
            double inlineCoord = inlineAxis.doubleAt(i1);
            double crosslineCoord = crosslineAxis.doubleAt(i2);
            float zValue = zAxis.floatAt(i);
            results.add(owner.computeSamplePoint(inlineCoord, crosslineCoord, sampling, f, zValue, this.transform));
        }
        return f;
    }

    // True when any directly adjacent cell of the grid holds no value.
    private boolean hasNaNNeighbor(int i, int i1, int i2) {
        boolean debugFlag = Horizon.debugFlag;
        // The first dimension is checked only one step down and one step up along itself.
        if (i > 0 && Float.isNaN(grid.valueAt(i - 1, i1, i2))) {
            return true;
        } else if (i < inlineCount && Float.isNaN(grid.valueAt(i + 1, i1, i2))) {
            return true;
        } else {
            // The window is clamped to 0 at the low edge and to the index itself when it equals
            // the count, giving at most a 3 by 3 window. Example: i1 = 0 and i2 = 5 scan rows 0 to
            // 1 and columns 4 to 6.
            int lo1 = i1 == 0 ? 0 : i1 - 1;
            int hi1 = i1 == crosslineCount ? i1 : i1 + 1;
            int lo2 = i2 == 0 ? 0 : i2 - 1;
            int hi2 = i2 == sampleCount ? i2 : i2 + 1;
            int row = lo1;
            loop:
            while (row <= hi1) {
                int column = lo2;
                while (column <= hi2) {
                    // The centre cell itself is skipped.
                    if ((row != i1 || column != i2) && Float.isNaN(grid.valueAt(i, row, column))) {
                        return true;
                    }
                    column++;
                    if (debugFlag) {
                        break loop;
                    }
                }
                row++;
                if (debugFlag) {
                    break;
                }
            }
            return false;
        }
    }
}
