/*
 * On each Swing change event, calls CrossplotPanel.invokeCommit for the panel and then reapplies
 * the panel's selection, in that order.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshChangeListener implements ChangeListener {
        final CrossplotPanel panel;

        RefreshChangeListener(CrossplotPanel panel) {
            this.panel = panel;
        }

        @Override
        public void stateChanged(ChangeEvent event) {
            CrossplotPanel.invokeCommit(panel);
            panel.applySelection();
        }
    }
