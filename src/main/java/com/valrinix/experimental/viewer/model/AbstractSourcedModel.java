package com.valrinix.experimental.viewer.model;

public abstract class AbstractSourcedModel extends AbstractViewModel2 {

    /** The seismic model this one is drawn beside (the hosted model), as the subclasses name it. */
    protected final AbstractSeismicModel source = (AbstractSeismicModel) model, seismicModel = source;

    protected AbstractSourcedModel(AbstractSeismicModel model) {
        super(model);
    }

    /** Attaches the axis listeners (attachAxisListeners), as the log tracks name it. */
    protected void init() {
        attachAxisListeners();
    }

    /** The crossline range, along which the inline section beside runs. */
    protected AxisRangeModel buildAxis() {
        return getYRange();
    }

    /** The survey geometry of the shown product (getReference), whose axis spec places its inline/crossline indices. */
    public com.valrinix.experimental.GeoReference getSourceSpec() {
        return getReference();
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return seismicModel.getAxis();
    }
}
