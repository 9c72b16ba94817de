/*
 * Scrolls an image panel one step on each action event by advancing its offset and wrapping at the
 * image width, so an offset of 99 with a width of 100 becomes 0, then repaints it.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CycleActionListener implements ActionListener
    {
        final ScrollingImagePanel cyclePanel;

        CycleActionListener(final ScrollingImagePanel sipanel)
        {
            this.cyclePanel = sipanel;
        }

        public void actionPerformed(final ActionEvent e)
        {
            cyclePanel.offset = (cyclePanel.offset + 1) % cyclePanel.imageWidth;
            cyclePanel.repaint();
        }
    }
