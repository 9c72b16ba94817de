package com.valrinix.nostradamus;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A change listener that propagates the values of a curve plot layer to its medium pairs.
 */
class ParameterChangeListener implements ChangeListener {
    final CurvePlotLayer layer;

    ParameterChangeListener(CurvePlotLayer layer) {
        this.layer = layer;
    }

    /**
     * Pushes the current values of the layer to each medium pair, refreshes the selected side
     * and forwards the event to the layer's change listener.
     *
     * @param e the received change event, which may be {@code null}.
     */
    @Override
    public void stateChanged(final ChangeEvent e) {
        int counter = MediumPair.instanceCount;

        for (MediumPair pair : (List<MediumPair>) CurvePlotLayer.getPairs(layer).getValue()) {
            pair.label.fireStateChanged();
            pair.leftValue.fireStateChanged();
            pair.rightValue.fireStateChanged();
            (CurvePlotLayer.isLeftSelected(layer) ? pair.leftSelector : pair.rightSelector).refresh();

            if (counter != 0) {
                break;
            }
        }

        CurvePlotLayer.getChangeListener(layer).stateChanged(e);
    }
}
