/*
 * Handles the apply button of the well editor by validating the well first. It saves when
 * validation finds nothing or the user agrees in a yes/no dialog, then clears the cancelled flag
 * and notifies the editor's confirm listener. If the user declines, the editor is refreshed from
 * its model instead.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    final WellEditorPanel owner;
    /**
     * Message text for the confirmation dialog, built once at class load.
     */
    private static String marker = decodeString(toXorChars(""));

    ApplyActionListener(WellEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Validation runs first so getValidation reflects the current edits.
        WellEditorPanel.getModel(owner).validateWell();
        // Short-circuit: the dialog appears only when validation reported problems.
        if ((WellEditorPanel.getModel(owner).getValidation().size() == 0)
                || (ErrorDialogs.confirmYesNo((Component) owner, (Object) marker))) {
            // Writes the well back to the file it was loaded from.
            WellEditorPanel.getModel(owner).save(WellEditorPanel.getModel(owner).getSourceFile());
            // Cleared before the confirm listener runs, so the listener sees the editor as not
            // cancelled.
            WellEditorPanel.setCancelled(owner, false);
            WellEditorPanel.getConfirmListener(owner).actionPerformed(
                    new ActionEvent(owner, 0, null));
            if (!WellEditorPanel.testing) {
                return;
            }
        }
        
        // Reached when the user declines the dialog, reloading the editor's fields from its model.
        WellEditorPanel.refreshFromOwner(owner);
    }

    // XOR-decoding of the obfuscated string constant
    private static char[] toXorChars(String text) {
        String key = text;
        char[] value = key.toCharArray();
        int length = value.length;
        if (length == 1) {
            // Only one-character input is XORed with the char 'n' here.
            value[0] = (char) (value[0] ^ 'n');
        }
        return value;
    }

    private static String decodeString(char[] in) {
        char[] chars = in;
        int length = chars.length;
        // XORs each character with a key chosen by its index mod 5, then interns the result.
        for (int index = 0; length > index; index++) {
            int i;
            switch (index % 5) {
                case 0:
                    i = 1;
                    break;
                case 1:
                    i = 6;
                    break;
                case 2:
                    i = 10;
                    break;
                case 3:
                    i = 123;
                    break;
                default:
                    i = 110;
                    break;
            }
            chars[index] = (char) (chars[index] ^ i);
        }
        return new String(chars).intern();
    }

}
