/*
 * Binds a Shape to its position in WellLogTrack.standardShapes in both directions: transform finds
 * the index of a shape, and inverse returns the shape at an index.
 */
package com.valrinix.proto;

import com.valrinix.util.MappedBinding2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.MathUtil;

import java.awt.Shape;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

class ShapeIndexConverter extends MappedBinding2
{
	final WellLogTrack properties;

	ShapeIndexConverter(WellLogTrack properties, ObservableValue owner)
	{
		super(owner);
		this.properties = properties;
	}

	public Integer indexOf(Shape shape)
	{
		boolean strictMode = WellLogTrack.strictMode;
		// A null shape stays at -1.
		int index = -1;
		if (shape != null) {
			List inputPoints = ShapeUtils.toFloatPoints(shape);
			index = 0;
			do {
				if (index >= WellLogTrack.standardShapes.length) {
					break;
				}
				List testPoints = ShapeUtils.toFloatPoints(WellLogTrack.standardShapes[index]);
				// The outline points are compared as a multiset, so the order of points does not
				// matter, only how often each occurs. With strictMode false the first match wins,
				// and if nothing matches the index ends at standardShapes.length.
				if (CollectionUtils.isEqualCollection(inputPoints, testPoints) && !strictMode) {
					break;
				}
				index++;
			} while (!strictMode);
		}
		return Integer.valueOf(index);
	}

	public Shape shapeAt(Integer value)
	{
		// The index is clamped into range. For example, -1 gives the first shape, and an index at
		// or past the end gives the last one.
		return WellLogTrack.standardShapes[MathUtil.clamp(value.intValue(), 0, WellLogTrack.standardShapes.length - 1)];
	}

	@Override
	public Object inverse(Object from)
	{
		return shapeAt((Integer)from);
	}

	@Override
	public Object transform(Object from)
	{
		return indexOf((Shape)from);
	}
}
