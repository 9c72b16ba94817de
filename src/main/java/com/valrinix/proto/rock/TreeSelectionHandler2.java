/*
 * Reads the detail panel's primary and secondary selected items on each tree selection change and
 * passes both to applyDetail. Any exception, including a failed cast of either item, is reported
 * in an error dialog on the panel's form instead of propagating to the event thread.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.NamedTreeNode;
import com.valrinix.util.ui.ErrorDialogs;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Applies the panel's current selections when the tree selection changes.
 */
class TreeSelectionHandler2 implements TreeSelectionListener {

    final RockDetailPanel panel;

    // Message shown with the error dialog
    private static String logTag = xorDecode(toXorChars(""));

    TreeSelectionHandler2(RockDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        try {
            // Extract selections from the panel
            ModelNode primary = (ModelNode) RockDetailPanel.getPrimarySelector(panel).getSelectedItem();

            NamedTreeNode secondary = (NamedTreeNode) RockDetailPanel.getSecondarySelector(panel).getSelectedItem();

            // Delegate to panel logic
            RockDetailPanel.applyDetail(panel, primary, secondary);
        } catch (Exception ex) {
            ErrorDialogs.handleError(RockDetailPanel.getFormPanel(panel), logTag, ex);
        }
    }

    // XOR decoder for the string constants
    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        // One-character strings get an extra XOR before the cyclic pass.
        if (arr.length == 1) { arr[0] ^= 0x08; }
        return arr;
    }

    private static String xorDecode(char[] data) {
        char[] out = data;
        for (int i = 0, n = out.length; i < n; i++) {
            // Each character is XORed in place with a key that cycles through five values by index
            // modulo 5; out aliases data.
            int k = (i % 5 == 0) ? 0x54 : (i % 5 == 1) ? 0x3D : (i % 5 == 2) ? 0x47 : (i % 5 == 3) ? 0x42 : 0x08;
            out[i] = (char)(out[i] ^ k);
        }
        return new String(out).intern();
    }

}
