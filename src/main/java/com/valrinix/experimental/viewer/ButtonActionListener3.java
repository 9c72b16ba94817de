/*
 * Button handler that validates the panel's multiple-horizon picking process and runs it. Any
 * validation message is shown in an error dialog anchored to the button.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.process.PickMultipleHorizonsProcess;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ButtonActionListener3 implements ActionListener {
    final JButton button;
    final ProcessFormPanel3 owner;

    ButtonActionListener3(ProcessFormPanel3 panel, JButton jButton) {
        owner = panel;
        button = jButton;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String error = ((PickMultipleHorizonsProcess) owner.processor).validateInput();
        if (error != null) {
            ErrorDialogs.showError(button, error);
            // After an error the method returns only when AbstractDerivedValues.instanceCount is
            // zero; with any other count it falls through to execute.
            if (AbstractDerivedValues.instanceCount == 0) return;
        }
        ((PickMultipleHorizonsProcess) owner.processor).execute();
    }
}
