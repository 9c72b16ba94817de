/*
 * A Swing action, labelled with the given name, that takes one fixed image off the viewer
 * session's image list each time it is triggered.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes an image from the session's images.
 */
class RemoveItemAction extends AbstractAction {
    final SliceImageView image;
    final SeismicViewerModel viewer;

    RemoveItemAction(SliceImageView image, String name, SeismicViewerModel viewer) {
        super(name);
        this.image = image;
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        viewer.getImageList().removeItem(image);
    }
}
