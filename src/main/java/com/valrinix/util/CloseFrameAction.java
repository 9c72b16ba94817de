/*
 * An action listener that closes its frame by disposing it whenever an action fires.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class CloseFrameAction implements ActionListener {

    final JFrame frame;

    CloseFrameAction(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispose releases the frame's native window resources rather than only hiding it.
        frame.dispose();
    }
}
