package com.valrinix.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.jscience.physics.units.Unit;

public class UnitCellRenderer extends DefaultListCellRenderer {
	@SuppressWarnings({"unchecked"})
	public Component getListCellRendererComponent(JList list, Object value, int index,
	                                              boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof Unit && ((Unit) value).isCompatible(Unit.ONE)) {
			if (getText().length() == 0) setText(strings);
		}
		return this;
	}

	private static String strings = decode(xorChars(""));

	private static char[] xorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length== 1) chars[0] ^= 0x61;
		return chars;
	}

	@SuppressWarnings({"UnnecessaryLocalVariable"})
	private static String decode(char[] chars) {
		for (int i = 0, len=chars.length; i<len; i++)
			chars[i] ^= "\u0011\u000F-.a"
					.charAt(i % 5);
		return new String(chars).intern();
	}
}
