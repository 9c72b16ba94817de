/*
 * Float-valued parameter whose text is parsed with Float.parseFloat and written with
 * Float.toString, with a default of 0.
 */
package com.valrinix.experimental.dugio;

public class FloatParameter extends AbstractParameter {

	protected FloatParameter(DugioJNI parent, String name, float defaultValue) {
		super(parent, name, defaultValue);
	}

	public FloatParameter(DugioJNI parent, String name) {
		this(parent, name, 0f);
	}

	/**
	 * Malformed text returns the current value, which leaves the parameter unchanged.
	 */
	protected Float parseFloatOrDefault(String value) {
		try {
			return Float.parseFloat(value);
		} catch ( NumberFormatException e ) {
			return (Float)getValue();
		}
	}

	@Override
	protected Object parseValue(String s) {
		return parseFloatOrDefault(s);
	}
}
