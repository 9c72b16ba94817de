/*
 * Binding that follows a base value holding a ViewerContext and exposes that context's visibleFlag
 * as its child. Listeners therefore track the visibility of whichever context is current.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class ItemDataAdapter extends ChainedBinding {
    final SceneViewer owner;

    ItemDataAdapter(SceneViewer owner, ValueWrapper base) {
        super(base);
        this.owner = owner;
    }

    protected ObservableValue itemDataOf(ViewerContext inputValue) {
        return inputValue.visibleFlag;
    }

    @Override
    protected ObservableValue createChild(Object inputValue) {
        // Every input must be a ViewerContext, or this cast throws ClassCastException.
        return itemDataOf((ViewerContext) inputValue);
    }
}
