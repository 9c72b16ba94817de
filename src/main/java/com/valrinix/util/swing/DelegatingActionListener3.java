/*
 * Handles a button action by printing a fixed message and the task's current result to standard
 * output, then asking the task to process. The panel reference is stored but not read by this
 * listener.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener3 implements ActionListener {

	final ProgressPanel2 panel;
	final ResultTask model;

	/**
	 * Built once when the class loads, using the two decode helpers below.
	 */
	private static String message = decodeString(decodeChars(""));

	DelegatingActionListener3(
	        final ProgressPanel2 progressPanel,
	        final ResultTask resultTask) {
		panel = progressPanel;
		model = resultTask;
	}

	/**
	 * Printing comes first, so the result shown is the one from before process runs.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		System.out.println(message);
		System.out.println(model.getResult());
		model.process();
	}

    /**
     * Only a one-char string has its char masked here.
     */
    private static char[] decodeChars(final String s) {
        final char[] ca = s.toCharArray();
        if(ca.length == 1) { ca[0] ^= 'K'; }
        return ca;
    }

    /**
     * XORs each char with a key chosen by its index modulo 5 and interns the result.
     */
    private static String decodeString(final char[] ca) {
        final int xorBase = 5;
        char[] newCa = ca;
        for (int i = 0, cl = ca.length; cl > i; ++i) {
            final char c = newCa[i];
            char xor;
            switch (i % xorBase) {
                case 1:
                    xor = 'k';
                    break;
                case 0:
                    xor = 'A';
                    break;
                case 2:
                    xor = 'c';
                    break;
                case 3:
                    xor = 'N';
                    break;
                default:
                    xor = 'K';
            }
            newCa[i] = (char) (c ^ xor);
        }
        return new String(newCa).intern();
    }
}
