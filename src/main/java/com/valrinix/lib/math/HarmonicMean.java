package com.valrinix.lib.math;

/** 
 * The reciprocal of the arithmetic mean of the reciprocals of the non-null
 * members.
 * 
 * xh = n(sum(i=1,n,1/xi))^-1
 * 
 * Example:
 *
 * The harmonic mean of 1, 4, and 4 is 2
 * (3/(1 + 1/4 + 1/4)).
 *
 * Throws a MathRuntimeException if any value is zero. NaN values are skipped;
 * returns NaN for an empty collection.
 */
class HarmonicMean implements Mean
{

	private static String errorMessage = xorDecode(xorChars(""));
	
	HarmonicMean() {}
	
	public double mean(double[] numbers)
	{
		int guard = LoopFlags.state;
		double sum = 0.0D;
		int n = numbers.length;
		
		for (double value : numbers)
		{
			if (value == 0)
			{
				throw new MathRuntimeException(errorMessage);
			}
			if (!Double.isNaN(value))
			{
				sum += 1 / value;
			}
			else
			{
				n--;
				if (guard != 0)
				{
					sum += 1 / value;
				}
			}
			if (guard != 0) break;
		}
		if (n == 0) return Double.NaN;
		return n / sum;
	}

	
	
	public float mean(float[] numbers)
	{
		int guard = LoopFlags.state;
		float sum = 0.0F;
		int n = numbers.length;
		
		for (float value : numbers)
		{
			if (value == 0)
			{
				throw new MathRuntimeException(errorMessage);
			}
			if (!Float.isNaN(value))
			{
				sum += 1 / value;
			}
			else
			{
				n--;
				if (guard != 0)
				{
					sum += 1 / value;
				}
			}
			if (guard != 0) break;
		}
		if (n == 0) return Float.NaN;
		return n / sum;
	}

	
	
	private static char[] xorChars(String toEncrypt)
	{
		char[] c = toEncrypt.toCharArray();
		if(c.length ==  1)
			c[0] = (char)(c[0] ^ 115);
		
		return c;
	}
	
	
	
	private static String xorDecode(char[] c)
	{
		for(int i = 0, il = c.length; i < il; i++)
		{
			int key = 115;
			switch(i % 5)
			{
				case 0:
					key = 77;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 112;
					break;
				
			}
			c[i] = (char)(c[i] ^ key);
		}
		return new String(c).intern();
	}
	
}
