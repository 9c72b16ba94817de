/*
 * Keeps a clip settings panel's minimum and maximum in step with its two text fields. When either
 * field fires the watched property, the listener parses that field's value and stores it in the
 * panel's settings. With the option box checked, it also writes the negated value into the other
 * bound and the other field, so the range stays symmetric around zero. A parse failure is shown to
 * the user as an error dialog rather than being thrown on.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.ValidationException2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ValueSyncListener implements PropertyChangeListener {

    final ClipSettingsPanel panel;
    /**
     * Decoded once when the class loads: index 4 is the watched property name, 0 and 3 go to the
     * field parsers, and 1 and 2 are the error dialog's title and message prefix.
     */
    private static String[] labels = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    ValueSyncListener(ClipSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(labels[4]))
        {
            try {
                // Both source checks run, but one event has one source, so at most one branch
                // acts. For example, lower field -2.5 with the box checked sets min -2.5, max 2.5
                // and upper text "2.5".
                if (evt.getSource() == panel.getLowerField()) {
                    double minimumValue = panel.getLowerField().getDoubleValue(labels[3]);
                    panel.getSettings().setMinValue(minimumValue);
                    if (panel.getOptionCheckBox().isSelected()) {
                        String negativeText = new Double(-minimumValue).toString();
                        panel.getSettings().setMaxValue(-minimumValue);
                        panel.getUpperField().setText(negativeText);
                    }
                }
                if (evt.getSource() == panel.getUpperField()) {
                    double maximumValue = panel.getUpperField().getDoubleValue(labels[0]);
                    panel.getSettings().setMaxValue(maximumValue);
                    if (panel.getOptionCheckBox().isSelected()) {
                        String negativeText = new Double(-maximumValue).toString();
                        panel.getSettings().setMinValue(-maximumValue);
                        panel.getLowerField().setText(negativeText);
                    }
                }
            } catch (ValidationException2 e1) {
                JOptionPane.showMessageDialog(panel,
                                              labels[2] + e1.getMessage(),
                                              labels[1],
                                              JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Delegates to the one-argument constructor; the second argument is not stored.
     */
    ValueSyncListener(ClipSettingsPanel panel, MinimumValueListener minimumValueListener) {
        this(panel);
    }

    /**
     * A one-character string gets an extra XOR before xorDecode; other lengths pass through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] r = s.toCharArray();
        if (r.length == 1) {
            r[0] ^= 38;
        }
        return r;
    }

    /**
     * The five-entry key repeats by index, so index 5 uses the same key as index 0; the input
     * array itself is overwritten.
     */
    private static String xorDecode(char[] es) {
        final char[] k = {2, 68, 82, 25, 38};
        char[] ds = es;
        for (int i = 0; i < ds.length; i++) {
            ds[i] = (char) (ds[i] ^ k[i % k.length]);
        }
        return new String(ds).intern();
    }

}
