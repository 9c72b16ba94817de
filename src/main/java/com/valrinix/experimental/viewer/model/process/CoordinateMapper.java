/*
 * Maps a vertical position to a 2D point: y is rounded to a sample index, the sampling series
 * turns that index into a value, and the SeismicLine converter turns the value into a point. The
 * double and float variants follow the same path and never read x.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.Polyline;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.Point2D;

class CoordinateMapper extends Polyline
{
	final SeismicLine converter;
	final Series sampling;
	final VolumeProcessFactory owner;

	CoordinateMapper(VolumeProcessFactory owner, RangeProvider symRangeAxis, RangeProvider vRangeAxis, SeismicLine converter, final Series sampling)
	{
		super(symRangeAxis, vRangeAxis);
		this.owner = owner;
		this.converter = converter;
		this.sampling = sampling;
	}

	@Override
	public Point2D.Double transformPoint(double x, double y)
	{
		// Math.round rounds half up, so y = 2.5 reads index 3 and y = -0.5 reads index 0; the long
		// result is narrowed to int.
		int yi = (int) Math.round(y);
		double value = sampling.valueAt(yi);
		return converter.pointAt(value);
	}

	@Override
	public Point2D.Float transformPointF(float x, float y)
	{
		// The float overload of Math.round already returns an int and uses the same half-up
		// rounding.
		int i = Math.round(y);
		float f = sampling.floatValueAt(i);
		return converter.floatPointAt(f);
	}

	@Override
	public boolean isValid()
	{
		return false;
	}
}
