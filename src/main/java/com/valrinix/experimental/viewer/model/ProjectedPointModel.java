package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

/**
 * The view of a 2-D line's section ({@link SampleModel}): distance along the line across, the vertical unit
 * down, each axis the session's range of its domain.
 */
public class ProjectedPointModel extends ViewModelBase {

    public ProjectedPointModel(SampleModel model) {
        super(model);
        // Runs once the base constructor has finished with the model.
        attachAxisListeners();
    }

    @Override
    public AxisRangeModel primaryAxis() {
        // Both axes come from the session's range of each domain, so views of one domain share an
        // axis.
        return sectionModel.getAxisRangeFor(model.getPrimaryDomain());
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return sectionModel.getAxisRangeFor(model.getSecondaryDomain());
    }

    /** The section shown, whose current sample the location panel's slice handles compare with theirs. */
    public SampleModel getSampleModel() {
        // The cast holds because the constructor accepts only a SampleModel.
        return (SampleModel) model;
    }

    /** The inline (K) and crossline (L) slice positions the location panel drags across this view. */
    public SliceSettings getPropertyK() {
        return sectionModel.getBaselineX();
    }

    public SliceSettings getPropertyL() {
        return sectionModel.getBaselineY();
    }

    /** Whether the crossline handle is shown: while its position is set. */
    public ValueWrapper getFrame() {
        // Captured once, so the Thunk keeps following this crossline setting.
        final SliceSettings l = getPropertyL();
        // Each call builds a new Thunk. It recomputes whenever the crossline position or step
        // value changes.
        return new Thunk(new ChangeSource[]{l.positionValue, l.stepValue}) {
            @Override
            protected Object compute() {
                // True exactly while the position is set. An unset crossline hides the handle.
                return Boolean.valueOf(!l.isUnset());
            }
        };
    }

    /** The line shown. */
    public SeismicLine getSeismicLine() {
        return ((SampleModel) model).getLine();
    }
}
