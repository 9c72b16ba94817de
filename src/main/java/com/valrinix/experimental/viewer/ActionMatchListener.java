/*
 * On an action event, scans the provider items of the application's viewer panel and calls
 * performAction on each provider whose title equals actionName. actionName is built once at class
 * load by passing a constant through toChars and then decode.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ActionMatchListener implements ActionListener {

	final InsightApplication app;
	private static String actionName = decode(toChars(""));

	ActionMatchListener(InsightApplication app) {
		this.app = app;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		int debugFlag = InsightApplication.debugFlag;
		// The item list is cast unchecked to ViewPanelProvider, so an item of another type fails
		// with ClassCastException when the loop reads it.
		for (ViewPanelProvider provider : (List<ViewPanelProvider>) InsightApplication.accessViewerPanel(app).getItems()) {
			// A matching provider must also implement ActionHost or the cast throws
			// ClassCastException.
			if (provider.getTitle().equals(actionName)) {
				((ActionHost) provider).performAction();
			}
			// When the shared debugFlag is non-zero, the scan stops after the first provider,
			// whether or not that provider matched.
			if (debugFlag != 0) {
				break;
			}
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 99;
		}
		return chars;
	}

	// XOR-decodes an encoded string constant with a rotating key.
	private static String decode(char[] chars) {
		int len = chars.length, c = 0;
		char key = 0;
		for (; c < len; c++) {
			int mod = c % 5;
			switch (mod) {
			case 0:
				key = 97;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 111;
				break;
			case 4:
				key = 99;
				break;
			}
			chars[c] = (char) (chars[c] ^ key);
		}
		return new String(chars).intern();
	}

}
