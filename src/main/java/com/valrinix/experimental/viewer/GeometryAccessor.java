/*
 * A DerivedProperty that maps a model object to its geometry: derive casts the object to
 * AbstractHorizonModel and returns that model's getValue wrapper.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

class GeometryAccessor extends DerivedProperty {
    final PolylineViewer owner;

    GeometryAccessor(PolylineViewer _owner, ValueWrapper name) {
        super(name);
        owner = _owner;
    }

    protected ValueWrapper getGeometry(AbstractHorizonModel x) {
        return x.getValue();
    }

    @Override
    protected ValueWrapper derive(Object model) {
        // An object of another type fails here with ClassCastException, and a null model passes
        // the cast but then fails inside getGeometry.
        return getGeometry((AbstractHorizonModel)model);
    }
}
