/*
 * An action listener that prints a fixed class-level prefix followed by the target to standard
 * output each time it fires.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener implements ActionListener {

	private static String decodedStrings=fromXorChars(toXorChars(""));
	final Target target;
	final MessageOwner owner;

	PrintActionListener(final MessageOwner owner, final Target target) {
		this.owner = owner;
		this.target = target;
	}

	public void actionPerformed(final ActionEvent e) {
		// The target is concatenated through its toString, and a null target prints as the text
		// null.
		System.out.println(decodedStrings
				+ target);
	}
    private static char[] toXorChars(String aString){
    	char[] chars=aString.toCharArray();
    	if(chars.length== 1) chars[0]^=94;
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
    			case 0 : c^=7;break;
    			case 1 : c^=56;break;
    			case 2 : c^=3;break;
    			case 3 : c^=84;break;
    			case 4 : c^=94;break;
    		}// switch
    		chars[i++]=c;
    	}// for
    	return new String(chars).intern();
    }// fromXorChars()
}// PrintActionListener
