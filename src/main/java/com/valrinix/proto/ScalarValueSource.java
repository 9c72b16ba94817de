/*
 * Property source with a depth-independent value and a separate sigma. The value becomes a
 * ConstantValue that is served for any depth, while getScalar reports sigma.
 */
package com.valrinix.proto;

import com.valrinix.util.NumberFormatter2;

import java.util.Formatter;

public class ScalarValueSource implements PropertySource
{
	private final double value;
	private final double sigma;
	private ConstantValue profile;

	public ScalarValueSource(double value)
	{
		// No sigma given means a sigma of zero.
		this(value, 0.0);
	}

	public ScalarValueSource(double value, double sigma)
	{
		this.value = value;
		this.sigma = sigma;
		profile = new ConstantValue(value);
	}

	@Override
	public ScalarFunction getFunction()
	{
		return profile;
	}

	@Override
	public ScalarFunction evaluate(double depth)
	{
		// The depth is ignored because the profile is constant.
		return profile;
	}

	@Override
	public String getLabel()
	{
		return NumberFormatter2.formatValueAuto(value);
	}

	@Override
	public String format(String label0, String label1)
	{
		// The Formatter buffers its output in memory, so both patterns add to the same text and
		// toString returns the two joined.
		Formatter f = new Formatter();
		// Both patterns take the same two labels; the first adds the value and the second adds
		// sigma.
		f.format(strings[0], new Object[] {label0,label1,Double.valueOf(value)});
		f.format(strings[1], new Object[] {label0,label1,Double.valueOf(sigma)});
		return f.toString();
	}

	@Override
	public double getScalar()
	{
		return sigma;
	}

		private static String[] strings;

		private static char[] toScrambled(String v)
	{
		char buf[] = v.toCharArray();
		if (buf.length == 1) buf[0] ^= 0x6d;
		return buf;
	}

	private static String fromScrambled(char[] v)
	{
		for (int i = 0, c = v.length; i < c; i++)
			v[i] ^= ">\177\006\025m".charAt(i % 5);
		return new String(v).intern().intern();
	}

	static
	{
		strings = new String[]
		{
			fromScrambled(toScrambled("")), fromScrambled(toScrambled(""))
		};
	}
}
