package com.valrinix.util.ui;

import com.valrinix.util.Range2;

import fj.F2;

import java.awt.image.IndexColorModel;

/**
 * Function building a {@link ByteColorMap} from an
 * {@link java.awt.image.IndexColorModel} and a value range.
 */
final class ColorModelFunction
	implements F2
{

	/* 
	 * (non-Javadoc)
	 * 
	 * @see fj.F2#f(java.lang.Object, java.lang.Object)
	 */
	public Object f(Object a, Object b)
	{
		return create(
			(IndexColorModel) a,
			(Range2) b);
	}

	/**
	 * Creates a {@link ByteColorMap} wrapping the color model.
	 * 
	 * @param colorModel
	 *            - the internal {@link IndexColorModel}
	 * @param range
	 *            {@link Range2} of values
	 * @return a {@link ByteColorMap} instance
	 */
	public ByteColorMap create(
		IndexColorModel colorModel, Range2 range)
	{
		return new ColorRange(
			colorModel, (float) range.getMin(), (float) range.getMax());
	}
}
