/*
 * A Swing action that prints a class-level string, computed once when the class loads, to standard
 * output each time it fires.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public final class PrintAction extends AbstractAction {
	private static String decodedStrings=fromXorChars(toXorChars(""));
	public void actionPerformed(final ActionEvent e) {
		System.out.println(decodedStrings);
	}
    private static char[] toXorChars(String aString){
    	char[] chars=aString.toCharArray();
    	// Only a one-character string is changed: its single character is XORed with the constant
    	// that fromXorChars uses at position 4.
    	if(chars.length== 1) chars[0]^=64;
    	return chars;
    }
    /**
     * XORs each character with one of five constants chosen by its index modulo 5, in place, and
     * returns the interned string.
     */
    private static String fromXorChars(char[] chars){
    	int i=0;
    	for(char c:chars){
    		switch(i%5){
    			case 0 : c^=34;break;
    			case 1 : c^=116;break;
    			case 2 : c^=99;break;
    			case 3 : c^=18;break;
    			case 4 : c^=64;break;
    		}// switch
    		chars[i++]=c;
    	}// for
    	return new String(chars).intern();
    }// fromXorChars()
}// PrintAction
