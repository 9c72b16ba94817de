/*
 * Action listener that disposes the JFrame it was constructed with whenever an action event
 * arrives, whatever the event's contents.
 */
package com.valrinix.nostradamus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class FrameCloser implements ActionListener {
    final JFrame frame;
    final DataImportPanel owner;

    FrameCloser(DataImportPanel dataimportpanel, JFrame jframe) {
        owner = dataimportpanel;
        frame = jframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        frame.dispose();
    }
}
