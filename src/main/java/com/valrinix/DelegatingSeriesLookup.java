/*
 * Resolves a series for one target data model by finding that model's entry among a log model's
 * controller entries. The matching entry's value is passed through an IdentityFunction bound to
 * this lookup, and with no match the null constant is returned.
 */
package com.valrinix;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import fj.P2;

class DelegatingSeriesLookup extends ModeBase {
    final WellDataModel targetModel;
    final ItemListNode parent;

    DelegatingSeriesLookup(ItemListNode parent, ObservableValue property, WellDataModel targetModel) {
        super(property);
        this.parent = parent;
        this.targetModel = targetModel;
    }

    @Override
    public ValueWrapper resolve(WellLogModel model) {
        int flowFlag = WellLogModel.debugFlag;
        // Keys are matched by identity, not equals, and the first match wins; while debugFlag is
        // non-zero only the first entry is examined.
        for (P2<WellDataModel, ValueWrapper> entry : model.controllerNode.entries()) {
            if (entry._1() == targetModel) return entry._2().transform(new IdentityFunction(this));
            if (flowFlag != 0) break;
        }
        return ConstantProperty.getNull();
    }
}
