/*
 * Opens a velocity entry dialog for a RockGroup when its action fires. Each event builds a new
 * VelocityEntryForm from the group and its configuration, and wraps it in an OpenDialogListener.
 * SwingDialogs then shows the form's component with the decoded string, relative to the stored
 * component.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.SwingDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {
    final Component component;
    final RockGroup treeNode;
    /**
     * Computed once at class load and shared by all instances.
     */
    private static String decoded = xorDecode(xorPrepare(""));

    DialogActionListener(RockGroup treeNode, Component component) {
        this.treeNode = treeNode;
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        VelocityEntryForm form = new VelocityEntryForm(treeNode, RockGroup.configOf(treeNode));
        // A new listener is built for each dialog so it works on this form.
        OpenDialogListener listener = new OpenDialogListener(this, form);
        SwingDialogs.showDialog(component, form.getComponent(), decoded, listener, null);
    }

    // First step of the string decoding: single-character input gets an extra XOR.
    private static char[] xorPrepare(String input) {
        char[] buffer = input.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 96;
        }
        return buffer;
    }

    // XORs each character with a five-value repeating key.
    private static String xorDecode(char[] buffer) {
        for (int i = 0, len = buffer.length; i < len; i++) {
            int key = 0;
            // Example: index 7 gives 7 % 5 = 2 and key 5, and index 4 falls to the default, 96.
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 96;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ key);
        }
        return new String(buffer).intern();
    }
}
