package com.valrinix.util.swing;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the responsive panel out again when its size changes. */
final class ComponentResizeAdapter extends ComponentAdapter {
    final ResponsivePanel panel;

    ComponentResizeAdapter(ResponsivePanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        ResponsivePanel.refreshLayout(panel);
    }
}
