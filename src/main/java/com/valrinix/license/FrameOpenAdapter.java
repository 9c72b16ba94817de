/*
 * Attaches a WindowActivationListener, built around this adapter, to the stored frame each time
 * the watched window opens; closing and closed events are ignored.
 */
package com.valrinix.license;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameOpenAdapter extends WindowAdapter {
    final MessageDialog owner;
    final Frame frame;

    FrameOpenAdapter(MessageDialog owner_, Frame frame_) {
        super();
        owner = owner_;
        frame = frame_;
    }


    @Override
    public void windowOpened(WindowEvent e) {
        // Nothing here removes the added listener.
        frame.addWindowListener(new WindowActivationListener(FrameOpenAdapter.this));
    }


    @Override
    public void windowClosing(WindowEvent e) {
    }


    @Override
    public void windowClosed(WindowEvent e) {
    }
}
