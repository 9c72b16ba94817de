/*
 * A property map stored as a dense values[i][j] matrix over a two-axis extent, where i runs along
 * the first axis and j along the second. The static factories either size the matrix from the
 * extent's inline and crossline sample counts and fill it, or adopt a matrix the caller supplies.
 * Reads and writes map a coordinate to indices through each axis sequence's indexOf. setRaw drops
 * coordinates that are not whole numbers on both axes, and interpolate returns NaN outside the
 * matrix. The matrix is held by reference: toPoint2D hands out live storage, while computeHashCode
 * returns a copy.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.XYPoint;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.serialisation.Memento;

import java.util.Iterator;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * Property map backed by a dense grid of values over an extent.
 */
public class GridPropertyMap extends AbstractPropertyMap2 implements GriddedData {
	private final Extent2 extent;

	/**
	 * Held by reference, so the array given to the constructor or to createFromValues is the one
	 * that setRaw writes into.
	 */
	private final double[][] values;

	private String header;

    /**
     * Three strings built at class load: index 1 is the default name used by createFromValues,
     * index 2 is the format for toMemento, and index 0 is the message getMemento throws.
     */
    private static String[] S =
    {
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
    };
    
	public static GridPropertyMap create(Extent2 extent2, Unit unit)
	{
		// Cells start as NaN, so an unset cell reads as missing.
		return createFilled(extent2, Double.NaN, unit);
	}
	
	public static GridPropertyMap createFilled(Extent2 extent2, double filler, Unit unit) {
		// The matrix dimensions come from the extent's inline sample count and then its crossline
		// sample count.
		return createFromValues(extent2, NumArrays.filledDoubleMatrix(extent2.getSurfaceAtAxis(Dimension2.INLINE).getSampleCount(), 
																	  extent2.getSurfaceAtAxis(Dimension2.CROSSLINE).getSampleCount(), 
																	  filler), 
																	unit);		
	}

	public static GridPropertyMap createFromValues(Extent2 ext2, double[][] data, Unit unit) {
		return new GridPropertyMap(S[1], PropertyWorkflowClass.DEFAULT, ext2, unit, data);
	}

	public static GridPropertyMap createEmpty(Extent2 EMPTY_EXTENT)
	{
		return createFilled(EMPTY_EXTENT, Double.NaN, Unit.ONE);
	}

	public static GridPropertyMap createWithValue(Extent2 EMPTY_EXTENT, double minerror)
	{
		return createFilled(EMPTY_EXTENT, minerror, Unit.ONE);
	}

	public static GridPropertyMap createFromGrid(Extent2 EMPTY_EXTENT, double[][] depth)
	{
		return createFromValues(EMPTY_EXTENT, depth, Unit.ONE);
	}

	public static GriddedData copyOf(GriddedData selected)
	{
		// When the source is a GridPropertyMap, its computeHashCode returns a copy of its matrix,
		// so later writes to either map do not reach the other.
		return new GridPropertyMap(selected.getName(), selected.getWorkflowClass(), selected.getUtmY(), selected.getUnit(), selected.computeHashCode());
	}

	public GridPropertyMap(String name, PropertyWorkflowClass workflowClass, Extent2 extent2, Unit unit, double[][] values2) {
		super(extent2, name, workflowClass, unit);
		extent = extent2;
		values = values2;
	}

	@Override
	public void setHeader(String header) {
		this.header = header;
	}

	@Override
	public GridExtent getUtmY()
	{
		// Each call wraps the extent in a new GridExtent.
		return new GridExtent(extent);
	}

	@Override
	public double[][] toPoint2D()
	{
		// Returns the live matrix, so changes made by the caller alter this map.
		return values;
	}

	@Override
	public double[][] computeHashCode()
	{
		return NumArrays.copyDoubleMatrix(values);
	}

	@Override
	public String toMemento()
	{
		return String.format(S[2], getName(), extent.toString());
	}
	
	@Override
    public Iterator toSurface()
    {
        // Iteration is delegated to a new instance of the propertymap package's GridPropertyMap
        // built over the same matrix.
        return new com.valrinix.earth.propertymap.GridPropertyMap(extent, getWorkflowClass(), values).toSurface();
    }

	public Quantity quantityAtLocation(Position position)
	{
		double x = getFrame().measureX(position);
		double y = getFrame().measureY(position);
		// A position that does not lie on the grid falls back to getQuantity() instead of failing.
		if (isInBounds(x, y))
		{
			return valueAt(x, y);
		}
		return getQuantity();
	}

	@Override
	public Quantity valueAt(double x, double y)
	{
		int i = ((Extent) extent.get(0)).getSequence().indexOf(x);
		int j = ((Extent) extent.get(1)).getSequence().indexOf(y);
		return Quantity.valueOf(values[i][j], getUnit());
	}

	@Override
	protected double interpolate(double x, double y)
	{
		int i = ((Extent) extent.get(0)).getSequence().indexOf(x);
		int j = ((Extent) extent.get(1)).getSequence().indexOf(y);
		// Checking against values.length and values[0].length turns any out-of-range index,
		// including a negative one, into NaN; reading values[0] requires at least one row.
		if (i >= 0 && i < values.length && j >= 0 && j < values[0].length)
		{
			return values[i][j];
		}
		else
		{
			return Double.NaN;
		}
	}

	public Quantity quantityAtPoint(XYPoint point)
	{
		return quantityAtLocation(point.getLocation());
	}

	@Override
	public void setQuantity(Coordinate position, Quantity value) {
		// The value is converted to the map's unit before it is stored.
		setRaw(getFrame().measureX(position), getFrame().measureY(position), value.to(getUnit()).getAmount());
	}

	@Override
	protected void setRaw(double x, double y, double val) {
		// Writes to coordinates off the grid are ignored without any error.
		if (!isInBounds(x, y)) return;

		int i = ((Extent) extent.get(0)).getSequence().indexOf(x);
		int j = ((Extent) extent.get(1)).getSequence().indexOf(y);
		values[i][j] = val;		
	}

	// only whole coordinates that lie on both axes address a cell
	private boolean isInBounds(double x, double y) {
		// For example, x = 12.0 passes the whole-number test but 12.5 does not, whatever the axis
		// spacing.
		return
		  ((int) Math.round(x) == x) &&
		  ((int) Math.round(y) == y) &&
		  ((Extent) extent.get(0)).getSequence().contains(x) &&
		  ((Extent) extent.get(1)).getSequence().contains(y);
	}

	@Override
	public Iterator iterator()
	{
		return new CellIterator(this);
	}

	@Override
	public String toString() {
		return toMemento();
	}

	@Override
	public Memento getMemento()
	{
		// Saving this map through a memento is not supported, so callers get an
		// UnsupportedOperationException.
		throw new UnsupportedOperationException(S[0]);
	}

	@Override
	public PropertyMap2 getInline()
	{
		// Both this view and getY return this same map.
		return this;
	}

	@Override
	public PropertyMap2 getY()
	{
		return this;
	}

    private static char[] toChars(String s) {
        char[] chars =  s.toCharArray();
        // Only a one-character input gets an extra XOR with 0x13 before decode runs.
        if (chars.length == 1) {
            chars[0] ^= 0x13;
        }
        return chars;
    }

    // resolves the encoded string constants with a repeating five-key xor
    private static String decode(char[] s) {
        int len = s.length;
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    s[i] ^= 0x4d;
                    break;
                case 1:
                    s[i] ^= 0x38;
                    break;
                case 2:
                    s[i] ^= 0x19;
                    break;
                case 3:
                    s[i] ^= 0x2a;
                    break;
                default:
                    s[i] ^= 0x13;
                    break;
            }
        }
        return (new String(s)).intern();
    }
}
