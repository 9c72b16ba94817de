/*
 * Runnable that shows the export task's log in a MessagePanel dialog over the content panel of the
 * task's viewer. The dialog title is decoded once when the class loads.
 */
package com.valrinix;

import com.valrinix.util.ui.MessagePanel;

class ShowDialogTask implements Runnable {
	
	final ExportTask owner;
	
	/**
	 * A static constant interned by decodeChars, so every run shows the same title.
	 */
	private static String TITLE = decodeChars(toPaddedChars(""));
	
	ShowDialogTask(ExportTask parent) {
		owner = parent;
	}
	
	@Override
	public void run() {
		new MessagePanel(owner.log).showDialog(ViewerPanel.getContentPanel(owner.owner),TITLE, false, false);
	}
	
	private static char[] toPaddedChars(String str) {
		char[] items = str.toCharArray();
		if(items.length == 1)
			items[0] ^= 94;
		return items;
	}
	
	// XOR-decodes a string constant with a five-value key
	private static String decodeChars(char[] items) {
		// Changes the array in place; the key repeats every five character positions.
		for(int k = 0, p = items.length; k < p; k++) {
			char e = items[k];
			int key;
			switch(k % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 94;
				break;
			}
			items[k] = (char)(e ^ key);
		}
		return new String(items).intern();
	}
}
