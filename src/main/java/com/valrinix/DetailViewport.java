package com.valrinix;

import java.awt.Dimension;

import javax.swing.JViewport;

/** The viewport of a data set panel's text: as wide as its text, at most a few lines high (it scrolls past that). */
class DetailViewport extends JViewport {
    private static final int MAX_HEIGHT = 120;
    final VolumeSettingsPanel owner;

    DetailViewport(VolumeSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Width as preferred; height capped at 120 pixels, so longer text scrolls instead of
        // growing the panel.
        return new Dimension(size.width, Math.min(size.height, MAX_HEIGHT));
    }
}
