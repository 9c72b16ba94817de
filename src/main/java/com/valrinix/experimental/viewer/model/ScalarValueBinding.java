/*
 * Derives a Double from its owner: the maximum of the Range2 held in owner.drawState, read again
 * on every compute. A null drawState throws NullPointerException.
 */
package com.valrinix.experimental.viewer.model;

class ScalarValueBinding extends com.valrinix.util.Thunk {

    final ViewerModel owner;

    ScalarValueBinding(ViewerModel owner, com.valrinix.util.ChangeSource[] observables) {
        super(observables);
        this.owner = owner;
    }

    protected Double computeValue() {
        return ((com.valrinix.util.Range2)owner.drawState.getValue()).getMax();
    }

    @Override
    protected Object compute() {
        return computeValue();
    }
}
