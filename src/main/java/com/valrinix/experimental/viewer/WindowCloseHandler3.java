package com.valrinix.experimental.viewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the {@link ViewerDialog} (and stops it following the selection) when its window is closed. */
class WindowCloseHandler3 extends WindowAdapter {
    final ViewerDialog owner;

    WindowCloseHandler3(ViewerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.close();
    }
}
