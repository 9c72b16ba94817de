/*
 * Projected point model whose primary and secondary axes are the two AxisRangeModel instances
 * fixed at construction, in that order; the fallback sample model goes to the superclass and the
 * owning SegmentGroup is kept in owner.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.ProjectedPointModel;
import com.valrinix.experimental.viewer.model.SampleModel;

class PairedSideModel extends ProjectedPointModel {
    final AxisRangeModel first;
    final AxisRangeModel second;
    final SegmentGroup owner;

    PairedSideModel(SegmentGroup owner, SampleModel fallback, AxisRangeModel first, AxisRangeModel second) {
        super(fallback);
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public AxisRangeModel primaryAxis() {
        return this.first;
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return this.second;
    }
}
