/*
 * When the user answers yes to a prompt over the data panel, resets the panel's model and then
 * reloads each well track the model held before the reset.
 */
package com.valrinix;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

class ResetPlotAction implements ActionListener {
	
	final DataPanel owner;
	
	/**
	 * Decoded once when the class loads, so every action shows the same interned prompt.
	 */
	private static String LABEL = decodeChars(toPaddedChars(""));
	
	ResetPlotAction(DataPanel parent) {
		owner = parent;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		boolean debug = DataPanel.singleMode;
		if(ErrorDialogs.confirmYesNo((Component) owner.panel, (Object) LABEL)) {
			// The track list is read before reset, so the reload loop visits the tracks held
			// before the reset.
			List models = owner.getModel().getTracks();
			owner.getModel().reset();
			for(Iterator it = models.iterator(); it.hasNext(); ) {
				((WellDataModel)it.next()).reload();
				if(debug) break;
			}
		}
	}
	
	private static char[] toPaddedChars(String str) {
		char[] items = str.toCharArray();
		if(items.length == 1)
			items[0] ^= 55;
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
				key = 35;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 55;
				break;
			}
			items[k] = (char)(e ^ key);
		}
		// Interning makes equal decoded constants share one String instance.
		return new String(items).intern();
	}
}
