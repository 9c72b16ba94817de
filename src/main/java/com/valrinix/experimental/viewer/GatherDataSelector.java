/*
 * Chained binding that follows a source holding a polyline model and gives that model's state
 * observable as its child, so listeners track the state of the polyline the source holds.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class GatherDataSelector extends ChainedBinding {
    final CurveSet owner;

    GatherDataSelector(CurveSet curveSet, ValueWrapper source) {
        super(source);
        this.owner = curveSet;
    }

    /**
     * The state field is read directly, so a null model throws here.
     */
    protected ObservableValue getDataRef(PolylineModel model) {
        return model.state;
    }

    @Override
    protected ObservableValue createChild(Object value) {
        return this.getDataRef((PolylineModel)value);
    }
}
