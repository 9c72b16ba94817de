package com.valrinix.experimental.viewer.model;

public abstract class AbstractSourcedModel extends AbstractViewModel2 {

    /** The seismic model this one is drawn beside (the hosted model), as the subclasses name it. */
    protected final AbstractSeismicModel source = (AbstractSeismicModel) model, seismicModel = source;

    protected AbstractSourcedModel(AbstractSeismicModel model) {
        super(model);
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return seismicModel.getAxis();
    }
}
