/*
 * Makes a chained binding follow the productState of whatever ViewerModel the target wrapper
 * currently holds; createChild casts each new value to ViewerModel and selectField supplies the
 * child observable.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class FieldSelector extends ChainedBinding {
    final ViewerModelCache owner;

    FieldSelector(ViewerModelCache owner, ValueWrapper target) {
        super(target);
        this.owner = owner;
    }

    @Override
    protected ObservableValue createChild(Object value) {
        return selectField((ViewerModel) value);
    }

    /**
     * Subclasses can override this to follow a different observable of the model.
     */
    protected ObservableValue selectField(ViewerModel value) {
        return value.productState;
    }
}
