/*
 * Renders table and list cells as colour swatches. extractColors turns a LevelComparable, RockRow
 * or Status into a swatch colour and a background colour. The swatch colour, not the original
 * value, is handed to the l2fprod ColorCellRenderer, and applyColors then makes the label opaque
 * and paints its background. Any other value gets a plain JLabel of its toString text instead, and
 * setText is overridden so the swatch cell shows no text.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.Status;
import com.l2fprod.common.swing.renderer.ColorCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public final class ColourCellRenderer extends ColorCellRenderer {
	/**
	 * Background for flagged LevelComparable values and for RockRows whose rock level reports
	 * ready; every other swatch sits on white.
	 */
	private static final Color LIGHT_GREY = new Color(0xd4, 0xd4, 0xd4);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Color[] colors = extractColors(value);

		if (colors == null) {
			return createTextLabel(value);
		}

		Color color = colors[0];

		// For a RockRow whose commonClass is null, the swatch colour passed here is null.
		Component component = super.getTableCellRendererComponent(table, color, isSelected,
				hasFocus, row, column);
		applyColors(component, colors);
		return component;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		Color[] colors = extractColors(value);

		if (colors == null) {
			return createTextLabel(value);
		}

		Color color = colors[0];

		Component component = super.getListCellRendererComponent(list, color, index, isSelected,
				cellHasFocus);
		applyColors(component, colors);
		return component;
	}

	private JLabel createTextLabel(Object value) {
		JLabel label = new JLabel(value.toString());
		label.setHorizontalTextPosition(SwingConstants.CENTER);

		return label;
	}

	private void applyColors(Component component, Color[] colors) {
		((JLabel) component).setOpaque(true);

		if (colors == null) {
			component.setBackground(Color.white);
			return;
		}

		Color background = colors[1];
		component.setBackground(background);
	}

	@Override
	public void setText(String text) {
		// Discards whatever text the superclass sets, so the cell shows only the colour.
		super.setText(null);
	}

	/**
	 * Index 0 is the swatch colour and index 1 the background; null means the value is none of the
	 * three handled types, which makes both renderer methods fall back to a text label.
	 */
	private Color[] extractColors(Object value) {
		if (value instanceof LevelComparable) {
			Color[] result = new Color[2];
			result[0] = ((LevelComparable) value).level.getColour();
			result[1] = ((LevelComparable) value).flagged ? LIGHT_GREY : Color.white;
			return result;
		}

		if (value instanceof RockRow) {
			RockRow row = (RockRow) value;
			Status status = row.commonClass();
			boolean existing = row.getRockLevel().isReady();

			Color[] result = new Color[2];
			result[0] = status != null ? status.getColour() : null;
			result[1] = existing ? LIGHT_GREY : Color.white;
			return result;
		}

		if (value instanceof Status) {
			Color[] result = new Color[2];
			result[0] = ((Status) value).getColour();
			result[1] = Color.white;
			return result;
		}

		return null;
	}

}
