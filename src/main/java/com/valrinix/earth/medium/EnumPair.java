/*
 * Keeps one shared EnumPair for each ordered combination of two MediumType values. of searches the
 * registry and constructs a new pair only when none matches. The private constructor builds the
 * name from both types and the separator, then registers itself under that name. The static fj
 * function objects expose combining, pair conversion, naming and parsing to functional-style
 * callers.
 */
package com.valrinix.earth.medium;

import fj.F;
import fj.F2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EnumPair {

	private static String seperator 	= xorDecode(toXorChars(""));

	private final static Map instances = new HashMap();
	public final static F2 combiner = new EnumPairCombiner();
	public final static F toPairFunction = new EnumPairToPairFunction();

	/**
	 * These pairs are created during class initialisation, so they must stay below seperator and
	 * instances; the constructor reads both, and moving these lines higher would run it before
	 * those fields are set.
	 */
	public static EnumPair nearFar = of(MediumType.near, MediumType.far);
	public static EnumPair interceptGradient = of(MediumType.intercept, MediumType.gradient);

	public static F toNameFunction = new EnumPairNameFunction();
	public static F parserFunction = new EnumPairParserFunction();

	private static String placeholder;

	private final MediumType first;
	private final MediumType second;
	private final String name;

	/**
	 * Scans every registered pair and compares both enum values by reference. Synchronisation
	 * stops two threads from each creating a pair for the same combination; a null type fails in
	 * the constructor's name().
	 */
	public static synchronized EnumPair of(final MediumType first, final MediumType second) {

		for (final Iterator iterator = instances.values().iterator(); iterator.hasNext();) {

			final EnumPair pair = (EnumPair) iterator.next();

			if (pair.first == first && pair.second == second)
				return pair;

		}

		return new EnumPair(first, second);
	}

	private EnumPair(final MediumType first, final MediumType second) {

		this.first = first;
		this.second = second;
		this.name = first.name() + seperator + second.name();

		instances.put(this.name, this);
	}

	public boolean isSame() {

		return this.first.equals(this.second);
	}

	public MediumType getFirst() {

		return this.first;
	}

	public MediumType getSecond() {

		return this.second;
	}

	public String getName() {

		return this.name;
	}

	static MediumType firstOf(final EnumPair pair) {
		return pair.first;
	}

	static MediumType secondOf(final EnumPair pair) {
		return pair.second;
	}

    @Override
    public String toString() {

        return this.name;

    }

	private static char[] toXorChars(final String name) {

		final char[] chars = name.toCharArray();

		if (chars.length == 1)
			chars[0] ^= 40;

		return chars;
	}

	private static String xorDecode(final char chars[]) {

		int j = 0;

		for ( int i = 0, len = chars.length; i < len; i++) {

			j = i % 5;

			chars[i] ^= ( char ) (j == 1 ? 109 : j == 0 ? 54 : j == 2 ? 114 : j == 3 ? 35 : 40);

		}

		return new String(chars).intern();
	}
}
