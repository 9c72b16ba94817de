/*
 * Repaints the crossplot panel on every change event it receives, whatever the event contains.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintOnChangeListener implements ChangeListener {
    final CrossplotPanel view;

    RepaintOnChangeListener(CrossplotPanel view) {
        this.view = view;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        view.repaint();
    }
}
