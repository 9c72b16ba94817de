/*
 * Forwards every item state change of the combo box to ComponentFactory.forwardQuantity, together
 * with the ObservableValue and the numeric field given at construction.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ComboSelectionListener implements ItemListener {

    ComboSelectionListener(ObservableValue _this, NumericTextField control, JComboBox comboBox) {
        this.control = control;
        this._this = _this;
        this.comboBox = comboBox;
    }

    final ObservableValue _this;
    final NumericTextField control;
    final JComboBox comboBox;
    @Override
    public void itemStateChanged(ItemEvent e) {
        // A JComboBox fires this for both the deselected and the selected item, so one selection
        // change makes two calls.
        ComponentFactory.forwardQuantity(_this, control, comboBox);
    }

}
