/*
 * Confirms a choice made in a dialog. When fired, it takes the action command of the selected
 * button in the group, saves it in the shared settings store, appends it to a buffer the caller
 * holds, and hides the dialog.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;

final class ChoiceConfirmListener implements ActionListener
    {
        final ButtonGroup choices;
        /**
         * The caller owns this buffer. The choice is appended rather than replacing the contents,
         * so the caller should pass an empty buffer to read back just this choice.
         */
        final StringBuffer selection;
        final JDialog dialog;

        ChoiceConfirmListener(final ButtonGroup buttons,
                final StringBuffer selection_, final JDialog dialog_)
        {
            this.choices = buttons;
            this.selection = selection_;
            dialog = dialog_;
        }

        public void actionPerformed(final ActionEvent e)
        {
            // A button in the group must be selected when this fires, because getSelection returns
            // null when none is selected.
            final String selectedOption = choices.getSelection()
                    .getActionCommand();
            SettingsStore.getInstance().setProperty(key, selectedOption);
            selection.append(selectedOption);
            dialog.setVisible(false);
        }
        private static char[] encodeChars(String str) { char[] charArray = str.toCharArray(); if (charArray.length == 1) { charArray[0] ^= 0x51; } return charArray; }private static String decodeString(char[] encoded) { char[] output = encoded; for (int i = 0, length = output.length; i < length; i++) { int currentKey; switch (i % 5) { case 0:currentKey = 0x34; break; case 1:currentKey = 0x4B; break; case 2:currentKey = 0x5F; break; case 3:currentKey = 0x3D; break; default:currentKey = 0x51; break; } output[i] ^= currentKey; } return new String(output).intern(); }private static String key= decodeString(encodeChars("")); //0
}
