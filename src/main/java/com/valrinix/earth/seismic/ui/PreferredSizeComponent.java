/*
 * Overlay pane that takes its preferred size from the top component WaveletPanel.getTopComponentOf
 * finds for its owner.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.swing.ChartOverlayPane;

import java.awt.Component;
import java.awt.Dimension;

class PreferredSizeComponent extends ChartOverlayPane {
    final WaveletPanel owner;

    PreferredSizeComponent(WaveletPanel owner0, final Component component, final int cursorObject) {
        super(component, cursorObject);
        owner = owner0;
    }

    @Override
    public Dimension getPreferredSize() {
        // Looked up on each call, so layout follows size changes.
        return WaveletPanel.getTopComponentOf(owner).getPreferredSize();
    }
}
