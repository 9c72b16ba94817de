/*
 * Asks the user a yes/no question built from a class-level prefix plus the task name, with the
 * task's panel as the dialog's parent. A yes answer cancels the task through ProgressTask3's
 * static accessors, because the panel and the cancel method are private there.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCancelListener implements ActionListener {
	final String name;
	final ProgressTask3 task;

	private static String decodedStrings=fromXorChars(toXorChars(""));
	ConfirmCancelListener(final ProgressTask3 task, final String name) {
		this.task = task;
		this.name = name;
	}// ConfirmCancelListener()

	public void actionPerformed(final ActionEvent e) {
		if (ErrorDialogs.confirmYesNo((Component) ProgressTask3.getPanel(task), (Object) (decodedStrings
				+ name + "")))
			ProgressTask3.cancelTask(task);
	}// actionPerformed()
    /**
     * Only a one-character string is changed here: its single character is XORed with the same
     * constant that fromXorChars uses at position 4.
     */
    private static char[] toXorChars(String aString){
    	char[] chars=aString.toCharArray();
    	if(chars.length== 1) chars[0]^=114;
    	return chars;
    }
    /**
     * XORs each character with one of five constants chosen by its index modulo 5, writes it back
     * into the same array and returns the interned result.
     */
    private static String fromXorChars(char[] chars){
    	int i=0;
    	for(char c:chars){
    		switch(i%5){
    			case 0 : c^=15;break;
    			case 1 : c^=8;break;
    			case 2 : c^=26;break;
    			case 3 : c^=105;break;
    			case 4 : c^=114;break;
    		}// switch
    		chars[i++]=c;
    	}// for
    	return new String(chars).intern();
    }// fromXorChars()
}// ConfirmCancelListener
