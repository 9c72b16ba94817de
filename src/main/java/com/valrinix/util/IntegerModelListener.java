/*
 * Forwards an Integer-valued ObservableValue to a SplitGridPanel: each change passes a two-row
 * position array whose first row holds just that integer and whose second row is empty.
 */
package com.valrinix.util;

import com.valrinix.util.swing.SplitGridPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class IntegerModelListener implements ChangeListener {
    final ObservableValue model;
    final SplitGridPanel sink;

    IntegerModelListener(ObservableValue model, SplitGridPanel sink) {
        this.model = model;
        this.sink = sink;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        this.sink.setPositionsLater(new int[][]{new int[]{((Integer) this.model.getValue()).intValue()}, new int[0]});
    }
}
