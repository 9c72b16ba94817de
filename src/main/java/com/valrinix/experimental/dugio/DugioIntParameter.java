/*
 * An integer parameter on a DugioJNI handle that starts at 0 and parses text with
 * Integer.parseInt.
 */
package com.valrinix.experimental.dugio;

public class DugioIntParameter extends AbstractParameter {

	private DugioIntParameter(DugioJNI dugio, String name, int value) {
		super(dugio, name, value);
	}

	public DugioIntParameter(DugioJNI dugio, String name) {
		this(dugio, name, 0);
	}

	protected Integer parseInteger(String string) {
		try {
			return Integer.parseInt(string);
		} catch (NumberFormatException e) {
			// Unparseable or null text returns getValue() instead of throwing.
			return (Integer) getValue();
		}
	}

	@Override
	protected Object parseValue(String value) {
		return parseInteger(value);
	}
}
