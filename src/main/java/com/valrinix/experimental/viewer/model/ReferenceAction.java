package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects an image of the session (it becomes the one edited).
 */
class ReferenceAction extends AbstractAction {
    final SliceImageView image;
    final SeismicViewerModel viewer;

    ReferenceAction(SliceImageView image, String name, SeismicViewerModel viewer) {
        super(name);
        this.image = image;
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is not read; the action selects the image it was built with, whatever fired
        // it.
        viewer.setSelection(image);
    }
}
