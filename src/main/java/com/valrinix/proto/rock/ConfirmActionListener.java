/*
 * Removes a ModelNode from its parent group after the user confirms a warning. The warning shows
 * the given message together with messages[1]. On confirm, the node is removed first. Then the
 * node fires a property change named messages[0], from the node to null, so listeners hear of the
 * removal after it has happened. Declining changes nothing.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
    final Component component;
    final String message;
    final ModelNode owner;
    // XOR-decodes an entry of the string table with a five-value key
    private static String decodeString(char[] s) {
        int n = s.length;
        for (int i = 0; i < n; i++)
        s[i] ^= ( i % 5) != 0
        ? ( i % 5) != 1 ? ( i % 5) != 2 ? ( i % 5) != 3 ? 111 : 87 : 7 : 63 : 117;
        return new String(s).intern();
    }
    private static char[] decodeChars(String s) {
        char[] dst = s.toCharArray();
        if (dst.length == 1)
        dst[0] ^= 111;
        return dst;
    }
    private static String[] messages = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
    };

    ConfirmActionListener(final ModelNode owner, final Component component, final String message) {
        this.owner = owner;
        this.component = component;
        this.message = message;
    }

    public void actionPerformed(final ActionEvent event) {
        if (ErrorDialogs.confirmWarning(component, message + "", 
        messages[1]))
        {
            // getParent is read before the removal, so the node is removed from the group that
            // held it.
            owner.getParent().removeItem(this.owner);
            owner.firePropertyChange(
            messages[0]
            , owner
            , null
            );
        }
    }
}
