package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.AbstractBiFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.NaNExtrapolator;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.math.MathUtil;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KrigingInterpolator extends AbstractBiFunction {
	private final double range;
	private final boolean useNearest;
	private final Map valuesByKey;
	private final SpatialIndex index;
	
	static public Surface create(Collection samples, CurveProvider source, double range, InterpolationMethod format, Rectangle region) {
		Map map = new HashMap();
		
		for (Iterator i = samples.iterator(); i.hasNext();) {
			Grid2D trace = (Grid2D)i.next();
			Object key = ((NullNode)trace.getKey()).getSample();
			map.put(key, InterpolationMethod.getInterpolation1D(format).interpolate(trace));
		}
		
		Rectangle2D bounds = bounds(region, range, map.keySet());
		
		// initialise the spatial index used for searching data
		SpatialIndex index = new SpatialIndex(bounds, map.keySet());
		
		if (index.isEmpty()) {
			return new NaNExtrapolator(ModelHolder.primary, ModelHolder.secondary, source);
		} else {
			return new KrigingInterpolator(source, map, index, range, format);
		}
	}
	
	private static Rectangle2D bounds(Rectangle region, double radius, Collection samples) {
		if (region==null) {
			return SpatialIndex.boundsOf(samples);
		} else {
			Rectangle bounds = new Rectangle(region);
			// expands the bounds by the maximum search radius
			int amount = (int)Math.ceil(radius);
			bounds.grow(amount, amount);
			return bounds;
		}
	}
	
	private KrigingInterpolator(CurveProvider source, Map samples, SpatialIndex index, double range, InterpolationMethod format) {
		super(ModelHolder.primary, ModelHolder.secondary, source);
		this.valuesByKey = samples;
		this.index = index;
		this.range = range;
		// set the interpolation type based on the supplied format
		this.useNearest = format==InterpolationMethod.Nearest;
	}
	
	@Override
	public double valueAt(double x, double y) {
		if (useNearest) {
			SortedPoint point = index.findNearest(x, y, range);
			
			if (point==null) {
				return Double.NaN;
			} else {
				return sampleValue(point);
			}
		} else {
			List matched = index.findWithin(x, y, range);
			
			if (matched.isEmpty()) {
				return Double.NaN;
			} else if (matched.size()==1) {
				return sampleValue((SortedPoint)matched.get(0));
			} else {
				double numerator = 0;
				double denominator = 0;
				double closest = range;
				double result = Double.NaN;
				int n = 0;
				
				for (Iterator i = matched.iterator(); i.hasNext();) {
					// the key is the distance
					SortedPoint point = (SortedPoint)i.next();
					double distance = point.key;
					double value = sampleValue(point);
					
					// If this sample returns NaN, ignore it.
					if (Double.isNaN(value)) continue;
					
					numerator += value/distance;
					denominator += 1/distance;
					++n;
					
					// keep the value of the closest sample in case the resulting computation
					// value is infinite
					if (n==1 || distance<closest) {
						closest = distance;
						result = value;
					}
				}
				
				// If there were no values that didn't return NaN, then return NaN anyway.
				if (n==0) {
					return Double.NaN;
				} else {
					// If there was only one sample in the list or the closest sample
					// is actually at the point specified (distance zero), return the 
					// value of the closest sample (the computed value would be infinite)
					if (n==1 || MathUtil.isZero(closest)) result = result;
					else result = numerator / denominator;
					return result;
				}
			}
		}
	}
	
	private double sampleValue(SortedPoint trace) {
		return ((Evaluable)valuesByKey.get(trace.origin)).evaluate(trace.position);
	}
	
}
