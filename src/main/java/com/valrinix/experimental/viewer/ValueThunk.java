/*
 * Computes the maximum of the Range2 held as the second element of the viewer's cameraPosition
 * pair; the constructor's change sources go to Thunk.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;

import fj.P2;

class ValueThunk extends Thunk {
    final SceneViewer owner;
    ValueThunk(SceneViewer context, ChangeSource[] sources) {
        super(sources);

        // Capture inputs
        owner = context;
    }

    protected Double getValue2() { return ((Range2)((P2)owner.cameraPosition.getValue())._2()).getMax(); }

    @Override
    protected Object compute() { return getValue2(); }
}
