/*
 * On a change, clears the owner's cached offscreen image when the owner needs one, then passes the
 * event to AbstractChartView.fireChange.
 */
package com.valrinix.viz;

import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ImageRefreshListener implements ChangeListener {
    final AbstractChartView owner;

    ImageRefreshListener(AbstractChartView owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (owner.needsOffscreenBuffer()) {
            // Off the Swing event thread the repaint task from getRepaintTask is posted with
            // invokeLater and the call returns, so neither the clear nor fireChange runs on the
            // calling thread.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(AbstractChartView.getRepaintTask(owner));
                return;
            }
            AbstractChartView.setCachedImage(owner, (BufferedImage) null);
        }
        AbstractChartView.fireChange(owner, e);
    }
}
