/*
 * Chained binding whose child, for a holder object that is a ViewerModel, is that model's
 * regionHeight value. A holder of any other type fails the cast, and the throttle goes to the base
 * unchanged.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

final class DriSourceAdapter extends ChainedBinding {

    DriSourceAdapter(ValueWrapper source, Double throttle) {
        super(source, throttle);
    }

    protected ObservableValue getDri(ViewerModel model) {
        return model.regionHeight;
    }

    @Override
    protected ObservableValue createChild(Object holderObject) {
        return getDri((ViewerModel) holderObject);
    }
}
