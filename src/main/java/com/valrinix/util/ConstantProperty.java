package com.valrinix.util;

/**
 * A property whose value never changes: a fixed source for bindings that
 * expect a {@link ValueWrapper}.
 */
public class ConstantProperty extends ValueWrapper {

	/** The constant null, under the default name. */
	public static final ConstantProperty nullValue = new ConstantProperty((Object) null);
	public static final ConstantProperty trueValue = new ConstantProperty(Boolean.TRUE);
	public static final ConstantProperty falseValue = new ConstantProperty(Boolean.FALSE);

	private final Object value;

	public ConstantProperty(Object value) {
		super(null);
		this.value = value;
	}

	public ConstantProperty(String name, Object value) {
		super(name);
		this.value = value;
	}

	/** A constant under the default name. */
	public static ConstantProperty unnamed(Object value) {
		return new ConstantProperty(value);
	}

	public static ConstantProperty of(Object value) {
		return new ConstantProperty(value);
	}

	public static ConstantProperty withName(String name, Object value) {
		return new ConstantProperty(name, value);
	}

	/** The constant null. */
	public static ConstantProperty getNull() {
		return nullValue;
	}

	/** The constant null (no value). */
	public static ConstantProperty getEmpty() {
		return nullValue;
	}

	@Override
	public Object getValue() {
		return value;
	}
}
