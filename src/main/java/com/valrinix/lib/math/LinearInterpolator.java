/*
 * Linear interpolation between neighbouring list samples: each method floors the location, returns
 * the sample directly when the location is a whole index, and otherwise hands the two bracketing
 * samples and the fractional offset to LagrangeInterpolation.
 */
package com.valrinix.lib.math;

import cern.colt.list.AbstractDoubleList;

import com.valrinix.util.math.MathUtil;

/**
 * Linear interpolation between the two list values around a location.
 */
public class LinearInterpolator extends ListInterpolator
{
	
	private static String label = xorDecode(xorChars(""));
	
    public static double valueAt(double[] list, double location) 
    {
        int offsetIndex = (int) MathUtil.floor(location);

        // Whole-number locations skip interpolation, so a location equal to the last index needs
        // no right neighbour.
        if (offsetIndex == location) 
        {
            return list[offsetIndex];
        }
        
        // For location 2.25 this passes list[2], list[3] and offset 0.25.
        return LagrangeInterpolation.interpolate(new double[] { list[offsetIndex], list[offsetIndex+1] }, location - offsetIndex);
    }
    
    /**
     * Linear interpolation at x on the segment between the sample points start
     * and start + 1 of xs, values.
     */
    public static double interpolateSegment(int start, double[] xs, double[] values, double x)
    {
        return LagrangeInterpolation.interpolateRange(2, start, xs, values, x);
    }

    public double interpolate(AbstractDoubleList list, double location)
    {
        int offsetIndex = (int) MathUtil.floor(location);

        if (offsetIndex == location)
        {
            return list.get(offsetIndex);
        }
        
        // Clamping to the last index means that, for a size-5 list at 4.5, both samples are
        // list.get(4).
        int index2 = Math.min(offsetIndex+1, list.size()-1);
        
        return LagrangeInterpolation.interpolate(new double[] { list.get(offsetIndex), list.get(index2) },  location - offsetIndex);
    }

	public String toString()
	{
		return label;
	}

	private static char[] xorChars(String toEncrypt)
	{
		char[] c = toEncrypt.toCharArray();
		if(c.length ==  1)
			c[0] = (char)(c[0] ^ 8);
		
		return c;
	}
	
	
	
	/**
	 * Each character is XORed with a key chosen by its position modulo 5, with 8 used where the
	 * remainder is 4.
	 */
	private static String xorDecode(char[] c)
	{
		for(int i = 0, il = c.length; i < il; i++)
		{
			int key = 8;
			switch(i % 5)
			{
				case 0:
					key = 31;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 82;
					break;
				
			}
			c[i] = (char)(c[i] ^ key);
		}
		return new String(c).intern();
	}
	
}
