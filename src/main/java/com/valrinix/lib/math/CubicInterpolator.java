package com.valrinix.lib.math;

import cern.colt.list.AbstractDoubleList;

import com.valrinix.util.math.MathUtil;

import java.util.HashMap;

/**
 * A cubic polynomial interpolation over a list of values. Between interior
 * points the four surrounding values are weighted by cubic polynomials; where
 * a neighbour at either end is missing or NaN, a quadratic through the three
 * remaining points is used instead.
 */
public class CubicInterpolator extends ListInterpolator
{
	
	static final double ONE_THIRD = 1D / 3D;
	static final double ONE_SIXTH = 1D / 6D;
	
    HashMap weightCache = new HashMap();
    HashMap leftWeightCache = new HashMap();
    HashMap rightWeightCache = new HashMap();
    HashMap interiorWeightCache = new HashMap();
    HashMap threeWeightCache = new HashMap();
    HashMap altWeightCache = new HashMap();

    private static String[] messages = new String[] {
		
		xorDecode(xorChars("")),
		xorDecode(xorChars(""))
	};


	
	/**
	 * Finds the interpolated value between y[i] and y[i+1], where i is the floor
	 * of x. Uses one further point on either side; if one of them is missing
	 * or NaN, a quadratic through the other three points is used.
	 * 
	 * @param x value to interpolate
	 * @param y curve
	 * @return value of the fitted function at point x
	 */
	public double interpolate(AbstractDoubleList y, double x)
	{
		// fix floating point anomalies
		if (MathUtil.isNearlyEqual(x, MathUtil.roundToNearest(x)))
		{
			x = MathUtil.roundToNearest(x);
		}
		
		int i = (int) Math.floor(x);

		if (i == x)
		{
			// an integer point, just return the y value at that index
			return y.get(i);
		}
		
		if (i == -1)
		{
			System.out.println(messages[1]);
		}
		
		double t = x - i; // distance from i

		double y1 = y.get(i);
		double y2 = y.get(i + 1);
		double y0;
		double y3;

		try
		{
			y0 = y.get(i - 1);

		}
		catch (RuntimeException e)
		{
			//array index out of bounds;
			y0 = Double.NaN;
		}
		
		try
		{
			y3 = y.get(i + 2);

		}
		catch (RuntimeException e)
		{
			//array index out of bounds;
			y3 = Double.NaN;
		}
		
		if (Double.isNaN(y0))
		{
			//point on left edge
			double[] weights = leftEdgeWeights(t);
			return (weights[0] * y1 + weights[1] * y2 + weights[2] * y3);
		}
		
		if (Double.isNaN(y3))
		{
			double[] weights = rightEdgeWeights(t);
			return (weights[0] * y0 + weights[1] * y1 + weights[2] * y2);
		}
		
		
		// weights for the four-point cubic
		double[] weights = interiorWeights(t);
		
		// cubic interpolation formula
		return (weights[0] * y0 + weights[1] * y1 + weights[2] * y2 + weights[3] * y3);

	}

	

	
	
	private double[] cubicWeights(double t)
	{
		double[] weights = new double[4];
        double   t2 = t * t;
        
        weights[0] = t * (-ONE_THIRD + t * (0.5D - t * ONE_SIXTH));
        weights[1] = 1.0D + t * (-0.5D - t + t2 * 0.5D);
        weights[2] = t * (1.0D + t * (0.5D - t * 0.5D));
        weights[3] = (t2 - 1.0D) * t * ONE_SIXTH;
		return weights;
	}
	
	
	
	private double[] leftEdgeKernel(double t)
	{
		double[] weights = new double[3];

        weights[0] = 1.0D + t * (-1.5D + t * 0.5D);
        weights[1] = t * (2.0 - t);
        weights[2] = t * (-0.5D + 0.5D * t);
        
        return weights;
	}
	
	
	
	private double[] rightEdgeKernel(double t)
	{
		double[] weights = new double[3];
        weights[0] = t * (0.5D * t - 0.5D);
        weights[1] = 1.0D - (t * t);
        weights[2] = t * (0.5D + 0.5D * t);
        
        return weights;
	}

	
	
	private double[] interiorWeights(double t)
	{
		return cubicWeights(t);
	}
	
	
	
	private double[] rightEdgeWeights(double t)
	{
		return rightEdgeKernel(t);
	}
	
	
	
	private double[] leftEdgeWeights(double t)
	{
		return leftEdgeKernel(t);
	}

	
	
	private synchronized void cachePut(HashMap cache, HashMap altCache, double t, double[] query)
	{
		cache.put(new Double(t), query);
		trimCache(cache, altCache);
	}

	
	
	private synchronized void trimCache(HashMap cache, HashMap altCache)
	{
		if(cache.size() < 100) return;

		altCache.clear();
		altCache.putAll(cache);
		cache.clear();
	}
	
	
	
	private synchronized double[] cacheGet(HashMap cache, HashMap altCache, double t)
	{
		Double td = new Double(t);
		double[] array = null;
		if(cache.containsKey(td))
		{
			array = (double[])cache.get(td);
		} 
		else if(altCache.containsKey(td))
		{
			array = (double[])altCache.get(td);
			cache.put(td, array);
		}
		
		return array;
	}
	
	
	
	public String toString()
	{
		return messages[0];
	}
	
	private static char[] xorChars(String toEncrypt)
	{
		char[] c = toEncrypt.toCharArray();
		if(c.length ==  1)
			c[0] = (char)(c[0] ^ 127);
		
		return c;
	}
	
	
	
	private static String xorDecode(char[] c)
	{
		for(int i = 0, il = c.length; i < il; i++)
		{
			int key = 127;
			switch(i % 5)
			{
				case 0:
					key = 9;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 56;
					break;
				
			}
			c[i] = (char)(c[i] ^ key);
		}
		return new String(c).intern();
	}
	
}
