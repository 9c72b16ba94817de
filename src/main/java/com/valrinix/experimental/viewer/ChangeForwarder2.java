package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A change of the 3-D viewer (what it draws from) asks its panel to be drawn again. */
class ChangeForwarder2 implements ChangeListener {
    final GLViewer owner;

    ChangeForwarder2(GLViewer owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.projectionListener.redraw();
    }
}
