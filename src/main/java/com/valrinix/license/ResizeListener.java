package com.valrinix.license;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Rebuilds the list of a {@link LicenceInfoPanel} each time its card is shown.
 */
class ResizeListener extends ComponentAdapter {
    final LicenceInfoPanel owner;

    ResizeListener(LicenceInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        owner.onShow();
    }
}
