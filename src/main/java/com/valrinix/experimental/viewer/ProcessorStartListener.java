/*
 * On a button action, stops the HorizonProcessor held in processorSource and then passes the
 * Horizon from resultSource to ViewerPanels.applyFlag with true.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;
import com.valrinix.util.ValueSource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProcessorStartListener implements ActionListener {
    final ValueSource processorSource;
    final ValueSource resultSource;

    /**
     * Both sources are read at click time, so the listener acts on whatever they hold then; a
     * value of another type throws ClassCastException.
     */
    ProcessorStartListener(ValueSource processorRef, ValueSource resultSource) {
        this.processorSource = processorRef;
        this.resultSource = resultSource;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((HorizonProcessor) processorSource.getValue()).stop();
        ViewerPanels.applyFlag((Horizon) resultSource.getValue(), true);
    }
}
