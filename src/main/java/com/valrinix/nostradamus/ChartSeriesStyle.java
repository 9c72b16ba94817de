/*
 * Holds the observable display settings of one chart series (enabled, label, color, visibility,
 * opacity and highlight) and exposes them through StyledItem. getValue and setValue read and write
 * the opacity, and the enabled property backs isEnabled and setEnabled. The setters go through
 * setValueNotify, so observers of each property are told about changes. A style built without a
 * color draws one from a palette shared by all instances.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.StyledItem;

import java.awt.Color;

/**
 * Series runtime parameters.
 */
public class ChartSeriesStyle implements StyledItem {


	final public ObservableValue enabled = new ObservableValue(strings[0], Boolean.TRUE);
	final public ObservableValue label = new ObservableValue(strings[1]);
	/**
	 * Series color for rendering.
	 */
	final public ObservableValue color = new ObservableValue(strings[2], Color.BLUE);
	final public ObservableValue visible = new ObservableValue(strings[3], Boolean.TRUE);
	/**
	 * Series opacity.
	 */
	final public ObservableValue opacity = new ObservableValue(strings[4], 0.0);
	public final ObservableValue highlighted = new ObservableValue(strings[5], Boolean.FALSE);

	final public String name;

	public ChartSeriesStyle(String name, Color color) {
		this.name = name;
		// The given color replaces the BLUE default through setValueNotify, so the color property
		// ends up holding whatever color was passed in.
		this.color.setValueNotify(color);
	}

	public ChartSeriesStyle(String name) {
		// Without an explicit color, each new style takes the next color from the single static
		// palette, in the order the styles are created.
		this(name, palette.nextColor());
	}

	@Override
	public double getValue() {
		// Opacity starts at 0.0, so this returns 0.0 until setValue is called; the cast expects
		// the property to hold a Double.
		return (Double) opacity.getValue();
	}

	@Override
	public boolean isEnabled() {
		return (Boolean) enabled.getValue();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled.setValueNotify(enabled);
	}

	@Override
	public void setValue(double v) {
		this.opacity.setValueNotify(v);
	}

	public ObservableValue getColorProperty() {
		return color;
	}

	/**
	 * One palette is shared by every instance.
	 */
	static ColorSource palette = new HsbPalette();
	public static int instanceCount;

	static private String[] strings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 35);
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0, max = chars.length; i < max; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	@Override
	public ValueWrapper getSetting() {
		// Returns a new constant true wrapper, not one of this series' properties.
		return ConstantProperty.unnamed(true);
	}

	@Override
	public ValueWrapper getDefaultSetting() {
		// The default setting is the live color property itself, so changing it changes this
		// series' color.
		return getColorProperty();
	}
}
