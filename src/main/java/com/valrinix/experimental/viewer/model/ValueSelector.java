/*
 * A functional-library function that maps a TraceMatch to the one metric chosen by the
 * constructor's MetricType, returned as a Float. A null match yields NaN instead of a value.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

final class ValueSelector
	implements F
{

	public Float selectValue(TraceMatch match)
	{
		if (match == null)
			return Float.valueOf(Float.NaN);
		switch (kind)
		{
		case CrossCorrelation:
			return match.correlation;
		case MisFit:
			return match.misfit;
		case Lag:
			return match.lag;
		case Scale:
			return match.scale;
		case Phase:
			return match.phase;
		case SignalToNoise:
			return match.signalToNoise;
		}
		// Reached only by a kind that no case returns for; the message is the prefix followed by
		// that kind. A null kind throws NullPointerException at the switch instead.
		throw new RuntimeException(prefix + kind);
	}

	@Override
	public Object f(Object obj)
	{
		// Any non-null argument that is not a TraceMatch throws ClassCastException here.
		return selectValue((TraceMatch)obj);
	}

	ValueSelector(MetricType seismickindmap)
	{
		this.kind = seismickindmap;
	}

	final MetricType kind;

	// Single-character strings get their first character flipped before decoding.
	private static char[] xorToChars(String paramString)
	{
		char[] arrayOfChar = paramString.toCharArray();
		if (arrayOfChar.length ==  1) {
			arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x76));
		}
		return arrayOfChar;
	}

	// Decodes a string constant with a rotating five-character XOR key.
	private static String xorDecode(char[] paramArrayOfchar)
	{
		int i = paramArrayOfchar.length;
		for (int k = 0; i > k; k++) {
			paramArrayOfchar[k] = ((char)(paramArrayOfchar[k] ^ "}oObv"
					.charAt(k % 5)));
		}
		return new String(paramArrayOfchar).intern();
	}

	private static String prefix = xorDecode(xorToChars(""));
}
