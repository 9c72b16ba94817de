/*
 * Copies the horizon held by a wrapper into an observable value when an action fires, then
 * evaluates that horizon at its own stored number over the selection's shape and clears the
 * selection.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

final class ApplyValueListener implements ActionListener {

    final ValueWrapper source;
    final ObservableValue target;

    final SeismicSelectionModel option;

    ApplyValueListener(ValueWrapper source, ObservableValue target, SeismicSelectionModel option) {
        this.source = source;
        this.target = target;
        this.option = option;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Horizon sourceHorizon = (Horizon) source.getValue();
        target.setValue(sourceHorizon);

        // The horizon's value holder must hold a Float or this cast fails; the selection is
        // cleared only after evaluateAt has read its shape.
        float value = ((Float) sourceHorizon.valueHolder.getValue()).floatValue();
        Horizon.evaluateAt(sourceHorizon, value, option.getShape());
        option.clear();
    }
}
