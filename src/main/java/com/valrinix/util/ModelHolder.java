/*
 * Base component that keeps a SeriesStyleMap given at construction; subclasses may replace it
 * through the protected field.
 */
package com.valrinix.util;

/**
 * Component holding a series style model.
 */
public abstract class ModelHolder extends Component2<Visitable> {

    public SeriesStyleMap getModel() {
        return model;
    }
    protected SeriesStyleMap model;

    public ModelHolder(final SeriesStyleMap model){
        this.model = model;
    }
}
