/*
 * Toolbar action that opens a PreviewDialog over a list of pages and refreshes it on each click.
 * The list is stored as the same reference the caller passed, so the dialog shows whatever the
 * caller has added or removed by the time of the click. The property text comes from a static
 * two-entry table decoded when the class loads.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.ui.IconType;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

public class FootstepsAction extends AbstractAction {
    
    private static final long serialVersionUID = 1L;
    
    private final List items;
    
    private static String []    strings ;
    
    static {
        strings = new String[] {
                xorDecode(toXorChars("")),
                xorDecode(toXorChars(""))
        } ;
    }
    
    /**
     * Basic constructor
     */
    
    public FootstepsAction (final List items) {
        super("", IconType.FOOTSTEPS.getImageIcon()) ;
        // Entry 1 of the table is the property key and entry 0 is its value.
        this.putValue(this.strings[1], this.strings[0]);
        this.items = items ;
    }

    /**
     *  Shows all the pages 
     */
     
    @Override
    public void actionPerformed(final ActionEvent e) {
        PreviewDialog.showPages(this.items).refresh() ;
    }


    private static char[] toXorChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1)a[0] ^= 121;
        return a;
    }

    /**
     * The XOR key cycles by index mod 5 through 62, 70, 102, 5 and 121, and the result is
     * interned.
     */
    private static String xorDecode(char[] a) {
        for (int i = 0,  limit = a.length; limit > i; i++) {
            int k;
            switch (i % 5) {
            case 0: k = 62; break;
            case 1: k = 70; break;
            case 2: k = 102; break;
            case 3: k = 5; break;
            default: k = 121; break;
            }
            a[i] ^= k;
        }
        return new String(a).intern();
    }
}
// End of FootstepsAction.java
