/*
 * Function that maps a SeismicSelectionModel to its pointsObservable wrapper and keeps the
 * RMOProduct it was made for; input of another type throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.util.ValueWrapper;

import fj.F;

class PickShapeGetter implements F {

    final RMOProduct product;

    PickShapeGetter(RMOProduct product0){
        product = product0;
    }

    public ValueWrapper getShape(SeismicSelectionModel picks) {
        return picks.pointsObservable;
    }

    @Override
    public Object f(Object picks) {
        return getShape((SeismicSelectionModel) picks);
    }
}
