package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import java.util.List;

/** The node that switches marker editing of a well view model on and off (its value: a Boolean). */
class WellEditSwitch implements ModelNode {

    /**
     * Starts FALSE, so a new view model opens with marker editing off.
     */
    private final ObservableValue state = new ObservableValue(null, Boolean.FALSE);

    @Override
    public ObservableValue getValueProperty() {
        return state;
    }

    /**
     * A leaf with no name and no sub-items; both give null, not empty values.
     */
    @Override
    public String getName6() {
        return null;
    }

    @Override
    public List getItems() {
        return null;
    }
}
