package com.valrinix.experimental.viewer.model;

/**
 * The view of a seismic section (a {@link TraceViewModel}) on a pair of axes the subclass gives: getBottom across,
 * getTop down (the rectangle tools' paired views).
 */
public abstract class LayoutPair extends ViewModelBase {

    protected LayoutPair(TraceViewModel model) {
        super(model);
    }

    public abstract AxisRangeModel getBottom();

    public abstract AxisRangeModel getTop();

    @Override
    public AxisRangeModel primaryAxis() {
        // The bottom axis is always the primary one and the top axis the secondary. Swapping the
        // subclass's pair swaps the view.
        return getBottom();
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return getTop();
    }
}
