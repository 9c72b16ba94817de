/*
 * Deletes a toggle button's model from its configuration after confirmation. If the button has a
 * controller, its answer decides: NO aborts, YES deletes without asking, and any other answer
 * falls back to a yes/no dialog naming the model. After removal the button is notified through
 * onModelChanged.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.valrinix.util.ui.ErrorDialogs;

class ConfirmDeleteAction
extends AbstractAction {
    final ModelToggleButton owner;
    private static String decodeString(char[] encoded) {
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = (char) (encoded[i] ^ "\\!\u007fy\t".charAt(i % 5));
        }
        return new String(encoded).intern();
    }
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ 9);
        }
        return chars;
    }
    private static String[] decodedStrings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))};

    ConfirmDeleteAction(ModelToggleButton owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Defaults to false, so the dialog is shown when there is no controller.
        Boolean doDelete = false;
        if (ModelToggleButton.getController(owner) != null) {
            Display response = ModelToggleButton.getController(owner).provide();
            if (response == Display.NO) {
                return;
            }
            doDelete = response == Display.YES;
        }
        Object obj = e.getSource();
        // The dialog is parented to the event's source when that is a Component, otherwise to the
        // button.
        Component source = obj instanceof Component ? (Component)e.getSource() : owner;
        // Short-circuit evaluation means confirmYesNo runs only when doDelete is false.
        if (doDelete.booleanValue() || ErrorDialogs.confirmYesNo(source, (Object)(decodedStrings[0] + ModelToggleButton.getModel(owner).getName() + decodedStrings[1]))) {
            ModelToggleButton.getConfig(owner).removeItem(ModelToggleButton.getModel(owner));
            // Notification comes after the item is removed from the configuration.
            owner.onModelChanged(ModelToggleButton.getModel(owner));
        }
    }

}
