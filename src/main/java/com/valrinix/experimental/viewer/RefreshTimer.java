/*
 * Swing timer firing every 50 ms that calls updateSelection on a ProductPanel held only weakly, so
 * the timer does not keep the panel reachable. Once the panel has been collected, the timer stops
 * itself.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.Timer;

public class RefreshTimer extends Timer implements ActionListener {
    private final WeakReference viewRef;

    public RefreshTimer(ProductPanel owner) {
        // Built with no listener, then registers itself so actionPerformed runs on each tick.
        super(50, null);
        this.viewRef = new WeakReference(owner);
        this.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProductPanel view = (ProductPanel) this.viewRef.get();
        if (view == null) {
            this.stop();
            if (ProductPanel.debugFlag == 0) {
                return;
            }
        }

        view.updateSelection();
    }
}
