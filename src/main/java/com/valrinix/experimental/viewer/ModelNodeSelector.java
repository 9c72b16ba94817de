/*
 * Derived property that, for a source holding a ViewerModel2, exposes that model's node value
 * wrapper, following whichever model the source holds.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

final class ModelNodeSelector extends DerivedProperty {
    ModelNodeSelector(ValueWrapper source) {
        super(source);
    }

    protected ValueWrapper getNode(ViewerModel2 model) {
        return model.nodeValue;
    }

    @Override
    protected ValueWrapper derive(Object value) {
        return this.getNode((ViewerModel2)value);
    }
}
