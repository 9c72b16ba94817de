/*
 * Asks the user to confirm switching a seismic selection model to the seismic now chosen in the
 * owning section panel's selector, then applies it or resets the model's flag. Each change event
 * bails out when the model is disabled or already holds that seismic. Otherwise a yes/no dialog,
 * anchored on the button, names the current unit and the new one. The message fragments come from
 * a static table built once when the class loads.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.util.ValidationException;

import java.awt.Component;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleStateListener implements ChangeListener {
    final com.valrinix.experimental.viewer.model.SeismicSelectionModel dataModel;
    final JToggleButton button;
    final SectionPanel owner;
    /**
     * Each fragment passes through xorChars and then xorToString. The dialog text is entry 1, the
     * current unit's name, entry 2, the new unit's name, then entry 0.
     */
    private static String[] messageParts = new String[]{xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))};

    ToggleStateListener(SectionPanel owner1, com.valrinix.experimental.viewer.model.SeismicSelectionModel dataModel1, JToggleButton button1) {
        owner = owner1;
        dataModel = dataModel1;
        button = button1;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (!dataModel.isEnabled()) {
            return;
        }

        com.valrinix.experimental.seismic.SeismicUnit seis = owner.seismicSelector.getSelectedSeismic();
        // This compares identity: the same SeismicUnit instance means there is nothing to switch,
        // so no dialog appears.
        if (seis == dataModel.getSeismic()) {
            return;
        }

        boolean yes = com.valrinix.util.ui.ErrorDialogs.confirmYesNo((Component) button, (Object) (messageParts[1] + com.valrinix.experimental.interpolation.Units.nameOf((com.valrinix.experimental.interpolation.CurveProvider) dataModel.getSeismic()) + messageParts[2] + com.valrinix.experimental.interpolation.Units.nameOf((com.valrinix.experimental.interpolation.CurveProvider) seis) + messageParts[0]));
        if (yes) {
            try {
                dataModel.setSeismic(seis);
            } catch (ValidationException e) {
                dataModel.flagHolder.setValueNotify(Boolean.valueOf(false));
                throw e;
            }
        } else {
            dataModel.flagHolder.setValueNotify(Boolean.valueOf(false));
        }
    }

    /**
     * A one-character string is XORed with 0x29 here, and again at position 0 inside xorToString.
     * Longer strings pass through unchanged.
     */
    private static char[] xorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x29;

        return cs;
    }

    /**
     * Each character is XORed with a key chosen by its index modulo 5, and the resulting string is
     * interned.
     */
    private static String xorToString(char[] cs) {
        int length = cs.length;
        char[] chars = cs;
        for (int i = 0; (length = length) > i; i++) {
            char[] buffer = chars;
            int index = i;
            char c = buffer[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 41;
                    break;
            }
            buffer[index] = (char) (c ^ key);
        }

        return new String(chars).intern();
    }
}
