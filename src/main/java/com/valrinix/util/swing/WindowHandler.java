/*
 * Routes windowOpened to AppFrame.onOpened, and both windowClosing and windowClosed to
 * AppFrame.onClose, so onClose may run twice for the same window.
 */
package com.valrinix.util.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHandler extends WindowAdapter {
    final AppFrame owner;

    /**
     * Creates a new WindowHandler object.
     */
    WindowHandler(AppFrame owner) {
        this.owner = owner;
    }

    public void windowOpened(WindowEvent e) {
        AppFrame.onOpened(owner);
    }

    public void windowClosing(WindowEvent e) {
        AppFrame.onClose(owner);
    }

    public void windowClosed(WindowEvent e) {
        AppFrame.onClose(owner);
    }
}
