/*
 * A view model whose primary and secondary axes are the two AxisRangeModel instances given at
 * construction. The final fields mean the axes are never replaced. attachAxisListeners runs only
 * after both fields are assigned.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.ViewModelBase;

/**
 * View model with two fixed axes.
 */
final class DualPointModel extends ViewModelBase {

    final AxisRangeModel firstPoint;
    final AxisRangeModel secondPoint;

    DualPointModel(BaseViewer viewer, AxisRangeModel first, AxisRangeModel second) {
        super(viewer);
        firstPoint = first;
        secondPoint = second;
        attachAxisListeners();
    }


    @Override
    public AxisRangeModel primaryAxis() {
        return firstPoint;
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return secondPoint;
    }
}
