package com.valrinix.nostradamus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class CloseListener implements ActionListener {

    final CrossplotPanel owner;
    final JFrame frame;

    /**
     * @param owner The crossplot panel to control.
     * @param frame The frame to close.
     */
    CloseListener(CrossplotPanel owner, JFrame frame) {
        this.owner = owner;
        this.frame = frame;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        this.frame.dispose();
    }
}
