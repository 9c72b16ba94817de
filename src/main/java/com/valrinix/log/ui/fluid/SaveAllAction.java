/*
 * Toolbar action whose click asks a WellLogController to export every gather through exportAll.
 * The owner is not a constructor argument, so setOwner must run before the first click, or
 * actionPerformed fails on a null owner. The button's property text comes from a two-entry string
 * table decoded once when the class loads.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.ui.IconType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Exports all gathers
 *  
 */

public class SaveAllAction extends AbstractAction {

    private WellLogController  owner;
    private static String []     strings;
    
    static {
        strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
        } ;    
    }
    
    /**
     * Basic constructor
     */

    public SaveAllAction() {
        
        super("", IconType.SAVE_ALL_SMALL.getImageIcon());
        // Entry 1 of the table is the property key and entry 0 is its value.
        this.putValue(this.strings[1], this.strings[0]);
    }
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
     
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.exportAll() ;
    }
        
    public void setOwner(final WellLogController owner) {
        this.owner = owner ;    
    }

    private static char[] toXorChars(String s) {
        char[] a = s.toCharArray();
        if (a.length == 1)a[0] ^= 88;
        return a;
    }

    /**
     * The XOR key cycles by index mod 5 through 110, 20, 56, 48 and 88, and the result is
     * interned.
     */
    private static String xorDecode(char[] a) {
        for (int i = 0,  limit = a.length; limit > i; i++) {
            int k;
            switch (i % 5) {
            case 0: k = 110; break;
            case 1: k = 20; break;
            case 2: k = 56; break;
            case 3: k = 48; break;
            default: k = 88; break;
            }
            a[i] ^= k;
        }
        return new String(a).intern();
    }
}
// End of SaveAllAction.java
