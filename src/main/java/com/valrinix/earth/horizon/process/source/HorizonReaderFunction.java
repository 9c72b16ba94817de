/*
 * Bivariate function that samples a property map read from a file path. The map is read on the
 * first evaluate call and then cached, so construction does no IO and a bad path only shows up
 * once the function is evaluated. The path is also what FunctionListPanel reads back through
 * getPath and what toString appends.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyMapIo;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.IOException;

public class HorizonReaderFunction implements BivariateFunction {

	/**
	 * Null until the first successful load in evaluate.
	 */
	private PropertyMap2 propertyMap;

	private String path;

	public HorizonReaderFunction(final String path) {
		this.path = path;
	}

	private void loadPropertyMap() {
		try {
			propertyMap = PropertyMapIo.getInstance().readFile(path);
		} catch (final IOException te) {
			// The IOException is wrapped in a ValidationException whose message ends with the
			// path; this must be unchecked, since evaluate declares nothing. propertyMap stays
			// null, so the next evaluate tries to read the file again.
			throw new ValidationException(strings[1] + path, te);
		}
	}

	public double evaluate(final double x, final double y) {
		if (propertyMap == null) {
			loadPropertyMap();
		}
		// x and y are passed to valueAt as a two-element coordinate array in that order.
		return propertyMap.valueAt(new double[] { x, y });
	}

	public String getPath() {
		return path;
	}

	/**
	 * Memento for this function, taken from Memento.getForInstance and cast to its concrete type;
	 * getMemento_2 returns it unchanged.
	 */
	public HorizonReaderFunction$HorizonReaderFunctionMemento getHorizonReaderMemento() throws SerialisationException {
		return (HorizonReaderFunction$HorizonReaderFunctionMemento) Memento.getForInstance(this,
				HorizonReaderFunction$HorizonReaderFunctionMemento.class);
	}

	public Memento getMemento_2() throws SerialisationException {
		return getHorizonReaderMemento();
	}

	/**
	 * Keys for this class's string table; a one-character input gets an extra XOR with 108.
	 */
	private static char[] xorChars(final String str) {
		char[] arr = str.toCharArray();
		if (arr.length == 1) {
			arr[0] ^= 108;
		}
		return arr;
	}

	private static String decodeString(final char[] arr) {
		for (int max = arr.length, i = 0; max > i; ++i) {
			final char curChar = arr[i];
			final int xor;
			switch (i % 5) {
				case 0:
					xor = 49;
					break;
				case 1:
					xor = 12;
					break;
				case 2:
					xor = 124;
					break;
				case 3:
					xor = 26;
					break;
				case 4:
				default:
					xor = 108;
			}
			arr[i] = (char) (curChar ^ xor);
		}
		return new String(arr).intern();
	}

	@Override
	public
	String toString() {
		return strings[0] + path;
	}

	private static String[] strings = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")) };
}
