/*
 * Button handler for a curve row editor. It opens a fresh unit information dialog anchored on the
 * row's unit combo box, then checks whether the dialog converted units. Only if it did does it
 * notify the listeners of the descriptor's workflow property.
 */
package com.valrinix.proto;

import com.valrinix.earth.well.log.ui.UnitInfoPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
	final CurveDescriptor presenter;
	final CurveRowEditor panel;
	
	PanelActionListener(CurveRowEditor panel, CurveDescriptor presenter) {
		this.panel = panel;
		this.presenter = presenter;
	}

	/**
	 * The dialog title, built once at class load by decodeChars and decodeString.
	 */
	private static String text
		= decodeString(decodeChars(""));

	@Override
	public void actionPerformed(ActionEvent event) {
		UnitInfoPanel unitInfo = new UnitInfoPanel();
		unitInfo.showInDialog(CurveRowEditor.getUnitCombo(panel), text);
		
		// No event fires when the dialog ends without a conversion.
		if(unitInfo.isConverted()) presenter.workflowProperty.fireStateChanged();
	}
	
	/**
	 * A one-character input is XORed with 0x56; longer input is returned unchanged.
	 */
	private static char[] decodeChars(String key) {
		
		char[] string = key.toCharArray();
		if(string.length ==  1) string[0] = (char) (string[0] ^ 0x56);
		return string;
	}

	/**
	 * XORs each char in place with a key picked by index modulo 5 and interns the result.
	 */
	private static String decodeString(char[] string) {

		for(int i = 0, n = (string).length; i < n; i++) {

			string[i] = (char) (string[i] ^ ((char) ((i % 5 == 0) ? 0xd :
				(i % 5 == 1) ? 0x15
				:
					(i % 5 == 2) ? 0x52 :
					(i % 5 == 3) ? 0x1 : 0x56)));
		}

		return new String(string).intern();

	}
}
