/*
 * Mirrors the lower bound into the upper bound while the option box is checked: the upper field is
 * disabled, and both its text and the settings' maximum become the negated lower value. A lower
 * value that fails validation is reported in an error dialog instead, and unchecking only
 * re-enables the upper field without restoring its text.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.ValidationException2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SignToggleListener implements ActionListener {

    final ClipSettingsPanel panel;

    /**
     * labels[0] prefixes the error message, labels[1] is passed to the lower field's value check
     * and labels[2] titles the dialog.
     */
    private static String[] labels = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    SignToggleListener(ClipSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.getOptionCheckBox().isSelected()) {
            panel.getUpperField().setEnabled(false);
            try {
                // Example: a lower value of -2.5 gives a maximum of 2.5 and the upper text "2.5".
                double minimumValue = panel.getLowerField().getDoubleValue(labels[1]);
                String negativeText = new Double(-minimumValue).toString();
                panel.getSettings().setMaxValue(-minimumValue);
                panel.getUpperField().setText(negativeText);
            } catch (ValidationException2 e1) {
                JOptionPane.showMessageDialog(panel,
                                              labels[0] + e1.getMessage(),
                                              labels[2],
                                              JOptionPane.ERROR_MESSAGE);
            }
        } else {
            panel.getUpperField().setEnabled(true);
        }
    }

    private static char[] toXorChars(String s) {
        char[] r = s.toCharArray();
        if (r.length == 1) {
            r[0] ^= 30;
        }
        return r;
    }

    /**
     * XORs each char, in place, with the key entry at its index modulo the key length and interns
     * the result; a one-char input is first XORed with 30 by toXorChars.
     */
    private static String xorDecode(char[] es) {
        final char[] k = {12, 117, 52, 34, 30};
        char[] ds = es;
        for (int i = 0; i < ds.length; i++) {
            ds[i] = (char) (ds[i] ^ k[i % k.length]);
        }
        return new String(ds).intern();
    }

}
