/*
 * A property map that keeps its values in a double matrix indexed by two axis ranges taken from
 * the extent: the first index follows xAxis (getRange) and the second follows yAxis
 * (getLowerBounds). Constructors either take the fillValues result of another map, start from an
 * all-NaN grid, or wrap a caller's matrix after checking its shape. Point reads and writes turn
 * inline and crossline coordinates into indices through the axis ranges. A float copy of the
 * matrix is cached for toArray and is dropped by setRaw and setUnit. fillRegion copies subsampled
 * blocks of the matrix into a caller's array.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.VerticalCS;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Logger;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * Property map backed by a two-dimensional array of values.
 */
public class GridPropertyMap extends AbstractPropertyMap2 {
	private static final Logger logger2 = Logger.getLogger(GridPropertyMap.class.getName());

	@SuppressWarnings("ucd")
	protected double[][] values;

	@SuppressWarnings("ucd")
	protected DoubleRange xAxis, yAxis;

	/**
	 * This field is transient, so it is left out of Java serialisation and rebuilt lazily by
	 * toArray.
	 */
	private transient float[][] floatValues;

	/**
	 * Messages are built once at class load and used in exception texts, log texts and main.
	 */
	private static String[] strings = new String[]{s0(),	s1(), s2(), s3(), s4(), s5(), s6(), s7()};

	public GridPropertyMap(final PropertyMap2 base) {
		this(base.getExtents(), base);
	}

	public GridPropertyMap(final Extent2 extent, PropertyMap2 source) {
		// Name, type and unit are copied from the source map, and its fillValues result for this
		// extent becomes the matrix.
		this(extent, source.getName(), source.getType(), source.getUnit(), source.fillValues(extent, null));

	}

	public GridPropertyMap(final Extent2 extent, final PropertyWorkflowClass type) {

		this(extent, type.getName(), type, type.getUnit());

	}

	public GridPropertyMap(final Extent2 extent, final String name, final PropertyWorkflowClass type, final Unit unit) {
		// The sizes come from the sample counts of the top and bottom surfaces. The main
		// constructor checks them against the interval counts of getRange and getLowerBounds, so
		// the two must agree or construction throws.
		this(extent, name, type, unit, new double[extent.getTopSurface().getSampleCount()][extent
				.getBottomSurface().getSampleCount()]);

		// New Java arrays are zero-filled; NaN marks every cell as not yet set.
		for (double[] value : values) {
			Arrays.fill(value, Double.NaN);
		}

	}

	public GridPropertyMap(final Extent2 extent, final PropertyWorkflowClass type, final double[][] values) {
		this(extent, type.getName(), type, type.getUnit(), values);
	}

	public GridPropertyMap(final Extent2 extent, final String name, final PropertyWorkflowClass type, final Unit unit, final double[][] values) {

		super(extent, name, type, unit);

		xAxis = extent.getRange();
		yAxis = extent.getLowerBounds();

		// Rows must equal the xAxis interval count and columns the yAxis interval count. values[0]
		// is read, so an empty outer array throws ArrayIndexOutOfBoundsException before the
		// message is built.
		if(values.length != xAxis.countIntervals() || values[0].length != yAxis.countIntervals()){
			throw new IllegalArgumentException(strings[7] + values.length + ""
							+ values[0].length + strings[6] + xAxis.countIntervals() + ""
							+ yAxis.countIntervals());
		}

		// The caller's array is kept, not copied. Writes made to it from outside do not clear the
		// float cache.
		this.values = values;

	}

	public GridPropertyMap(Extent2 sampleSet) {
		this(sampleSet, strings[0], PropertyWorkflowClass.DEFAULT, Unit.ONE);
	}

	/**
	 * Creates an empty grid whose type and unit follow the coordinate system at the centre of the extent.
	 */
	public static GridPropertyMap fromExtent(Extent2 sampleSet) {
		PropertyWorkflowClass type = PropertyWorkflowClass.DEFAULT;
		Unit unit = Unit.ONE;

		// If the coordinate system cannot be resolved, the default type and unit remain.
		try {
			VerticalCS cs = VerticalCS.of(sampleSet.getCentre());
			unit = cs.getUnit();

			// Time is checked before depth, so a system that has both becomes a time map.
			if (cs.contains(Dimension2.TIME)) {
				type = PropertyWorkflowClass.TIME;
			} else if (cs.contains(Dimension2.DEPTH)) {
				type = PropertyWorkflowClass.DEPTH;
			}

		} catch (CoordinateException e) {
			// No-op:  generic property map is sufficient
			
		}

		return new GridPropertyMap(sampleSet, type.getName(), type, unit);
		
	}

	public double[][] getValues() {
		return values;
	}

	@Override
	public double[][] getAxes() {
		// Returns the value matrix itself, as getValues does.
		return values;
	}

	@Override
	public float[][] toArray() {
		// The cache is built on the first call and reused until setRaw or setUnit clears it, so
		// all callers share one array.
		if (floatValues == null) {
			floatValues = NumArrays.narrowDoubleMatrix(values);
		}
		return floatValues;
	}

	@Override
	protected double interpolate(double inline, double crossline) {
		int[] indices = toIndices(inline, crossline);
		return NumArrays.getOrNaN2D(values, indices[0], indices[1]);
	}

	@Override
	public void setRaw(double inline, double crossline, double value) {
		int[] indices = toIndices(inline, crossline);
		int i = indices[0];
		int j = indices[1];

		// A write outside the grid is logged at FINE and dropped; nothing is thrown.
		if (isOutOfBounds(i, j)) {
			logger2.fine(strings[4] + inline + "" + crossline + strings[5]);
			return;
		}

		values[i][j] = value;
		// reset cache
		floatValues = null;
	}

	boolean isOutOfBounds(int i, int j) {
		return i < 0 || i >= values.length || j < 0 || j >= values[0].length;
	}

	/**
	 * Converts all values to the given unit.
	 */
	@Override
	public void setUnit(Unit unit) {
		// already in the requested unit
		if (getUnit() == unit)
			return;

		// The old unit is needed to convert each value. The identity check above compares
		// references, so an equal but distinct Unit instance still triggers conversion.
		Unit old = getUnit();

		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values[i].length; j++) {
				// Every cell, NaN included, is converted through a Quantity. For example, 1500 in
				// metres becomes 1.5 in kilometres.
				Quantity oldAmount = Quantity.valueOf(values[i][j], old);
				Quantity newAmount = oldAmount.to(unit);
				values[i][j] = newAmount.getAmount();
			}
		}

		// The float cache is cleared before the new unit is recorded.
		floatValues = null;
		this.unit = unit;
	}

	@Override
	protected double[][] fillRegion(DoubleRange inlines, DoubleRange crosslines, double[][] values, int offsetX, int offsetY) {
		// The start index comes from the stored axis. The step is the ratio of absolute steps
		// truncated to int; for example, a requested step of 25 over a stored step of 12.5 reads
		// every second row. The parameter values shadows the field, so this.values is the store.
		int rowIndex = xAxis.lowerIndexOf(inlines.getStart());
		int rowStep = (int) (inlines.absStep() / xAxis.absStep());
		int rows = inlines.countIntervals();

		int colIndex = yAxis.lowerIndexOf(crosslines.getStart());
		int colStep = (int) (crosslines.absStep() / yAxis.absStep());
		int cols = crosslines.countIntervals();

		// With a column stride of 1 each row's block is contiguous, so one arraycopy per row
		// replaces the inner loop. Example: cols 3 from colIndex 5 copies stored columns 5 to 7
		// into target columns offsetY to offsetY+2.
		if(colStep == 1){
			// case 1, contiguous return straight subarray
	        for (int i = 0; i < rows; i++) {
	        	System.arraycopy(this.values[i * rowStep + rowIndex], colIndex, values[i + offsetX], offsetY, cols);
	        }
	        
	        return values;
		}
		
		
        // Otherwise target cell j reads stored column colIndex + j*colStep.
        for (int i = 0; i < rows; i++) {
        	double[] dRow = this.values[i * rowStep + rowIndex];
        	double[] vRow = values[i + offsetX];
            for (int j = 0; j < cols; j++) {
                vRow[j+ offsetY] = dRow[j * colStep + colIndex];
            }
        }
		return values;
	}

	@Override
	public Iterator toSurface() {
		return new GridValueCellIterator(this);
	}

	@Override
	public synchronized PropertyMap2 getInline() {
		// The inline view is this map itself.
		return this;
	}

	int[] toIndices(double inline, double crossline) {
		// The indices can fall outside the matrix. setRaw checks them with isOutOfBounds;
		// interpolate passes them to getOrNaN2D.
		int i = xAxis.locateValue(inline);
		int j = yAxis.locateValue(crossline);
		return new int[] { i, j };
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		// Saving state is not supported, so this always throws.
		throw new NotImplementedException(strings[1]);
	}

	public static void main(String[] args) {

		// Builds a constant map of value 4 over extents parsed from a string, grids it, and prints
		// the matrix.
		GridPropertyMap result = new GridPropertyMap(new ConstantPropertyMap(SampleSetFactory
				.parseSequences(CoordinateFactory.defaultTransform(), strings[3]), 4));

		System.out.printf(strings[2], NumArrays.formatMatrix(result.values, false));

	}

	private static char[] toXorChars(String source) {
		char[] chs = source.toCharArray();
        if(chs.length == 1)
            chs[0] ^= ':';
        return chs;
	}

	private static String s0(){
		  return decodeString(toXorChars(""));
	}
	private static String s1(){
		  return decodeString(toXorChars(""));
	}
	private static String s2(){
		  return decodeString(toXorChars(""));
	}
	private static String s3(){
		  return decodeString(toXorChars(""));
	}
	private static String s4(){
		  return decodeString(toXorChars(""));
	}
	private static String s5(){
		  return decodeString(toXorChars(""));
	}
	private static String s6(){
		  return decodeString(toXorChars(""));
	}
	private static String s7(){
		  return decodeString(toXorChars(""));
	}
	
	/**
	 * Each char is XORed with one of five keys chosen by its position modulo 5.
	 */
	private static String decodeString(char[] chs) {
		int len = chs.length;
		for (int pos = 0; pos < len; pos++) {
			char c3;
			switch (pos % 5) {
			case 0:
				c3 = 'c';
				break;

			case 1:
				c3 = 21;
				break;

			case 2:
				c3 = 4;
				break;

			case 3:
				c3 = '\n';
				break;

			default:
				c3 = ':';
				break;
			}
			chs[pos] = (char) (chs[pos] ^ c3);
		}
		return (new String(chs)).intern();
	}
}
