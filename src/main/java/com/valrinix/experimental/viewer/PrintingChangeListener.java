/*
 * Change listener that writes a line to standard output on each change: the prefix string followed
 * by the current value of the owner's state. The event is ignored, and the prefix is decoded once
 * when the class initialises.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PrintingChangeListener implements ChangeListener {
    final SelectionHolder owner;

    PrintingChangeListener(SelectionHolder viewerController) {
        this.owner = viewerController;
    }


// -------------------------- INTERFACE METHODS --------------------------

// --------------------- Interface ChangeListener ---------------------

    @Override
    public void stateChanged(ChangeEvent event) {
        // The value is read from the owner's state at notification time, not from the event.
        System.out.println(prefix + SelectionHolder.getState(owner).getValue());
    }

    private static String prefix = decodeString(toXorChars(""));
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x20;
        return chars;
    }


    /**
     * XORs the characters in place with five keys cycled by index modulo 5; result is the same
     * array as chars, and the loop condition amounts to i < len. The interned string is returned.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        char result[] = chars;
        for(int i = 0; (len = len) > i; i++) {
            switch(i % 5) {
                case 0:
                    chars[i] ^= 0x67;
                    break;
                case 1:
                    chars[i] ^= 0x2f;
                    break;
                case 2:
                    chars[i] ^= 0x18;
                    break;
                case 3:
                    chars[i] ^= 0x6d;
                    break;
                case 4:
                    chars[i] ^= 0x20;
                    break;
            }
        }
        return new String(result).intern();
    }
}
