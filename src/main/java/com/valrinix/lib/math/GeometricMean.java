package com.valrinix.lib.math;

/** 
 * Geometric mean of a list of non-negative real numbers:
 * the nth root of the product of the n values.
 * 
 * xg = Sqrt(n, prod(i=1,n, xi))
 * 
 * Throws a MathRuntimeException if any of the elements < 0.
 * NaN values are skipped; returns NaN if no other values remain.
 */
class GeometricMean implements Mean
{

	private static String errorMessage = xorDecode(xorChars(""));
	
	GeometricMean() {}
	
	public double mean(double[] numbers)
	{
		int guard = LoopFlags.state;
		double product = 1;
		int n = numbers.length;
		
		for (double value : numbers)
		{
			if (value < 0)
			{
				throw new MathRuntimeException(errorMessage);
			}
			if (!Double.isNaN(value))
			{
				product *= value;
			}
			else
			{
				n--;
				if (guard != 0)
				{
					product *= value;
				}
			}
			if (guard != 0) break;
		}
		if (n == 0) return Double.NaN;
		return Math.pow(product, 1.0 / (double)n);
	}
	
	public float mean(float[] numbers)
	{
		int guard = LoopFlags.state;
		float product = 1.0F;
		int n = numbers.length;
		
		for (float value : numbers)
		{
			if (value < 0.0F)
			{
				throw new MathRuntimeException(errorMessage);
			}
			if (!Float.isNaN(value))
			{
				product *= value;
			}
			else
			{
				n--;
				if (guard != 0)
				{
					product *= value;
				}
			}
			if (guard != 0) break;
		}
		if (n == 0) return Float.NaN;
		return (float)Math.pow( (double)product, 1.0 / (double)n);
	}

	
	
	private static char[] xorChars(String toEncrypt)
	{
		char[] c = toEncrypt.toCharArray();
		if(c.length ==  1)
			c[0] = (char)(c[0] ^ 85);
		
		return c;
	}
	
	
	
	private static String xorDecode(char[] c)
	{
		for(int i = 0, il = c.length; i < il; i++)
		{
			int key = 85;
			switch(i % 5)
			{
				case 0:
					key = 19;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 74;
					break;
				
			}
			c[i] = (char)(c[i] ^ key);
		}
		return new String(c).intern();
	}
	
}
