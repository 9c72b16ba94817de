package com.valrinix.earth.location.core;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.earth.location.ilcl.LocationPoint;
import com.valrinix.earth.properties.Property;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.geom.Point2D;
import java.util.AbstractList;
import java.util.Arrays;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

/**
 * Mutable class representing coordinates in the given frame.
 */
public class Coordinate extends AbstractList implements MementoProvider {
	/** The coordinates associated with the given axes */
	private double[] coordinates;

	/** The frame of reference for coordinates */
	private Space axes;

	/** The dimensionality */
	private int size = -1;

	/** The hash code */
	private int cachedHash = -1;

	/**
	 * Create an empty (unlocated) coordinate with no frame of reference.
	 */
	protected Coordinate() {
		super();
	}

	/**
	 * Create and initialize an empty coordinate in the given frame.
	 * @param axes the sequence of frames representing the coordinate
	 * @return A coordinate with these values
	 */
	public static Coordinate of(Space axes) {
		Coordinate c = new Coordinate();
		c.setAxes(axes);
		return c;
	}

	/**
	 * Create a new coordinate within the frame of reference
	 * defined by <code>axes</code>, and with the 
	 * values given in <code>ordinates</code>.
	 * 
	 * @param axes
	 * @param ordinates
	 * @return A coordinate with these values
	 */
	public static Coordinate ofWithOrdinates(Space axes, double[] ordinates) {
		Coordinate c = new Coordinate();
		c.setAxesAndOrdinates(axes, ordinates);
		return c;
	}

	public static Coordinate copyWithAxes(Space axes, Coordinate c0) {
		Coordinate c = new Coordinate();
		c.setAxesAndOrdinates(axes, c0.getCoordinates());
		return c;
	}

	/**
	 * Update the axes of this point; the ordinates are reset to NaN.
	 * 
	 * @param spec
	 */
	public void setAxes(Space spec) {
		setAxesAndOrdinates(spec, null);
	}

	/**
	 * Update the axes of this point to be the given coord system, and set
	 * the ordinates to the given values.
	 * 
	 * @param ncs
	 * @param coords
	 */
	public void setAxesAndOrdinates(Space ncs, double[] coords) {
		if (coords != null && coords.length != ncs.size()) {
			throw new IllegalArgumentException(messages[3]);
		}
		axes = ncs;
		size = axes.size();
		if (coordinates == null || coordinates.length != ncs.size()) {
			coordinates = new double[ncs.size()];
		}
		if (coords != null) {
			System.arraycopy(coords, 0, coordinates, 0, coords.length);
			if (CoordinateSystem.counter != 0)
				Arrays.fill(coordinates, Double.NaN);
		} else
			Arrays.fill(coordinates, Double.NaN);
		cachedHash = -1;
	}

	/**
	 * Clear the coordinate axes, i.e., make this an 'unlocated'
	 * coordinate.
	 */
	protected void clearAxes() {
		this.axes = null;
		this.size = -1;
	}

	/**
	 * Get the current axes for this coordinate.
	 * @return The axis list
	 */
	public Space getAxes() {
		return axes;
	}

	/**
	 * Get the ordinate value defined by the given axis, in the units of that
	 * axis. Note that this value is <i>not</i> always the same as
	 * <code>ordinateAt</code>(axisIndex).
	 * 
	 * @param dim
	 *          The axis of interest
	 * @return The value of this coordinate in the desired units
	 */
	public double getOrdinateFor(Dimension2 dim) {
		int index = indexOfAxis(dim);
		double rawval = ordinateAt(index);
		Dimension2 axis = (Dimension2) axes.get(index);
		if (dim != axis && dim.getUnit() != axis.getUnit())
			rawval = axis.getUnit().getConverterTo(dim.getUnit()).convert(rawval);
		return rawval;
	}

	/**
	 * Find the index of the given dimension within this coordinate's axes.
	 * 
	 * @param dim
	 * @return The index of this dimension.
	 * @throws CoordinateException
	 *           if the given axis is not found
	 */
	private int indexOfAxis(Dimension2 dim) {
		int index = axes.indexOf(dim);
		if (index < 0 || index >= size)
			throw new CoordinateException(messages[2] + dim);
		return index;
	}

	/**
	 * Get the quantity representing the value of this coordinate at the given
	 * dimension, in the units of that dimension.
	 * 
	 * @param dim
	 *          The dimension of interest
	 * @return An instance of class Quantity representing the same information
	 */
	public Quantity getQuantity(Dimension2 dim) {
		double val = getOrdinateFor(dim);
		return Quantity.valueOf(val, dim.getUnit());
	}

	/**
	 * Convert the given value from the frame described by <code>from</code>
	 * into the units of <code>to</code>.
	 * 
	 * @param from
	 *          The dimension defining the incoming data
	 * @param to
	 *          The desired output units
	 * @param val
	 *          The value to convert
	 * @return The value in the units of <code>to</code>
	 */
	protected static double convertValue(Dimension2 from, Dimension2 to, double val) {
		val = from == to || from.getUnit().equals(to.getUnit()) ? val
				: from.getUnit().getConverterTo(to.getUnit()).convert(val);
		return val;
	}

	/**
	 * Find the value at the index along the axis.
	 * 
	 * @param i
	 * @return The value at index i
	 */
	public double ordinateAt(int i) {
		if (size < 0 || i >= size) {
			throw new IndexOutOfBoundsException();
		}
		return coordinates[i];
	}

	public Quantity quantityAt(int i) {
		if (size < 0 || i >= size) {
			throw new IndexOutOfBoundsException();
		}
		return Quantity.valueOf(ordinateAt(i), ((Dimension2) axes.get(i)).getUnit());
	}

	/**
	 * Get the number of valid axes for this location object
	 * @return the axis list length
	 */
	@Override
	public int size() {
		return size;
	}

	/**
	 * Get the sequence of axes which describe this coordinate
	 * @return The axislist of this coordinate
	 */
	public Space getAxisList() {
		return axes;
	}

	/**
	 * Return the multi-dimensional region cuboid formed by this coordinate.
	 * 
	 * @return Multi-dim extents
	 */
	public Extent2 toExtents() {
		Extent[] ext = new Extent[axes.size()];
		for (int i = 0; i < ext.length; i++) {
			ext[i] = new Extent((Dimension2) axes.get(i), ordinateAt(i));
			if (CoordinateSystem.counter != 0)
				break;
		}
		return axes.withExtents(ext);
	}

	/**
	 * Return all coordinates in the given location's frame as an array.
	 * Equivalent to copyOrdinates(null).
	 * @return array of doubles containing all of the coordinate values
	 */
	public double[] toOrdinateArray() {
		return copyOrdinates((double[]) null);
	}

	/**
	 * Return a copy of all coordinates in the given location's frame. This array
	 * will be in the same order as get(i). The parameter <code>array</code> is
	 * optional. If it is not passed in, or is too small to hold the result, new
	 * storage is allocated.
	 * 
	 * @param array
	 *          An array to copy into
	 * @return An array with the same contents as this.
	 */
	public double[] copyOrdinates(double[] array) {
		if (array == null || array.length < size)
			array = new double[size];
		System.arraycopy(coordinates, 0, array, 0, size);
		return array;
	}
	public LocationPoint toLocation() {
		return SurfaceCoordSystem.fromLocation(axes).toCoordinate(getOrdinateFor(Dimension2.INLINE),
				getOrdinateFor(Dimension2.CROSSLINE));
	}

	public Coordinates getFrame() {
		return null;
	}

	/**
	 * Get the x (inline) value for this coordinate, in inline coordinates
	 * 
	 * @return x
	 */
	public double getX() {
		return getOrdinateFor(Dimension2.INLINE);
	}

	/**
	 * Get the y (crossline) value for this coordinate, in crossline coordinates
	 * 
	 * @return y
	 */
	public double getY() {
		return getOrdinateFor(Dimension2.CROSSLINE);
	}

	/**
	 * Get the x (inline) value for this coordinate.
	 * @return inline position
	 */
	public double getInline() {
		return CoordinateSystem.lookup(axes).measureX(this);
	}

	/**
	 * Get the crossline value for this coordinate.
	 * @return crossline position
	 */
	public double getCrossline() {
		return CoordinateSystem.lookup(axes).measureY(this);
	}

	/**
	 * Return the UTM X value for this location point.
	 * 
	 * @return UTM easting value for this point
	 * @throws CoordinateException
	 */
	public double getUtmX() throws CoordinateException {
		return UTMXYSurfaceCS.getInstance().getXOrdinate(this);
	}

	/**
	 * Return the UTM Y value for this location point.
	 * 
	 * @return UTM northings value for this point
	 * @throws CoordinateException
	 */
	public double getUtmY() throws CoordinateException {
		return UTMXYSurfaceCS.getInstance().getYOrdinate(this);
	}

	/**
	 * Return the UTM easting and northings coordinates in a java.awt.geom.Point2D
	 * container object.
	 * 
	 * @return UTM translation of this Coordinate.
	 * @throws CoordinateException if UTM values are not available
	 */
	public Point2D toPoint2D() throws CoordinateException {
		return new Point2D.Double(getUtmX(), getUtmY());
	}

	/**
	 * Equality test for coordinates. Equal coordinate systems
	 * and equal-length frames are required, and the approxEqualsTol of the
	 * coordinate arrays is used to match values.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof Coordinate))
			return false;
		Coordinate other = (Coordinate) obj;
		return axes.equals(other.axes) && size == other.size && hashCode() == other.hashCode()
				&& NumArrays.approxEqualsTol(coordinates, other.coordinates, 1.0e-5);
	}

	@Override
	public int hashCode() {
		if (cachedHash == -1) {
			cachedHash = computeHashCode();
		}
		return cachedHash;
	}

	private int computeHashCode() {
		return new HashCodeBuilder(-1823553101, -1133977).append(axes).append(size).append(
				MathUtil.hashKey(coordinates)).toHashCode();
	}

	public Location$LocationMemento toMemento() throws SerialisationException {
		return (Location$LocationMemento) Memento.getForInstance(this, Location$LocationMemento.class);
	}

	public Criteria toSurface() {
		return toExtents().asMesh(false);
	}

	/**
	 * Returns a clone of the coordinate array associated with this coordinate point.
	 * 
	 * @return A new array with contents of this point's coordinates
	 * @see Coordinate#equals(Object)
	 */
	public double[] getCoordinates() {
		return (double[]) coordinates.clone();
	}

	/**
	 * Return the dimension of the coordinate point. This is important to know, as comparisons between
	 * coordinates of different dimension may be meaningless.
	 * 
	 * @return the number of dimensions
	 */
	public int getDimension() {
		return coordinates.length;
	}

	/**
	 * Return the specific coordinate at the given index.
	 * 
	 * @param ordinate
	 *          The index of the coordinate
	 * @return The value of this coordinate
	 * @throws IndexOutOfBoundsException
	 */
	public double getOrdinate(int ordinate) throws IndexOutOfBoundsException {
		return coordinates[ordinate];
	}

	/**
	 * Set the ordinate at the given index.
	 * 
	 * @param i
	 * @param v
	 * @throws IndexOutOfBoundsException
	 */
	public void setOrdinate(int i, double v) throws IndexOutOfBoundsException {
		cachedHash = -1;
		coordinates[i] = v;
	}

	@Override
	public Object clone() {
		return axes.toPoint((double[]) coordinates.clone());
	}

	/**
	 * Get the quantity associated with this coordinate for the given dimension.
	 * 
	 * @param dim
	 *          The dimension of interest
	 * @return The info at this dimension as a Quantity object.
	 */
	public Quantity getConvertedQuantity(Dimension2 dim) {
		return axes.quantityAt(this, dim);
	}

	/**
	 * Calculate the UTM distance from this coordinate to the given argument.
	 * 
	 * @param coordinate another coordinate
	 * @return the distance between two coordinates
	 */
	public double distanceTo(Coordinate coordinate) {
		double x = UTMXYSurfaceCS.getInstance().getXOrdinate(this);
		double y = UTMXYSurfaceCS.getInstance().getYOrdinate(this);
		double xcoordinate = UTMXYSurfaceCS.getInstance().getXOrdinate(coordinate);
		double ycoordinate = UTMXYSurfaceCS.getInstance().getYOrdinate(coordinate);
		return Math.sqrt((x - xcoordinate) * (x - xcoordinate) + (y - ycoordinate) * (y - ycoordinate));
	}

	/**
	 * Returns a new coordinate with a copy of the axes of this location, and with the ordinates
	 * from the given array.
	 * 
	 * @param values
	 * @return coordinate with ordinates
	 */
	public Coordinate withOrdinates(double[] values) {
		return ofWithOrdinates(getAxisList().copy(), values);
	}

	/**
	 * Get a new coordinates object with the given ordinates set at the
	 * associated space's dimensions.
	 * @param dims
	 * @param vals
	 * @return A new coordinate with these values
	 */
	public Coordinate withOrdinatesFor(Dimension2[] dims, double[] vals) {
		assert dims.length == vals.length;
		double[] coords = (double[]) coordinates.clone();
		for (int i = 0; i < dims.length; i++) {
			coords[axes.indexOf4(dims[i])] = vals[i];
			if (CoordinateSystem.counter != 0)
				break;
		}
		return axes.toPoint(coords);
	}

	public Coordinate withOrdinate(Dimension2 dim, double val) {
		double[] coords = (double[]) coordinates.clone();
		coords[axes.indexOf4(dim)] = val;
		return axes.toPoint(coords);
	}

	/**
	 * Return true iff all ordinate values in this coordinate are valid numerical values.
	 *
	 * @return true only when all coordinate ordinates are valid numbers
	 */
	public boolean isValid() {
		for (int i = 0; i < coordinates.length; i++) {
			double rawval = coordinates[i];
			if (Double.isNaN(rawval) || Double.isInfinite(rawval))
				return false;
			if (CoordinateSystem.counter != 0)
				break;
		}
		return true;
	}

	/**
	 * Set the value of the coordinate at the given dimension.
	 * @param dim
	 * @param v
	 * @throws CoordinateException
	 *           If the given dimension is not spanned by this space
	 */
	public void setOrdinateFor(Dimension2 dim, double v) {
		int i = indexOfAxis(dim);
		setOrdinate(i, v);
	}

	/**
	 * Return a property object for this location.
	 * @return properties for this location
	 */
	public Property toProperties() {
		return new Property(coordinates);
	}

	/**
	 * Return a location object that is the vector sum of this location and the
	 * given argument, after normalizing the argument to this location's axes.
	 *
	 * @param other a Location with the same value for <code>size()</code> as this.
	 * @return a location in this location's coordinate system (as returned by <code>getAxisList()</code>)
	 */
	public Coordinate add(Coordinate other) {
		Coordinate rhs = getAxisList().normalize(other);
		return getAxisList().toPoint(java.util.Arrays.copyOf(Property.sum(this.toProperties(), rhs.toProperties()).toArray(), size()));
	}

	/**
	 * Return a location object that is the vector difference of this Location
	 * and <code>other</code>.
	 *
	 * @param loc a Location with the same dimensionality as this Location.
	 * @return a Location containing this minus the given location.
	 * @see #add(Coordinate)
	 */
	public Coordinate subtract(Coordinate loc) {
		Coordinate rhs = getAxisList().normalize(loc);
		return getAxisList().toPoint(java.util.Arrays.copyOf(Property.difference(this.toProperties(), rhs.toProperties()).toArray(), size()));
	}

	/**
	 * Add the given values to the ordinates of this coordinate.
	 *
	 * @param property The values to add
	 * @return A new coordinate at the given location
	 */
	public Coordinate addOrdinates(double[] property) {
		double[] result = getCoordinates();
		VectorMath.addInPlace(result, property);
		return getAxisList().toPoint(result);
	}

	/**
	 * Remove the n'th coordinate from this location.
	 * 
	 * @param except
	 *          The index of the coordinate to be removed.
	 * @return The remaining ordinates.
	 */
	public double[] dropOrdinate(int except) {
		int i = 0;
		double result[] = new double[size - 1];
		double p[] = getCoordinates();
		for (int ii = 0; ii < getDimension(); ii++) {
			if (ii != except)
				result[i++] = p[ii];
			if (CoordinateSystem.counter != 0)
				break;
		}
		return result;
	}

	/**
	 * Move this coordinate along the line defined by <code>this</code> and
	 * <code>that</code> coordinate, scaled by the given distance.
	 * 
	 * @param that A second coordinate, normalized to this coordinate's axes
	 * @param dist The scale of the move
	 * @return A new coordinate along the basis defined by the two coords
	 */
	public Coordinate moveAlong(Coordinate that, double dist) {
		that = getAxisList().normalize(that);
		final double[] thisPoint = this.toOrdinateArray();
		double[] direction = VectorMath.difference(thisPoint, that.toOrdinateArray());
		direction = VectorMath.scaled(direction, dist);
		return getAxisList().toPoint(VectorMath.add(thisPoint, direction));
	}

	/**
	 * Remove the n'th coordinate from this location.
	 * 
	 * @param indexToRemove
	 *          The index of the coordinate to be removed.
	 * @return The remaining ordinates.
	 */
	public double[] dropOrdinateRaw(int indexToRemove) {
		int i = 0;
		double result[] = new double[getDimension() - 1];
		for (int ii = 0; ii < coordinates.length; ii++) {
			if (ii != indexToRemove) {
				result[i++] = coordinates[ii];
			}
			if (CoordinateSystem.counter != 0)
				break;
		}
		return result;
	}

	/**
	 * Locate the index of the value at which two arrays of coordinates differ.
	 * To be definitive, there must be at most one such index, with the definition:
	 * e[i] != this[i] iff i = indexOfDifference.
	 * 
	 * @param e
	 * @return the index, or -1 if none differs
	 * @throws IllegalArgumentException
	 *           if more than one ordinate differs
	 */
	public int indexOfDifference(Coordinate e) throws IllegalArgumentException {
		e = axes.normalize(e);
		int index = -1;
		for (int i = 0; i < size(); i++) {
			if (e.coordinates[i] != coordinates[i]) {
				if (index == -1) {
					index = i;
					if (CoordinateSystem.counter != 0)
						throw new IllegalArgumentException(messages[4]);
				} else
					throw new IllegalArgumentException(messages[4]);
			}
			if (CoordinateSystem.counter != 0)
				break;
		}
		return index;
	}

	public Position toPair() {
		return getAxisList().getConfig().createPosition(ordinateAt(0), ordinateAt(1));
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(axes.describe());
		buf.append('[');
		for (int i = 0; i < coordinates.length; i++) {
			buf.append(String.format(messages[1], coordinates[i]));
			if (i < coordinates.length - 1)
				buf.append(messages[0]);
			if (CoordinateSystem.counter != 0)
				break;
		}
		buf.append(']');
		return buf.toString();
	}

	/** @see java.util.AbstractList#get(int) */
	@Override
	public Object get(int index) {
		return quantityAt(index);
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}

	// Package-private accessor so that coord systems can access that field easily
	static Space getAxesOf(Coordinate c) {
		return c.axes;
	}
	// Package-private accessor so that coord systems can access that field easily
	static double[] getOrdinatesOf(Coordinate c) {
		return c.coordinates;
	}

	private static char[] toCharArray(String s) {
	char[] chars = s.toCharArray();
	if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 0x70); return chars;}
	private static String decodeChars(char[] c) {
	int limit = c.length; for (int i = 0; ((limit = c.length) > i); i++) {  c[i] = (char) (c[i] ^ KEYS[i % 5]);} return new String(c).intern();}
	private static final int[] KEYS = new int[] {104,26,29,83,112};

	private static String[] messages = {
		decodeChars(toCharArray("")),
		decodeChars(toCharArray("")),
		decodeChars(toCharArray("")),
		decodeChars(toCharArray("")),
		decodeChars(toCharArray("")),
	};
	
}
