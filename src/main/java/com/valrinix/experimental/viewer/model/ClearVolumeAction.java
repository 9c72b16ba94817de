/*
 * Tool action that, when triggered, clears the volume currently selected in the seismic viewer
 * model it was built with.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class ClearVolumeAction extends ToolAction {
    final SeismicViewerModel model;

    ClearVolumeAction(SeismicViewerModel model, String name) {
        super(name);
        this.model = model;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.model.clearSelectedVolume();
    }
}
