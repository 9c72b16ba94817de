/*
 * Writes a block of display settings as one named section through the shared AbstractWriter.
 * Integer fields and bound values are written under keys from a string table, then the unit
 * system's enum name, then a nested section holding one range per property type. Every section is
 * closed in a finally block, so the writer's nesting stays balanced even when a write throws.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;

import java.util.Map;

class PropertiesXmlWriter extends ParamWriter {
	public PropertiesXmlWriter(AbstractWriter out) {
		super(out);
	}

	public void writeWell(PropertyDisplaySettings properties) {
		// The order of the calls below sets the order of keys in the output.
		openSection(strings[8]);
		try {
			writeInteger(strings[4], properties.leftOffset);
			writeInteger(strings[11], properties.topOffset);
			writeInteger(strings[1], properties.trackWidth);
			writeBindingValue(strings[2], (ValueWrapper) properties.visible);
			writeBindingValue(strings[9], (ValueWrapper) properties.showLegend);
			writeBindingValue(strings[10], (ValueWrapper) properties.showGrid);
			writeBindingValue(strings[14], (ValueWrapper) properties.hidden);
			writeBindingValue(strings[12], (ValueWrapper) properties.inverted);
			writeBindingValue(strings[5], (ValueWrapper) properties.locked);
			writeInteger(strings[6], properties.maxPoints);
			writeBindingValue(strings[0], (ValueWrapper) properties.smoothing);
			writeBindingValue(strings[13], (ValueWrapper) properties.dirty);
			writeBindingValue(strings[7], (ValueWrapper) properties.antialiased);
			// The unit system is stored by enum constant name, so renaming a constant changes the
			// written value.
			writePair(strings[3], ((DisplaySettings) properties.unitSystem.getValue())
					.name());
			writeCurves(properties.getRanges());
		} finally {
			closeSection();
		}
	}

	/**
	 * Keys must be PropertyType values and values must be ObservableValue instances wrapping a
	 * Range2, or the casts throw. Each range is written under its property's enum name, in the
	 * map's own iteration order. An empty map still gives an empty section.
	 */
	private void writeCurves(Map map) {
		openSection(strings[15]);
		try {
			for (Object o : map.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				PropertyType p = (PropertyType) entry.getKey();
				writeRange(p.name(), (Range2) ((ObservableValue)entry.getValue()).getValue());
			}
		} finally {
			closeSection();
		}
	}

	private static String[] strings = new String[] {
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")) };
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 'J';
		return chars;
	}

	private static String decryptToString(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++)
			chars[i] ^= i % 5 == 0 ? 31 : i % 5 == 1 ? 25 : i % 5 == 2 ? 'P' : i % 5 == 3 ? 's' : 'J';
		return new String(chars).intern();
	}

}
