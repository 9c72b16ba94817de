package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.valrinix.util.ui.ErrorDialogs;

class RemoveTabAction implements ActionListener {

    final JButton button;
    final ViewState well;
    final HorizonEditorPanel owner;
    private static String label = xorDecode(toXorChars(""));

    RemoveTabAction(HorizonEditorPanel owner, JButton button, ViewState well) {
        this.owner = owner;
        this.button = button;
        this.well = well;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (ErrorDialogs.confirmYesNo((Component) button, (Object) (label + (String) well.title.getValue()))) {
            ((CloneableViewState) owner.state).segments.removeItem(well);
            owner.rebuild();
        }
    }

    private static char[] toXorChars(String string) {
        char[] result = string.toCharArray();
        if (result.length == 1) {
            result[0] ^= "7".charAt(0);
        }

        return result;
    }

    // Reverses the XOR encoding of a string constant.
    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= "I\u0004Vq7".charAt(i % 5);
        }

        return new String(chars).intern();
    }
}
