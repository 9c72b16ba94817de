/*
 * Starts the viewer panel's export with progress when an action fires, taking the export scope
 * from the root node's value and the scale from the model's export scale.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    final ViewerPanel owner;

    ApplyActionListener(ViewerPanel viewerPanel) {
        this.owner = viewerPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        owner.exportWithProgress((ExportScope)ViewerPanel.getRootNode(owner).getValue(), ((Float)owner.model.exportScale.getValue()).floatValue());
    }
}
