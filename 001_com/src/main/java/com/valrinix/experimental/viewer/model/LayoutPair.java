package com.valrinix.experimental.viewer.model;

/** A view of a section whose bottom and top sides follow two axis ranges (the primary and the secondary axis). */
public abstract class LayoutPair extends ViewModelBase {
    protected LayoutPair(LayoutState state) {
        super((BaseViewer) state);
    }

    public abstract LayoutModel getBottom();

    public abstract LayoutModel getTop();

    @Override
    public AxisRangeModel primaryAxis() {
        return (AxisRangeModel) getBottom();
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return (AxisRangeModel) getTop();
    }
}
