package com.valrinix.util.swing;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When the owner is activated, de-iconifies the target frame and brings it to the front;
 * once the target is no longer showing, stops listening to the owner
 */
final class FrameRestorer extends WindowAdapter {
    
    final Frame target;
    final Frame owner;

    FrameRestorer(Frame target, Frame owner) {
        this.target = target;
        this.owner = owner;
    }

    @Override
    public void windowActivated(WindowEvent evt) {
        if (target.isShowing()) {
            int state = target.getExtendedState() & ~Frame.ICONIFIED;
            target.setExtendedState(state);
            target.toFront();
        } else {
            owner.removeWindowListener(this);
        }
    }
}
