package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.Measurement;

public abstract class ProductAction {

    public final RMOProduct product;

    public final AbstractRecord data;

    public ProductAction(final RMOProduct product, final AbstractRecord fileBrowserState) {
        this.product = product;
        this.data = fileBrowserState;
    }

    abstract public AbstractRecord createRecord();

    abstract public void perform();

    abstract public boolean isEnabled();

    abstract public boolean isVisible();

    abstract public void reset();

    abstract public boolean isModified();

    /** The names the marker views call: the record, the edit's commit, its pending state and its fill (edited or held by the product). */
    public Measurement getMeasurement() { return createRecord(); }

    public void commit() { perform(); }

    public boolean isDragging() { return isModified(); }

    public boolean isFilled() { return isEnabled(); }

}
