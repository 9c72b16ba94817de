/*
 * Grid property map whose lookups between nodes blend the four surrounding node values with JAI
 * bilinear interpolation. Each node is read through the parent grid's own interpolate. Points
 * outside either axis range give NaN, and points exactly on a node skip the blending. The
 * constructors take given values, start from a grid filled with NaN sized by the extent's range
 * and lower bounds, or build from another map through the parent. toString puts a static string,
 * set when the class loads, in front of the extents.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.util.math.NumArrays;

import javax.media.jai.Interpolation;

import org.jscience.physics.units.Unit;

/**
 * Grid property map with bilinearly interpolated values.
 */
public class InterpolatedGridPropertyMap extends GridPropertyMap {
	private Interpolation interpolation = Interpolation.getInstance(Interpolation.INTERP_BILINEAR);

	public InterpolatedGridPropertyMap(Extent2 extent, String name, PropertyWorkflowClass type, Unit unit, double[][] buff) {
		super(extent, name, type, unit, buff);
	}

	public InterpolatedGridPropertyMap(Extent2 extent, double[][] values) {
		super(extent, "", PropertyWorkflowClass.DEFAULT, Unit.ONE, values);
	}

	public InterpolatedGridPropertyMap(Extent2 extent) {
		// Every cell starts as NaN, so the grid holds no values until they are set.
		super(extent, "", PropertyWorkflowClass.DEFAULT, Unit.ONE, NumArrays.filledDoubleMatrix(extent.getRange()
				.size(), extent.getLowerBounds().size(), Double.NaN));
	}

	public InterpolatedGridPropertyMap(Extent2 extent, PropertyWorkflowClass type) {
		super(extent, "", type, Unit.ONE, NumArrays.filledDoubleMatrix(extent.getRange()
				.size(), extent.getLowerBounds().size(), Double.NaN));
	}

	public InterpolatedGridPropertyMap(Extent2 geometry, PropertyMap2 source) {
		super(geometry, source);
	}

	@Override
	protected double interpolate(double x, double y) {
		double row, col;
		int x1, y1, x2, y2;
		if (x < xAxis.getStart() || x > xAxis.getLast() || y < yAxis.getStart() || y > yAxis.getLast())
			return Double.NaN;
		
		// In each fractional index the whole part names the node below and the fraction is the
		// distance toward the next node.
		row = xAxis.fractionalIndex(x);
		col = yAxis.fractionalIndex(y);

		x1 = (int) Math.floor(row);
		y1 = (int) Math.floor(col);

		// quick bailout
		if (x1 == row && y1 == col) {
			return super.interpolate(xAxis.valueAtIndex(x1), yAxis.valueAtIndex(y1));
		}

		// When only one index is whole, floor and ceil agree on that axis and the corner values
		// repeat, so the blend runs along the other axis only.
		x2 = (int) Math.ceil(row);
		y2 = (int) Math.ceil(col);

		// JAI's horizontal fraction here is the y fraction and its vertical fraction the x
		// fraction, matching the corner order (x1,y1), (x1,y2), (x2,y1), (x2,y2). For row 2.25 and
		// col 5.5 the corners are x nodes 2 and 3 and y nodes 5 and 6, weighted 0.5 toward y node
		// 6 and 0.25 toward x node 3.
		double value = interpolation.interpolate(super.interpolate(xAxis.valueAtIndex(x1), yAxis.valueAtIndex(y1)), super
				.interpolate(xAxis.valueAtIndex(x1), yAxis.valueAtIndex(y2)), super.interpolate(xAxis.valueAtIndex(x2), yAxis
				.valueAtIndex(y1)), super.interpolate(xAxis.valueAtIndex(x2), yAxis.valueAtIndex(y2)), (float) col - y1, (float) row - x1);

		return value;
	}
	
	
	@Override
	public String toString(){
		return prefix + getExtents();
	}
	
	private static char[] toXorChars(String source) {
		char[] chs = source.toCharArray();
        if(chs.length == 1)
            chs[0] ^= 'A';
        return chs;
	}
	private static String decodeString(char[] chs) {
		int len = chs.length;
		for (int pos = 0; pos < len; pos++) {
			char c3;
			switch (pos % 5) {
			case 0:
				c3 = '$';
				break;

			case 1:
				c3 = ';';
				break;

			case 2:
				c3 = 'i';
				break;

			case 3:
				c3 = 'N';
				break;

			default:
				c3 = 'A';
				break;
			}
			chs[pos] = (char) (chs[pos] ^ c3);
		}
		return (new String(chs)).intern();
	}
	
	private static String prefix; static {
		prefix =  decodeString(toXorChars(""));
	}
}
