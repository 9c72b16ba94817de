/*
 * Derived value holding the negation of the viewer's current line width, built on Thunk with the
 * supplied change sources; a width of 2.5 yields -2.5.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class NegatedThunk extends Thunk {

    final SceneViewer context;

    NegatedThunk(SceneViewer viewer, ChangeSource[] changeSources) {
        super(changeSources);
        this.context = viewer;
    }

    protected Float negatedValue() {
        return -((Float) context.lineWidth.getValue()).floatValue();
    }

    @Override
    protected Object compute() {
        return negatedValue();
    }
}
