/*
 * Action that flips a bound toggle button, sets its tooltip to the matching selected or unselected
 * text, and pushes the new selection into the target value.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener3 implements ActionListener {
    final ObservableValue target;
    final BoundToggleButton toggleButton;

    ToggleActionListener3(BoundToggleButton toggleButton,
                          ObservableValue target) {
        this.toggleButton = toggleButton;
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        toggleButton.setSelected(!toggleButton.isSelected());
        toggleButton.setToolTipText(toggleButton.isSelected() ? toggleButton.selectedTooltip : toggleButton.unselectedTooltip);
        // isSelected is read after the flip, so the target receives the new state.
        target.setValueNotify(toggleButton.isSelected());
    }
}
