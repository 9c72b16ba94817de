package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The polygon editor's context-menu action: removes the polygon's vertices and redraws. */
class ClearActionListener implements ActionListener {
    final PathEditor owner;

    ClearActionListener(PathEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.layerModel.clear();
        owner.repaint();
    }
}
