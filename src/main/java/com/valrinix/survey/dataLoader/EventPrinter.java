package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EventPrinter implements ActionListener {
	
	private static String format = decodeChars(stringToChars(""));

	@Override
	public void actionPerformed(ActionEvent e) {
		// The ID is passed first and the command second, so the format must consume them in that
		// order.
		System.out.printf(format, e.getID(), e.getActionCommand());
    }

	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x44;
		}
		return chars;
	}

	/**
	 * XORs each character with a key chosen by position modulo 5, then interns the result.
	 */
	private static String decodeChars(char[] chars) {
	    int i = 0;
	    int len = chars.length;
	    for (; len > i; i++) {
	        char ch = chars[i];
	        int key;
	        switch (i % 5) {
		        case 0:
		        	key = 0x23;
		        	break;
		        case 1:
		        	key = 0x66;
		        	break;
		        case 2:
		        	key = 0x6e;
		        	break;
		        case 3:
		        	key = 0x48;
		        	break;
		        default:
		        	key = 0x44;
		        	break;
	        }
	        chars[i] = (char) (ch ^ key);
	    }
	    return new String(chars).intern();
	}
}
