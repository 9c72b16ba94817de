/*
 * Holds the five observable settings of one chart entry (label, visibility, color, value and line
 * width) and lets a single listener be added to or removed from all of them at once. The settings'
 * names come from a static string table that is built before any instance exists. The bind methods
 * tie label, color and value to external wrappers.
 */
package com.valrinix.viz;

import com.valrinix.util.Setting;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette;

import java.awt.Color;

import javax.swing.event.ChangeListener;

public class ChartSettings {
	/**
	 * Shared by all instances, so each new ChartSettings takes the palette's next color as its
	 * default.
	 */
	static final ColorSource palette= new HsbPalette();

	public final Setting label= new Setting(strings[3], strings[3]);
	public final Setting visible= new Setting(strings[1], true);
	public final Setting color= new Setting(strings[0], palette.nextColor());
	public final Setting value= new Setting(strings[2], Double.NaN);
	public final Setting lineWidth= new Setting(strings[4], 1f);
	private ChangeListener labelListener;
	private ChangeListener colorListener;
	private ChangeListener valueListener;

	public ChartSettings(final String label, final Color color, final double value) {
		// setValueNotify replaces the field defaults, so the palette color drawn by the field
		// initializer is overridden here.
		this.label.setValueNotify(label);
		this.color.setValueNotify(color);
		this.value.setValueNotify(value);
	}

	/**
	 * Leaves every setting at its field default, including the next palette color.
	 */
	protected ChartSettings() {
	}

	public void bindAll(final ValueWrapper labelValue, final ValueWrapper colorValue, final ValueWrapper valueValue) {
		labelListener= label.bindListener(labelValue);
		colorListener= color.bindListener(colorValue);
		valueListener= value.bindListener(valueValue);
	}

	public void bindValue(final ValueWrapper valueValue) {
		// Overwrites the value listener reference left by an earlier bindAll.
		valueListener= value.bindListener(valueValue);
	}

	public void addListener(final ChangeListener listener) {
		label.addChangeListener(listener);
		visible.addChangeListener(listener);
		color.addChangeListener(listener);
		value.addChangeListener(listener);
		lineWidth.addChangeListener(listener);
	}

	public void removeListener(final ChangeListener listener) {
		// Mirrors addListener; the same listener instance must be passed to detach it from all
		// five settings.
		label.removeChangeListener(listener);
		visible.removeChangeListener(listener);
		color.removeChangeListener(listener);
		value.removeChangeListener(listener);
		lineWidth.removeChangeListener(listener);
	}

	/* -------------- DECODES THE MASKED STRING TABLE -------------- */

	private static char[] xorChars(final String source) {
		final char[] ch= source.toCharArray();
		if (ch.length == 1) {
			ch[0] ^= 26;
		}
		return ch;
	}

	private static String xorToString(final char[] ch) {
		// Each char is XORed in place with a mask picked by its index modulo 5, so the array
		// passed in is modified.
		for (int i= 0, e= ch.length; i < e; i++) {
			int mask= 0;
			switch (i % 5) {
				case 3:
					mask= 0x63;
					break;
				case 2:
					mask= 0x54;
					break;
				case 1:
					mask= 0x10;
					break;
				case 0:
					mask= 109;
					break;
				default:
					mask= 26;
					break;
			}
			ch[i]= (char) (ch[i] ^ mask);
		}

		// Cache the strings and return
		return new String(ch).intern();
	}

	private static String[] strings;
	static {
		strings= new String[]{
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars(""))
		};
	}
}
