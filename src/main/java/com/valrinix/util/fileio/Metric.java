package com.valrinix.util.fileio;

import java.util.HashMap;
import java.util.Map;

public class Metric {
	private final Key2 key;

	private final Map values;

	final ConfigParser parent;

	public Metric(ConfigParser parent, Key2 key2) {
		super();
		this.parent = parent;
		this.values = new HashMap();
		this.key = key2;
	}

	public void put(CurveKey key, double value) {
		values.put(key, value);
	}

	/**
	 * Get value for a type. If absent, NaN is returned.
	 * 
	 * @param type
	 *            The type desidered.
	 * @return The value, NaN if not found.
	 */
	public Double get(CurveKey type) {
		Double v = (Double) values.get(type);
		if (v == null) {
			v = Double.NaN;
		}
		return v;
	}

	public Key2 getKey() {
		return key;
	}
}
