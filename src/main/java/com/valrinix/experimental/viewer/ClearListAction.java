package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes the vertices of the polygon the layer edits. */
class ClearListAction implements ActionListener {
    final PolygonEditLayer owner;

    ClearListAction(PolygonEditLayer owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The polygon's vertex model is emptied in place. The layer keeps the same model object.
        PolygonEditLayer.getModelOf(owner).clear();
    }
}
