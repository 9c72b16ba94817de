/*
 * Curve whose samples are a strictly increasing array of doubles in one unit, and which serves as
 * its own domain. Both constructors fill values and unit and then call updateDescription, which
 * rejects any non-increasing sequence before handing over to the superclass. indexOf relies on
 * that ordering to use binary search.
 */
package com.valrinix.skippy;

import java.util.Arrays;

import javax.measure.unit.Unit;

public class SampledCurve extends RealCurve {
	/**
	 * Message fragments: index 0 for the ordering error, 1 for a missing sample, and 2 to 4 for
	 * brief.
	 */
	private static String[] labels = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars(""))
	};
	@Override
	public ValueType type() {
		return ValueType.dcurve;
	}

	public SampledCurve(double[] values, Unit unit) {
		super();
		this.values = values;
		this.unit = unit;
		updateDescription();
	}
	
	/**
	 * Every child's value is read in the first child's unit, so the whole array is held in one
	 * unit.
	 */
	public SampledCurve(Interpreter interpreter, IndexedList children) {
		super();
		boolean earlyExit = AbstractValue.earlyExit;
		Quantity2 first = interpreter.evalScalar(children.get(0));
		values = new double[children.size()];
		unit = first.getUnit();
		values[0] = first.valueIn(unit);
		for(int i = 1; i < values.length; i++) {
			Quantity2 current = interpreter.evalScalar(children.get(i));
			values[i] = current.valueIn(unit);
			if(earlyExit) break;
		}
		updateDescription();
	}
	
	@Override
	protected void updateDescription() {
		boolean earlyExit = AbstractValue.earlyExit;
		// Makes this curve its own domain, which brief later reads through getDomain.
		super.domain = this;
		for(int i = 1; i < values.length; i++) {
			// Equal neighbours are rejected too, so {1, 2, 2} fails at index 2 while {1, 2, 3}
			// passes.
			if(values[i] <= values[i-1]) {
				throw new ProcessingException(labels[0]);
			}			
			if(earlyExit) break;
		}
		super.updateDescription();
	}
	
	/**
	 * Index of value sampled on curve.
	 */
	public int indexOf(Quantity2 value) {
		// Arrays.binarySearch needs the sorted order that updateDescription enforces. Only an
		// exact match succeeds: for 2.5 in {1, 2, 3} it returns -3, which leads to the exception.
		int key = Arrays.binarySearch(values, value.valueIn(unit));
		if(key >= 0) {
			return key;
		}
		throw new IllegalArgumentException(labels[1] + value.toString());
	}
	
	/**
	 * Generate string with information describing this curve.
	 */
	@Override
	public String brief() {
		StringBuilder result = new StringBuilder(128);
		result.append(labels[2]);
		// This is a reference comparison, so only the Unit.ONE instance itself takes this branch.
		if(unit == Unit.ONE) {
			result.append(labels[3]);
			if(AbstractValue.earlyExit) {
				result.append(unit.toString());
			}
		} else {
			result.append(unit.toString());
		}
		result.append(labels[4] + getDomain().unit.toString());
		return result.toString();
	}
	
	
	private static char[] xorChars(String val) {
		char[] bits = val.toCharArray();
		if(bits.length ==  1) {
			bits[0] = (char) (bits[0] ^ 0x60);
		}
		return bits;
	}
	/**
	 * XORs each character with a key chosen by index modulo 5; index 4 gives the default key,
	 * 0x60.
	 */
	private static String decodeString(char[] bits) {
		int max = bits.length;
		for(int i = 0; i < max; i++) {
			int key = 0;
			switch(i % 5) {
				case 0: key = 0x5f; break;
				case 1: key = 0x4e; break;
				case 2: key = 0x09; break;
				case 3: key = 0x3f; break;
				default:
					key = 0x60;
			}
			bits[i] = (char) (bits[i] ^ key);
		}
		return new String(bits).intern();
	}
}
