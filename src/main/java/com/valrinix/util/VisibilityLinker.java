/*
 * A component listener that copies the observed component's visibility onto an array of other
 * components: showing it shows them in array order, and hiding it hides them.
 */
package com.valrinix.util;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Shows or hides the linked components together with the observed component.
 */
final class VisibilityLinker extends ComponentAdapter {

    final Component[] components;

    VisibilityLinker(Component[] components2) {
        // The array is stored as given, so later changes the caller makes to its elements change
        // which components follow.
        components = components2;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        int bsi = LoopFlags.breakFlag;
        Component[] ll = components;
        int length = ll.length;
        int aa = 0;
        for (; aa < length; aa++) {
            Component o = ll[aa];
            o.setVisible(true);
            if (bsi != 0) break;
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        int bsi = LoopFlags.breakFlag;
        Component[] ll = components;
        int length = ll.length;
        int aa = 0;
        for (; aa < length; aa++) {
            Component o = ll[aa];
            o.setVisible(false);
            if (bsi != 0) break;
        }
    }
}
