/*
 * Toolbar action that removes every track from the LogViewPanel it was built with. Its property
 * text comes from a two-entry string table decoded once in the static block, and putValue uses
 * entry 1 as the key and entry 0 as the value.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.ui.IconType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAllAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    final LogViewPanel                view;
    
    private static String []    strings ;
    
    static {
        strings = new String[] {
                xorDecode(toXorChars("")),
                xorDecode(toXorChars(""))
        } ;    
    }
    
    public CloseAllAction(final LogViewPanel view) {
        super("", IconType.CLOSE_FILE_ALL.getImageIcon()) ;
        this.view = view;
        this.putValue(this.strings[1], this.strings[0]);
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        this.view.removeTracks() ;
    }

    private static char[] toXorChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1)a[0] ^= 95;
        return a;
    }

    /**
     * Each char is XORed with a key chosen by its index mod 5 (63, 28, 5, 61, 95), and the result
     * is interned. A one-character input first gets an extra XOR with 95 in toXorChars.
     */
    private static String xorDecode(char[] a) {
        for (int i = 0,  limit = a.length; limit > i; i++) {
            int k;
            switch (i % 5) {
            case 0: k = 63; break;
            case 1: k = 28; break;
            case 2: k = 5; break;
            case 3: k = 61; break;
            default: k = 95; break;
            }
            a[i] ^= k;
        }
        return new String(a).intern();
    }
}
// End of CloseAllAction.java
