/*
 * A Swing action that, when performed, shows a modal message dialog over the parent with a
 * constant message, keeping the action disabled while the dialog is open.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action that immediately fires a modal message dialog box
 */
class ShowMessageAction extends AbstractAction {
    final MessageOwner parent;

    ShowMessageAction(MessageOwner parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // showMessageDialog returns only after the modal dialog closes, so controls bound to this
        // action stay disabled for as long as it is shown.
        setEnabled(false);
        JOptionPane.showMessageDialog(parent, strings);
        setEnabled(true);
    }

    /**
     * Built once when the class loads; it is the text shown in the dialog.
     */
    private static String strings = decode(decodeChars(""));

    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length ==  1) {
            // Only a one-character array gets this extra XOR; other arrays pass through unchanged.
            arr[0] = (char) (arr[0] ^ 0x5b);
        }
        return arr;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(char[] arr) {
        char c;
        int rv;
        for (int j = 0, n = arr.length; j < n; j++) {
            c = arr[j];
            // The key is chosen by index modulo 5 and repeats every five characters.
            switch(j % 5) {
                case 0:
                    rv = 100;
                    break;
                case 1:
                    rv = 16;
                    break;
                case 2:
                    rv = 56;
                    break;
                case 3:
                    rv = 66;
                    break;
                default:
                    rv = 91;
                    break;
            }
            arr[j] = (char) (c ^ rv);
        }
        return new String(arr).intern();
    }
}
