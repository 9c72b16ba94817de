/*
 * Defines a model attribute that combines the three AVO settings resolved from the viewer model
 * into one value. It does this with a sample-sum function built with a number read from the
 * owner's name value. All three settings are resolved and then zipped together, and the
 * attribute's name is a constant fixed at class load.
 */
package com.valrinix;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class AvoCombinedAttribute extends ModelAttribute
{

	public AvoCombinedAttribute()
	{
	}

	@Override
	public String getName()
	{
		return attributeName;
	}

	@Override
	public ValueWrapper getValue(SeismicViewerModel viewModel)
	{
		// Read on every call, so the sum uses the current value.
		double d = getOwner(viewModel).getName().getValue();
		return Thunk.defaultOptions().zip3Uncurried(resolve(viewModel, com.valrinix.earth.seismic.Settings.AVO0), resolve(viewModel, com.valrinix.earth.seismic.Settings.AVO1), resolve(viewModel, com.valrinix.earth.seismic.Settings.AVO2), new SampleSumFunction(this, d));
	}

	private static final String attributeName;

	private static char[] function(String text) { char[] chars = text.toCharArray(); if (chars.length ==  1) { chars[0] = (char) (chars[0] ^ '1'); } return chars; }

	// XORs each character with a rotating five-character key.
	private static String function(char[] chars) { 
	char[] array = chars;
	int length = array.length;
	for (int i = 0; i < length; ++i) {
			char c = array[i];
			array[i] = (char) (c ^ ("<\031O`1").charAt(i % 5));
		}
		return (new String(array)).intern();
	}
	static 
	{
		
		attributeName = function(function(""));
	}
}
