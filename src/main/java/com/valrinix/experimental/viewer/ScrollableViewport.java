package com.valrinix.experimental.viewer;

import java.awt.Dimension;

import javax.swing.JViewport;

/** The viewport of the fault import's list of groups: as wide as the list, at most 400 pixels high (it scrolls past that). */
class ScrollableViewport extends JViewport {
    final HorizonImportPanel owner;

    ScrollableViewport(HorizonImportPanel owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // The width is kept and only the height is capped; e.g. a height of 650 is reported as
        // 400.
        return new Dimension(size.width, Math.min(size.height, 400));
    }
}
