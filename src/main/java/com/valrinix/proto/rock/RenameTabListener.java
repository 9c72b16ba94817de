package com.valrinix.proto.rock;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for renaming a group.
 */
class RenameTabListener implements ActionListener {
    // -- Object state -----------------------------------------------

    final Component component;

    final RockGroup owner;

    // -- Object creation --------------------------------------------

    /**
     * Constructor for RenameTabListener.
     * @param owner group node
     * @param component parent component for the dialogs
     */
    RenameTabListener(RockGroup owner, Component component) {
        this.owner = owner;
        this.component = component;
    }

    // -- Operations -------------------------------------------------

    /**
     * Asks for a new name until it is unique among siblings or cancelled.
     *
     * @param e of type ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        boolean debug = RockNode.breakOnce;
        String oldName = owner.getName();
        String newName = ErrorDialogs.askText(component, strings[2], strings[1], oldName);
        while(newName != null && !newName.equals(oldName) && owner.getParent().findChild(newName) != null) {
            newName = ErrorDialogs.askText(component, strings[2], strings[0], newName);
            if(debug) {
                break;
            }
        }
        if(newName != null) {
            RockGroup.nameHolderOf(owner).setValueNotify(newName);
        }
    }

    /**
     * All hardcoded strings.
     */
    private static String[] strings = {
            decode(decodeChars("")),
            decode(decodeChars("")),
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
            result[0] ^= 0x6d;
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
                    key = 32;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 109;
                    break;
            }
            args[k] ^= key;
        }
        return new String(args).intern();
    }
}
