/*
 * Function that maps an AbstractProductModel to its bindingE wrapper; the cast in f rejects other
 * input with ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductMapGetter implements F {

    final GatherSetProduct owner;

    ProductMapGetter(GatherSetProduct owner0){
        owner = owner0;
    }

    public ValueWrapper getMapN(AbstractProductModel model) {
        return model.bindingE;
    }

    @Override
    public Object f(Object model) {
        return getMapN((AbstractProductModel) model);
    }
}
