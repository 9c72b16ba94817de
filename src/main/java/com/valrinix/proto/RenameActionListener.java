/*
 * Action handler that renames a tree node. It asks for a new name, offering the current one first,
 * and asks again while the answer differs from the current name and is already found in the
 * parent's fallbackSources list. A non-null answer is stored through the node's name property with
 * notification. The parent's list then fires a state change, even when the prompt was cancelled.
 */
package com.valrinix.proto;

import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameActionListener implements ActionListener {
    /**
     * Parent component for the text prompts.
     */
    final Component component;
    /**
     * Node being renamed; its parent supplies the list used for the clash check.
     */
    final NamedTreeNode owner;

    RenameActionListener(NamedTreeNode node, Component parent) {

        this.owner = node;
        this.component = parent;
    }

    public void actionPerformed(ActionEvent e) {
        int mode = NamedCurve.mode;
        String curr = this.owner.getName();
        // A null answer means the prompt was cancelled.
        String newName = ErrorDialogs.askText(this.component, stringTable[1], stringTable[0], curr);
        // Cancelling or keeping the current name ends the loop. A name that another entry already
        // has triggers a new prompt with a different message, offering the rejected name instead
        // of the current one.
        while (newName != null && !newName.equals(curr) && ((ExtendedList) NamedTreeNode.getParent(this.owner).fallbackSources.getValue()).lookup(newName) != null) {
            newName = ErrorDialogs.askText(this.component, stringTable[1], stringTable[2], newName);
            if (mode != 0) break;
        }
        if (newName != null) {
            this.owner.nameProperty.setValueNotify(newName);
        }
        // Fired unconditionally, so listeners refresh on every action, including cancels and
        // unchanged names.
        NamedTreeNode.getParent(this.owner).fallbackSources.fireStateChanged();
    }

    private static char[] charsOf(String s) {
        char[] cc = s.toCharArray();
        if (cc.length ==  1) {
            int n = 0;
            cc[n] = (char)(cc[n] ^ 0x69);
        }
        return cc;
    }

    // Decodes an obfuscated string: each char is XORed with a five-step repeating key.
    private static String xorToString(char[] a) {
        int i = a.length;
        char[] b = a;
        for (int j = 0; j < i; ++j) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 105;
                    break;
            }
            b[j] = (char)(b[j] ^ key);
        }
        return new String(b).intern();
    }

    private static String[] stringTable = new String[]{RenameActionListener.xorToString(RenameActionListener.charsOf("")), RenameActionListener.xorToString(RenameActionListener.charsOf("")), RenameActionListener.xorToString(RenameActionListener.charsOf(""))};

}
