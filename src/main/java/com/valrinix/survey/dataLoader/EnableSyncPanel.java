package com.valrinix.survey.dataLoader;

import javax.swing.JPanel;

class EnableSyncPanel extends JPanel {
	final SettingsPanel owner;
	/**
	 * Computed once at class load and shared by every instance.
	 */
	private static String propertyKey = decodeChars(stringToChars(""));

	EnableSyncPanel(SettingsPanel panel) {
		super();
		owner = panel;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The panel's own state changes first, then the group is told with the same flag.
		super.setEnabled(enabled);
		owner.group.setEnabled(propertyKey, enabled);
	}

	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x21;
		}
		return chars;
	}

	private static String decodeChars(char[] chars) {
		int i = 0;
		int len = chars.length;
		for (; len > i; i++) {
			char ch = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 0x3d;
				break;
			case 1:
				key = 0x53;
				break;
			case 2:
				key = 0x51;
				break;
			case 3:
				key = 0x7c;
				break;
			default:
				key = 0x21;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		return new String(chars).intern();
	}
}
