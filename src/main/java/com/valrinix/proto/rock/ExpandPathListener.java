package com.valrinix.proto.rock;

import com.valrinix.util.swing.TreeStyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.tree.TreePath;

/**
 * Listener to handle action menu item from a path menu.
 */
class ExpandPathListener implements ActionListener {
    // -- Object state -----------------------------------------------

    final Action action;

    final TreeStyle style;

    final Enumeration pathEnumeration;

    final ContextTree tree;

    // -- Object creation --------------------------------------------

    /**
     * Constructor for ExpandPathListener.
     * @param tree tree
     * @param action action
     * @param style style
     * @param enumeration for iterating over nodes
     */
    ExpandPathListener(ContextTree tree, Action action,
            TreeStyle style, Enumeration enumeration) {
        this.tree = tree;
        this.action = action;
        this.style = style;
        this.pathEnumeration = enumeration;
    }

    // -- Operations -------------------------------------------------

    /**
     * Fires a selection change for the current path, then expands the given paths.
     *
     * @param event of type ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        int debug = RockCheckPanel.constructCount;
        Logger.getLogger(getClass().getName()).fine(strings[0] + action.getValue(strings[2]) + strings[1] + style);
        ContextTree.getModel(tree).fireTreeStructureChanged(
                this, ContextTree.getRootPath(tree).getPath(), null, null);
        if (pathEnumeration != null) {
            while (pathEnumeration.hasMoreElements()) {
                tree.expandPath((TreePath) pathEnumeration.nextElement());
                if(debug != 0) {
                    break;
                }
            }
        }
    }

    /**
     * All string we need for class.
     */
    private static String[] strings = {
            decode(decodeChars("")), decode(decodeChars("")),
            decode(decodeChars("")),
    };

    /**
     * Method decodeChars decodes encoded strings into characters
     *
     * @param args encoded string
     * @return char[] array of decoded characters
     */
    private static char[] decodeChars(String args) {
        char[] result = args.toCharArray();
        if(result.length == 1) {
            result[0] ^= 0x7d;
        }
        return result;
    }

    /**
     * Method decode decodes encoded strings
     *
     * @param args encoded characters array
     * @return String decoded
     */
    private static String decode(char[] args) {
        for(int k = 0; k < args.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 125;
                    break;
            }
            args[k] ^= key;
        }
        return new String(args).intern();
    }

}
