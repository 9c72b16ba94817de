/*
 * Renders each list entry as a square swatch filled with the entry's color, framed by a 2-pixel
 * border that shows selection and focus.
 */
package com.valrinix.util.ui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ColorCellRenderer2 extends JLabel implements ListCellRenderer {
	private final int size;

	public ColorCellRenderer2(int size) {
		setOpaque(true);
		this.size = size;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean hasFocus) {
		Color color = Color.white;
		if (hasFocus) {
			color = Color.blue;
		}
		// Selection is checked after focus, so a selected cell gets a black border even when it
		// also has focus; a cell with neither keeps the white border.
		if (isSelected) {
			color = Color.black;
		}
		setOpaque(true);
		setBackground((Color) value);
		setBorder(BorderFactory.createLineBorder(color, 2));
		setPreferredSize(new Dimension(size, size));
		return this;
	}
}
