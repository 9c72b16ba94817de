/*
 * Handles an action event by asking the owning polygon editor panel to recompute its points and
 * handing the result to the panel's point list.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder3 implements ActionListener {
    final PolygonEditorPanel owner;

    ActionForwarder3(final PolygonEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        PolygonEditorPanel.initPointList(this.owner).setPoints(PolygonEditorPanel.refreshPoints(this.owner));
    }
}
