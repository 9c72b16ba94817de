/*
 * Holds eleven fixed booleans read through getters, with three shared presets built in the static
 * initializer. The public eleven-argument constructor takes its parameters in the order f2, f3,
 * f10, f4, f5, f1, f6, f7, f8, f9, f11, not by field number, and every shorter constructor routes
 * through it.
 */
package com.valrinix.util.ui;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * Immutable set of display flags.
 */
public class DisplayFlags {

	public static final DisplayFlags ALL;
	public static final DisplayFlags FIRST_ONLY;
	public static final DisplayFlags LAST_ONLY;

	static {
		// Through the six-argument constructor, ALL sets flag1, flag2, flag3, flag4, flag5 and
		// flag10 and leaves the other five false; FIRST_ONLY sets only flag2, and LAST_ONLY sets
		// only flag11.
		ALL = new DisplayFlags(true, true, true, true, true, true);
		FIRST_ONLY = new DisplayFlags(true, false, false, false,
				false, false);
		LAST_ONLY = new DisplayFlags(true);
	}

	private final boolean flag1;
	private final boolean flag2;
	private final boolean flag3;
	private final boolean flag4;
	private final boolean flag5;
	private final boolean flag6;
	private final boolean flag7;
	private final boolean flag8;
	private final boolean flag9;
	private final boolean flag10;
	private final boolean flag11;

	/**
	 * Its six values land, in order, in flag2, flag3, flag10, flag4, flag5 and flag1; flag6 to
	 * flag9 and flag11 are false.
	 */
	private DisplayFlags(boolean f2, boolean f3, boolean f4, boolean f5,
			boolean f6, boolean f7) {
		this(f2, f3, f4, f5, f6, f7, false, false, false, false, false);
	}

	private DisplayFlags() {
		this(true, true, true, true, true, true);
	}

	/**
	 * Constructs display flags with given values.
	 */
	public DisplayFlags(boolean f2, boolean f3, boolean f10,
			boolean f4, boolean f5, boolean f1,
			boolean f6, boolean f7, boolean f8, boolean f9, boolean f11) {
		flag6 = f6;
		flag2 = f2;
		flag3 = f3;
		flag4 = f4;
		flag5 = f5;
		flag1 = f1;
		flag7 = f7;
		flag8 = f8;
		flag9 = f9;
		flag10 = f10;
		flag11 = f11;
	}

	/**
	 * Constructs display flags with only the last flag up and others down;
	 * the argument is not used.
	 */
	public DisplayFlags(boolean f1) {
		this(false, false, false, false, false, false, false, false, false, false, true);
	}

	/**
	 * flag1 comes from the sixth argument of the eleven-argument constructor.
	 */
	public boolean getFlag1() {
		return flag1;
	}

	public boolean getFlag2() {
		return flag2;
	}

	public boolean getFlag3() {
		return flag3;
	}

	public boolean getFlag10() {
		return flag10;
	}

	public boolean getFlag4() {
		return flag4;
	}

	public boolean getFlag5() {
		return flag5;
	}

	public boolean getFlag6() {
		return flag6;
	}

	public boolean getFlag7() {
		return flag7;
	}

	public boolean getFlag8() {
		return flag8;
	}

	public boolean getFlag9() {
		return flag9;
	}

	public boolean getFlag11() {
		return flag11;
	}

	@Override
	public String toString() {
		// Reflection lists every field with its value, so the output follows the fields without
		// any edit here.
		return ReflectionToStringBuilder.toString(this);
	}
}
