/*
 * Lazily computed Double taken from the owner viewer's camera position: the value is read as a
 * pair whose first element is a Quantity, converted with doubleValue.
 */
package com.valrinix.experimental.viewer;

import org.jscience.physics.quantities.Quantity;


import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import fj.P2;

class PositionValueThunk extends Thunk {
    final SceneViewer owner;

    PositionValueThunk(SceneViewer arg1, ChangeSource[] arg2) {
        super(arg2);
        this.owner = arg1;
    }

    protected Double readDouble() {
        return ((Quantity) ((P2) this.owner.cameraPosition.getValue())._1()).doubleValue();
    }

    @Override
    protected Object compute() {
        return this.readDouble();
    }
}
