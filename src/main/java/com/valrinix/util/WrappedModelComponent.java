package com.valrinix.util;

/**
 * An abstract component that holds a model.
 */
public abstract class WrappedModelComponent extends Component2 {
    
    protected DataStore2 model;

    public WrappedModelComponent(DataStore2 model) {
        this.model = model;
    }

    public DataStore2 getModel() {
        return model;
    }

}
