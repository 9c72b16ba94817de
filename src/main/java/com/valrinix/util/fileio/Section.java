/*
 * Holds one config section: text values by key, numeric values grouped into one Metric per Key2
 * and then by CurveKey, and a unit type. putValue sends the unit key to setUnit, a key that
 * Key2.valueOf accepts to putNumber with a fixed second key, and any other key to the text map.
 * putNumber parses the value and stores it through setNumber, which creates each Metric on first
 * use. A bad number or unit raises ValidationException, while unknown keys in putNumber are only
 * logged at fine level and dropped.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ValidationException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Section {
	private final Map values;

	private final String name;

	private final Map numbers;

	private SectionType unit;
	
	final ConfigParser parent;

	public Section(ConfigParser parent, String name) {
		super();
		this.parent = parent;
		values = new HashMap();
		numbers = new HashMap();
		unit = SectionType.none;
		this.name = name;
		// A section with this one name starts with the unit type instead of none.
		if (strings[4].equals(name)) {
			unit = SectionType.unit;
		}
	}

	public void putValue(String key, String value) {
		// The unit key is matched ignoring case and never lands in the text map.
		if (key.equalsIgnoreCase(strings[3])) {
			setUnit(value);
			return;
		}

		try {
			// When valueOf throws IllegalArgumentException for an unknown name, the catch below
			// stores the text value instead.
			Key2 k = Key2.valueOf(key);
			if (k != null) {
				putNumber(key, strings[2], value);
				return;
			}
			values.put(key, value);
		} catch (IllegalArgumentException iae) {
			values.put(key, value);
		}
	}

	public void putNumber(String key1, String key2, String value) {
		try {
			// The NumberFormatException catch must come first because it is a subclass of
			// IllegalArgumentException; so a bad number becomes a ValidationException, while an
			// unknown key is only logged.
			final Double x = Double.parseDouble(value);
			setNumber(Key2.valueOf(key1.toLowerCase()), CurveKey.valueOf(key2.toLowerCase()), x);
		} catch (NumberFormatException nfe) {
			throw new ValidationException(strings[6] + value
					+ "");
		} catch (IllegalArgumentException iae) {
			ConfigParser.getLogger().fine(
					strings[7] + key1 + strings[5] + key2
							+ strings[5] + value
							+ "");	
		}
	}
	
	/**
	 * A repeated key pair overwrites the earlier value; for example, 1.5 then 2.0 for the same
	 * pair leaves 2.0.
	 */
	public void setNumber(Key2 key1, CurveKey key2, Double value) {
		Metric pair = (Metric) numbers.get(key1);
		if (pair == null) {
			pair = new Metric(parent, key1);
			numbers.put(key1, pair);
		}
		pair.put(key2, value.doubleValue());
	}

	public Collection getKeys() {
		return values.keySet();
	}

	public String getValue(String key) {
		return (String) values.get(key);
	}

	public String getName() {
		return name;
	}

	public Metric getSeries(Key2 dim) {
		return (Metric) numbers.get(dim);
	}

	public Collection getAllSeries() {
		return numbers.values();
	}

	public SectionType getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		// An unknown unit name becomes a ValidationException that includes the given text, and the
		// current unit is left unchanged.
		try {
			SectionType t = SectionType.valueOf(unit);
			if (t == null) {
				t = SectionType.none;
			}
			this.unit = t;
		} catch (IllegalArgumentException iae) {
			// didn't work, throw exception (unchecked)
			throw new ValidationException(strings[1] + unit
					+ strings[0]);
		}
	}
	private static String[] strings = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			};

	private static char[] decodeChars(String input) {
		final char[] chars = input.toCharArray(); 
		if (chars.length == 1) {
			chars[0] ^= 24;
		}
		return chars;
	}
	
	/**
	 * XORs each char with one of five fixed values chosen by index mod 5, then interns the result;
	 * decodeChars first applies the fifth value to a one-char input.
	 */
	private static String decodeString(char[] chars) {
		final int len = chars.length;
		for (int i=0; i < len; i++)
			switch(i % 5) {
                case 0 : chars[i] = (char)(chars[i] ^ 45); break;
                case 1 : chars[i] = (char)(chars[i] ^ 60); break;
                case 2 : chars[i] = (char)(chars[i] ^ 99); break;
                case 3 : chars[i] = (char)(chars[i] ^ 3); break;
                default : chars[i] = (char)(chars[i] ^ 24); 
			}
		return new String(chars).intern();
	}
}
