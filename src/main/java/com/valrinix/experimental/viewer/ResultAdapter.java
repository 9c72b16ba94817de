/*
 * Chains from a base holder of a ViewerContext to that context's enabledFlag: createChild maps
 * each base value to the observable it exposes.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ChainedBinding;

class ResultAdapter extends ChainedBinding {
    final SceneViewer owner;

    ResultAdapter(SceneViewer owner, ValueWrapper base) {
        super(base);
        this.owner = owner;
    }

    protected ObservableValue selectValue(ViewerContext result) {
        return result.enabledFlag;
    }

    @Override
    protected ObservableValue createChild(Object result) {
        return this.selectValue((ViewerContext) result);
    }
}
