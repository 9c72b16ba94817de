/*
 * The float counterpart of the double-valued combined grid: floatAt reads cell (i, i2) from each
 * source grid in order into a float array and returns WeightedMeans.weightedMean of it with the
 * float weights given at construction. Rows come from SampleSetFactory views of this grid, and the
 * static accessors expose the column axis and domain to other classes.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

import fj.data.Array;

class CombinedGridFloat extends AbstractGrid2 {
    final Array grids;
    final WeightedBlendFactory factory;
    final float[] weights;

    CombinedGridFloat(WeightedBlendFactory weightedBlendFactory, Series series, Series series2, CurveProvider curveProvider, Array array, float[] fArr) {
        super(series, series2, curveProvider);
        this.factory = weightedBlendFactory;
        this.grids = array;
        this.weights = fArr;
    }

    @Override
    public float floatAt(int i, int i2) {
        int debugFlag = WeightedMeans.debugFlag;
        float[] fArr = new float[this.grids.length()];
        for (int i3 = 0; i3 < this.grids.length(); i3++) {
            DataVolume dataVolume = (DataVolume) this.grids.get(i3);
            // A null source grid contributes Float.NaN in its slot rather than being read; slot k
            // always lines up with weights[k].
            fArr[i3] = dataVolume == null ? Float.NaN : dataVolume.floatAt(i, i2);
            if (debugFlag != 0) {
                break;
            }
        }
        return WeightedMeans.weightedMean(fArr, this.weights);
    }

    @Override
    protected SampleView createRowSeries() {
        // Row views are SampleSetFactory instances over this grid and its row axis, where the
        // double-valued grid uses IndexedSampleFactory.
        return new SampleSetFactory(this, this.rowAxis);
    }

    static Series colAxisOf(CombinedGridFloat combinedGridFloat) {
        return combinedGridFloat.colAxis;
    }

    static CurveProvider domainOf(CombinedGridFloat combinedGridFloat) {
        return combinedGridFloat.domain;
    }
}
