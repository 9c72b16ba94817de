/*
 * A dense grid whose cells are weighted means of the same cell across a list of source grids.
 * valueAt reads cell (i, i2) from the sources in order into a double array and passes it, with the
 * weights given at construction, to WeightedMeans.weightedMean. Rows are built as
 * IndexedSampleFactory views of this grid. The static accessors expose the column axis and domain
 * to code outside the class.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.AbstractDenseGrid;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

import fj.data.Array;

class CombinedGrid2d extends AbstractDenseGrid {
    final Array grids;
    final WeightedBlendFactory factory;
    final double[] weights;

    CombinedGrid2d(WeightedBlendFactory weightedBlendFactory, Series series, Series series2, CurveProvider curveProvider, Array array, double[] dArr) {
        super(series, series2, curveProvider);
        this.factory = weightedBlendFactory;
        this.grids = array;
        this.weights = dArr;
    }

    @Override
    public double valueAt(int i, int i2) {
        int debugFlag = WeightedMeans.debugFlag;
        double[] dArr = new double[this.grids.length()];
        for (int i3 = 0; i3 < this.grids.length(); i3++) {
            DataVolume dataVolume = (DataVolume) this.grids.get(i3);
            // A null source grid puts NaN in its slot instead of being read.
            dArr[i3] = dataVolume == null ? Double.NaN : dataVolume.valueAt(i, i2);
            if (debugFlag != 0) {
                break;
            }
        }
        // The values array is indexed like grids, so weights[k] pairs with the value read from the
        // k-th grid.
        return WeightedMeans.weightedMean(dArr, this.weights);
    }

    @Override
    protected SampleView createRowSeries() {
        return new IndexedSampleFactory(this, this.rowAxis);
    }

    static Series colAxisOf(CombinedGrid2d combinedGrid2d) {
        return combinedGrid2d.colAxis;
    }

    static CurveProvider domainOf(CombinedGrid2d combinedGrid2d) {
        return combinedGrid2d.domain;
    }
}
