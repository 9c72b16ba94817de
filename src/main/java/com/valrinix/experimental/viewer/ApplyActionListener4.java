package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener4 implements ActionListener
{
	final PolygonEditorPanel controller;
	private static String command;
	
	ApplyActionListener4(final PolygonEditorPanel controller) {
		super();
		this.controller = controller;
	}
	
	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if (!actionEvent.getActionCommand().equals(ApplyActionListener4.command)) {
			return;
		}
		PolygonEditorPanel.getViewerModel(this.controller).pointsValue.setValueNotify(PolygonEditorPanel.getDataModel(this.controller).getPoints());
	}
	
	private static char[] toXorChars(final String string) {
		final char[] charArray = string.toCharArray();
		if (charArray.length ==  1) {
			final char[] target = charArray;
			final int index = 0;
			target[index] ^= 'K';
		}
		return charArray;
	}
	
	private static String decode(final char[] chars) {
		final char[] result = chars;
		for (int length = chars.length, i = 0; i < length; ++i) {
			final char[] target = result;
			final int index = i;
			final char c = target[index];
			final int keyIndex = i % 5;
			char key = switch (keyIndex) {
				case 0 -> '.';
				case 1 -> 'g';
				case 2 -> '|';
				case 3 -> '\u0007';
				default -> 'K';
			};
			target[index] = (char)(c ^ key);
		}
		return new String(result).intern();
	}
	
	static {
		ApplyActionListener4.command = decode(toXorChars(""));
	}
}
