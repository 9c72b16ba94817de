package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.valrinix.util.swing.SwingDialogs;

/**
 * Shows the editor panel for the model's settings when the button linked to it is pressed.
 */
class ShowPanelAction implements ActionListener {
    final KrigingModel source;                       // model whose settings are edited
    final JButton button;                            // button the dialog is shown for
    final DeliveryModelPanel owner;

    /** Configures the action with the given model and button. */
    ShowPanelAction(DeliveryModelPanel owner, KrigingModel source, JButton button) {
        this.owner = owner;
        this.source = source;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // wrap the model state for editing
        CloneableViewState clone = new CloneableViewState(source.getSettings());
        HorizonEditorPanel editor = new HorizonEditorPanel(owner.model, clone);
        // The dialog is positioned relative to the button and titled with the model's title.
        SwingDialogs.showDialog(button, editor.getPanel(), source.getName(),
            new ToolbarActionListener(this, clone), null);
    }
}
