/*
 * Handles the close action by saving the panel's item states first, then disposing the frame, so
 * the save happens while the window still exists.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
* Saves the panel's item states and closes the frame.
*/
final class DisposeFrameListener implements ActionListener
{
    final ItemListPanel panel;
    final JFrame frame;

    DisposeFrameListener(final ItemListPanel panel, final JFrame frame)
    {
        this.panel = panel;
        this.frame = frame;
    }

    public void actionPerformed(final ActionEvent e)
    {
        panel.saveItemStates();
        frame.dispose();
    }
}
