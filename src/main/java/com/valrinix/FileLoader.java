/*
 * Loads a depth model from a file and reports progress and errors through the owning controller's
 * endValue status text. f adapts loadFile to the function interface. A null file clears the status
 * and yields null. Otherwise the status is set, the lithofluid loader runs with the controller's
 * tolerance, and the status is cleared. An IOException leaves an error status and is rethrown as a
 * ValidationException. The status texts come from texts, which the static initialiser builds once.
 */
package com.valrinix;

import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.util.ValidationException;

import fj.F;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

class FileLoader implements F {

	FileLoader(WellLocationController welllocationcontroller)
	{
		owner = welllocationcontroller;
	}

	public DepthModel loadFile(File file)
	{
		if (file == null)
		{
			owner.endValue.setValue("");
			return null;
		}
		// Keeps the blocking load off the Swing event thread; the check only fires when assertions
		// are enabled for WellLocationController.
		if (!assertionsDisabled && SwingUtilities.isEventDispatchThread())
			throw new AssertionError();
		DepthModel model = null;
		try
		{
			owner.endValue.setValue(texts[1]);
			// The tolerance value must hold a Float or this cast throws a ClassCastException.
			model = WellLocationController.getLithofluid().loadModel(file, false, (Float)owner.tolerance.getValue());
			owner.endValue.setValue("");
		}
		catch (IOException ioexception) {

			// The error status is texts[0] followed by the exception message; it stays showing
			// because the throw skips the clearing call.
			owner.endValue.setValue((new StringBuilder()).append(texts[0]).append(ioexception.getMessage()).toString());
			throw new ValidationException(texts[2], ioexception);
		}
		return model;
	}

	@Override
	public Object f(Object a)
	{
		return loadFile((File)a);
	}

	static final boolean assertionsDisabled;
	final WellLocationController owner;
	private static final String texts[];

	/**
	 * Only a one-character string has its char XORed with 'n' before the key pass; longer strings
	 * pass through unchanged.
	 */
	private static char[] function(String text) { char[] chars = text.toCharArray(); if (chars.length ==  1) { chars[0] = (char) (chars[0] ^ 'n'); } return chars; }

	// XORs each character with a rotating five-character key.
	private static String function(char[] chars) { 
	char[] array = chars;
	int length = array.length;
	for (int i = 0; i < length; ++i) {
			char c = array[i];
			// The key character is chosen by i % 5, so index 6 uses the key's second character;
			// the array is changed in place.
			array[i] = (char) (c ^ ("\177C\030Vn").charAt(i % 5));
		}
		return (new String(array)).intern();
	}
	static 
	{
		
		assertionsDisabled = !WellLocationController.class.desiredAssertionStatus();
		texts = (new String[] {
			function(function("")), function(function("")), function(function(""))
		});
	}
}
