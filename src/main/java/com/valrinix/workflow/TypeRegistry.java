/*
 * Keeps a two-way lookup between paired strings and builds workflow objects by reflection from a
 * class name. A static initializer runs once, when the class is first loaded, and passes every
 * string through prepareChars and then decryptString before storing each pair in both maps, so
 * encodeName and decodeName always read fully built tables. The three factory methods do not touch
 * the maps: each loads a class with Class.forName, calls either its no-argument constructor or one
 * taking a WorkflowCaretaker, casts the object, and returns null when a caught reflection
 * exception occurs, so callers must check for null.
 */
package com.valrinix.workflow;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class TypeRegistry {
	/**
	 * Maps the first string of each pair to its second and is read only by decodeName; if two
	 * pairs share a first string, the later put wins.
	 */
	private static final Map encodedToName = new HashMap();
	/**
	 * Reverse of encodedToName; duplicates among second strings also let the later pair win, so
	 * the two maps are exact inverses only when no string repeats in either column.
	 */
	private static final Map nameToEncoded = new HashMap();

	/**
	 * Looks up the first string of the pair whose second string equals name, or returns null when
	 * no pair has it; no null key is ever stored, so a null argument also yields null.
	 */
	public static String encodeName(String name) {
		return (String)nameToEncoded.get(name);
	}

	/**
	 * Looks up the second string of the pair whose first string equals name, with the same null
	 * rule as encodeName.
	 */
	public static String decodeName(String name) {
		return (String)encodedToName.get(name);
	}

	/**
	 * Needs a no-argument constructor reachable from here; a loaded class that is not a
	 * ResultListener throws ClassCastException from the cast, which is not caught and reaches the
	 * caller.
	 */
	public static ResultListener createComponent(String className) {
		ResultListener result = null;
		try {
			// Class.forName uses this class's loader and initializes the loaded class, so its
			// static initializers run here and their failures surface as unchecked errors.
			Class clazz = Class.forName(className);
			result = (ResultListener)clazz.newInstance();
		}
		catch(ClassNotFoundException e) {
			System.out.println(e);
		}
		catch(InstantiationException e) {
			System.out.println(e);
		}
		catch(IllegalAccessException e) {
			System.out.println(e);
		}

		return result;
	}

	/**
	 * Passes context unchanged, null included, to the constructor; an exception thrown inside that
	 * constructor arrives wrapped in InvocationTargetException, is printed, and leaves the result
	 * null.
	 */
	public static WorkflowInstance createWithContext(String className, WorkflowCaretaker context) {
		WorkflowInstance result = null;
		try {
			Class clazz = Class.forName(className);
			
			// getConstructor finds only public constructors whose single parameter is declared
			// exactly as WorkflowCaretaker, so one declared with a supertype or subtype of it is
			// not matched.
			Constructor constructor = clazz.getConstructor(new Class[] {  WorkflowCaretaker.class });
			
			result = (WorkflowInstance)constructor.newInstance(new Object[] { context });
		}
		catch(ClassNotFoundException e) {
			System.out.println(e);
		}
		catch(InstantiationException e) {
			System.out.println(e);
		}
		catch(IllegalAccessException e) {
			System.out.println(e);
		}
		catch(NoSuchMethodException e) {
		}
		catch(InvocationTargetException e) {
			System.out.println(e);
		}

		return result;
	}

	/**
	 * Same steps as createComponent but casts to WorkflowInstance, so a class of another type
	 * throws an uncaught ClassCastException.
	 */
	public static WorkflowInstance createHandler(String className) {
		WorkflowInstance result = null;
		try {
			Class clazz = Class.forName(className);
			result = (WorkflowInstance)clazz.newInstance();
		}
		catch(ClassNotFoundException e) {
			System.out.println(e);
		}
		catch(InstantiationException e) {
			System.out.println(e);
		}
		catch(IllegalAccessException e) {
			System.out.println(e);
		}

		return result;
	}

	// Fills both lookup tables from the pairs of encoded and plain names.
	static {
		// The maps are declared above this block, so their initializers have already run and they
		// are non-null here; every row is decoded while the array is built, before the first put.
		for (String[] pair : new String[][] {
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) },
				{ decryptString(prepareChars("")), decryptString(prepareChars("")) }
		}) {
			// Column 0 is the key here and column 1 the value, while the next line swaps them;
			// reversing either order would make encodeName and decodeName return the wrong side.
			encodedToName.put(pair[0], pair[1]);
			nameToEncoded.put(pair[1], pair[0]);
		}
	}

	// First step of decoding a string constant.
	private static char[] prepareChars(String source) {
		// toCharArray returns a new array, so the in-place changes here and in decryptString never
		// alter the source string.
		char[] chars = source.toCharArray();

		// Only one-character input gets this extra step; for it, position 0 ends up XORed with
		// 0x53 here and then with 109 in decryptString, while empty and longer inputs pass through
		// unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x53;
		}

		return chars;
	}

	// XORs each character with a repeating five-value key.
	private static String decryptString(char[] chars) {
		// The key slot is i % 5, so positions 0, 5, 10 use 109, positions 1 and 6 use 83, position
		// 2 uses 21, position 3 uses 110, and position 4 reaches default with 83; i is never
		// negative, so default only covers remainder 4.
		for (int i = 0, len = chars.length; i < len; i++) {
			char b = '\0';

			switch (i % 5) {
				case 0:
					b = 109;
					break;

				case 1:
					b = 83;
					break;

				case 2:
					b = 21;
					break;

				case 3:
					b = 110;
					break;

				default:
					b = 83;
					break;
			}

			// The compound assignment narrows the XOR result back to char; because XOR undoes
			// itself, running the same key over the output would restore the input.
			chars[i] ^= b;
		}

		// intern returns the canonical instance, so equal decoded strings share one object; the
		// maps still compare keys with equals, not identity.
		return new String(chars).intern();
	}
}
