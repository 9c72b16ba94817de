package com.valrinix;

import com.valrinix.experimental.viewer.model.DataRequest;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import fj.P2;

/** The choice of the series a well's model keeps for one requested signal (its densityNode entry for the request). */
class ModelBase extends ModeBase {
    final ItemListNode parent;
    final DataRequest request;

    ModelBase(ItemListNode parent, ObservableValue name, DataRequest request) {
        super(name);
        this.parent = parent;
        this.request = request;
    }

    @Override
    public ValueWrapper resolve(WellLogModel model) {
        for (P2 entry : model.densityNode.entries()) {
            // Matches the request by identity, not by equals, and the first match wins. With no
            // match it gives a null-valued constant rather than null.
            if (entry._1() == request) {
                return (ValueWrapper) entry._2();
            }
        }
        return ConstantProperty.getNull();
    }
}
