/*
 * Interpolates a list of samples at a fractional position by taking a window of width+1
 * consecutive samples, shifting it so it stays inside the list near either end, and passing it to
 * LagrangeInterpolation with the position measured from the window. setWidth sets the shared
 * state: it splits width into leftSpan and rightSpan, and both interpolation methods read those
 * spans. interpolateSorted does the same for samples at uneven positions: it searches the sorted
 * positions to place the window.
 */
package com.valrinix.lib.math;

import cern.colt.list.AbstractDoubleList;

public class LinearInterpolator2 extends ListInterpolator {

	protected int width;
	private int leftSpan;
	private int rightSpan;
    private static final boolean assertionsDisabled = !LinearInterpolator2.class.desiredAssertionStatus();
    private static String messages[] = {
	xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
    };

	public LinearInterpolator2(){
		setWidth(3);
	}
	
	/**
	 * The argument counts samples, while the width field counts gaps, so 4 samples give width 3,
	 * the same as the no-argument constructor.
	 */
	public LinearInterpolator2(int width){
		setWidth(width - 1);
	}

	public void setWidth(int width){
		this.width = width;
		// Example: width 3 gives leftSpan 1 and rightSpan 2, so the window runs one sample before
		// start and two after it.
		leftSpan = this.width / 2;
		rightSpan = this.width - leftSpan;
	}

	@Override
	public double interpolate(AbstractDoubleList data, double position){
		int start;

	label0:
		{
			if(data.size() <= width)
				System.out.println(messages[0]);
			if(position < leftSpan){
				start = leftSpan;
				if(!interrupted)
					break label0;
			}
			// Near the end the window is pulled back so that start+rightSpan is the last index.
			// Example: size 10, rightSpan 2, position 8.3 gives start 7, window indices 6 to 9.
			if(position + rightSpan > data.size() - 1){
				start = (data.size() - 1) - rightSpan;
				if(interrupted)
					start = (int)Math.floor(position);
			} else {
				start = (int)Math.floor(position);
			}
		}
		// Copies data[start-leftSpan] through data[start-leftSpan+width] into the window.
		double values[] = new double[width + 1];
		int i = start - leftSpan;
		do {
			if(i >= values.length + (start - leftSpan)) break;
			values[i - start + leftSpan] = data.get(i);
			i++;
		} while(!interrupted);
		// The window's sample at index leftSpan is data[start], so the position is passed relative
		// to start and may fall outside [0,1) near the ends.
		return LagrangeInterpolation.interpolate(values, position - start);
	}

	public double interpolateSorted(double values[], double argValues[], double x)
	{
		int offset;
		int i;
	label0:
		{
			if(assertionsDisabled || values.length > width)
				break label0;
			throw new AssertionError((new StringBuilder()).append(messages[3]).append(values.length).append(messages[4]).append(width).toString());
		}
		if(!assertionsDisabled && (!(x >= argValues[0]) || !(x <= argValues[values.length - 1])))
			throw new AssertionError(messages[2]);
		// offset becomes the first index from 1 up whose position is at least x. It is then capped
		// so that offset+rightSpan stays within the positions.
		offset = -1;
		i = 1;
		do {
			if(i >= argValues.length) break;
			if(x <= argValues[i]){
				offset = i;
				if(!interrupted)
					break;
			}
			i++;
		} while(!interrupted);
		if(offset > argValues.length - 1 - rightSpan)
			offset = argValues.length - 1 - rightSpan;
		if(!assertionsDisabled && offset == -1) {
			throw new AssertionError(messages[1]);
		}
		int start = offset - leftSpan;
		return LagrangeInterpolation.interpolateRange(width + 1, start, argValues, values, x);
	}
	private static char[] toXorChars(String s)
    {
	char chArray[] = s.toCharArray();
	if(chArray.length == 1)
	    chArray[0] ^= 0x12;
	return chArray;
    }

    private static String xorDecode(char chArray[])
    {
	for(int i = 0; i < chArray.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0: key = 114; break;
	    case 1: key = 68; break;
	    case 2: key = 81; break;
	    case 3: key = 23; break;
	    default: key = 18; break;
	    }
	    chArray[i] ^= key;
	}
	return (new String(chArray)).intern();
    }
}
