/*
 * Redraws the panel's selected models on its plot view whenever an event arrives. It skips the
 * redraw when the panel has no selection.
 */
package com.valrinix.experimental;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class DataChangedHandler extends AbstractEventListener {
        final CrossplotPanel panel;

        DataChangedHandler(CrossplotPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onEvent(EventObject event) {
            if (CrossplotPanel.getSelectedModels(panel) != null)
                CrossplotPanel.getPlotView(panel).plotSamples(CrossplotPanel.getSelectedModels(panel));
        }
    }
