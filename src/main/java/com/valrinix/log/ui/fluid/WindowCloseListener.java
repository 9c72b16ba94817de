/*
 * Window listener that shows the application's quit prompt on each close request and ends the JVM
 * with status 0 only on a yes answer; otherwise the window stays open.
 */
package com.valrinix.log.ui.fluid;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final WellApplication ding;

    WindowCloseListener(WellApplication application) {
        this.ding = application;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        if (this.ding.quitPrompt()) {
            System.exit(0);
        }
    }
}
