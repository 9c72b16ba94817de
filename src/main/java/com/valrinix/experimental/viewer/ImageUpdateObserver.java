package com.valrinix.experimental.viewer;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Refreshes the owner's combined source whenever the observed image updates.
 */
class ImageUpdateObserver implements ImageObserver {

    final IconTinter owner;

    ImageUpdateObserver(final IconTinter tinter) {
        owner = tinter;
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        owner.owner.yRange.refresh();
        return true;
    }
}
