package com.valrinix.experimental.viewer.model;

/**
 * The view of one element of a viewer (a slice's product, a trace's amplitudes): the viewer it belongs to is its
 * owner; across, the element's source range, down, its display range, each by default the session's range of the
 * owner's domain.
 */
public abstract class ViewerElement extends ViewModelBase {
    protected final BaseViewer owner;
    protected final SeismicViewerModel context;

    protected ViewerElement(BaseViewer owner) {
        super(owner);
        this.owner = owner;
        // The context is read once; the final field keeps it for the element's life.
        this.context = owner.getContext();
    }

    @Override
    public AxisRangeModel primaryAxis() {
        return getSourceRange();
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return getDisplayRange();
    }

    public AxisRangeModel getSourceRange() {
        // Looked up on each call, so a change of the owner's domain picks up another range.
        return context.getAxisRangeFor(owner.getPrimaryDomain());
    }

    public AxisRangeModel getDisplayRange() {
        return context.getAxisRangeFor(owner.getSecondaryDomain());
    }

    @Override
    public String getTitle() {
        return getLabel();
    }

    public String getLabel() {
        // Calls super.getTitle, not getTitle, which would call back into getLabel without end.
        return super.getTitle();
    }
}
