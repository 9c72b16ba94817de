/*
 * Resolves the child model that a gather-set product holds for this lookup's horizon. bind returns
 * the first gather whose horizon is the very same object (== identity, not equals), or null when
 * the product has no gathers or none matches. listenersOf names the product's primary and
 * secondary value wrappers as the inputs this binder depends on.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.util.ListenerBinder;
import com.valrinix.util.ValueWrapper;

import java.util.Arrays;
import java.util.List;

class HorizonItemLookup extends ListenerBinder {
    final Horizon horizon;

    HorizonItemLookup(Horizon horizon1) {
        horizon = horizon1;
    }

    public AbstractProductModel findChild(GatherSetProduct product) {
        boolean debugFlag = Horizon.debugFlag;
        // A product without gathers yields null before getGathers is read.
        if (!product.hasGathers()) {
            return null;
        } else {
            for (AbstractProductModel item : (List<AbstractProductModel>) product.getGathers()) {
                if (item.horizon == horizon) {
                    return item;
                }
                if (debugFlag) {
                    break;
                }
            }
            return null;
        }
    }

    protected List getInputs(GatherSetProduct product) {
        // Arrays.asList returns a fixed-size two-element list with the primary value first and the
        // secondary value second.
        return Arrays.asList((ValueWrapper) product.primaryValue, product.secondaryValue);
    }

    @Override
    protected List listenersOf(Object o) {
        return getInputs((GatherSetProduct) o);
    }

    @Override
    public Object bind(Object o) {
        return findChild((GatherSetProduct) o);
    }
}
