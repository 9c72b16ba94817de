package com.valrinix.experimental.viewer.model;

import java.util.List;

public interface ModelNode {

    public abstract com.valrinix.util.ObservableValue getValueProperty();
    public abstract String getName6();
    /** getName6, as the hover panel labels the annotation node. */
    default String getName() { return getName6(); }
    public abstract List getItems();
    
}
