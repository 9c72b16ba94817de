package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.PropertyDimension;
import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.math.DoubleRange;

import java.util.Arrays;

/**
 * The base of the properties read from the traces of a data source over three-dimensional extents: one trace
 * per pair of lateral samples (the first two axes), running along the third. The three-axis counterpart of
 * {@link AbstractTraceInterpolator}.
 */
public abstract class AbstractFileReader extends AbstractProperty2 implements TraceReader {

	/**
	 * Index of the sample axis in the extents. The traces run along it, and the lateral axes are 0
	 * and 1.
	 */
	private static final int FIXED_AXIS = 2;

	private final DataSource source;

	protected AbstractFileReader(DataSource source, Extent2 extent) {
		super(extent);
		this.source = source;
	}

	/** The reader of a data source over the given extents: a {@link RuntimeFlags}. */
	public static AbstractFileReader fromExtents(Extent2 extents, DataSource source) {
		return new RuntimeFlags(extents, source);
	}

	/** The trace at the given lateral indices, or null if there is none. */
	protected abstract ResultRow getSample(int x, int y);

	/** The trace at the given lateral coordinates, or null if there is none. */
	protected ResultRow sampleAt(double x, double y) {
		// Each lateral coordinate is mapped to its sample index before the trace is looked up.
		return getSample(getXAxis().indexOfValue(x), getYAxis().indexOfValue(y));
	}

	public DataSource getQueryService() {
		return source;
	}

	public int getFixedAxis() {
		return FIXED_AXIS;
	}

	public int[] getHeaderIndices() {
		// Same order as getHeaders and getAxes: the first lateral axis, then the second.
		return new int[] { 0, 1 };
	}

	/** The trace headers of the two lateral axes. */
	public StandardHeader[] getHeaders() {
		return new StandardHeader[] { getDimensionAt(0), getDimensionAt(1) };
	}

	public StandardHeader getDimensionAt(int index) {
		return ((Extent) getExtents().get(index)).getDimension().getType().getStandardHeader();
	}

	public DoubleRange[] getAxes() {
		return new DoubleRange[] { getXAxis(), getYAxis() };
	}

	public DoubleRange getXAxis() {
		return ((Extent) getExtents().get(0)).getSequence();
	}

	public DoubleRange getYAxis() {
		return ((Extent) getExtents().get(1)).getSequence();
	}

	public DoubleRange getSampleAxis() {
		return ((Extent) getExtents().get(FIXED_AXIS)).getSequence();
	}

	/** The samples of a trace over the sample axis of the extents; NaN for a missing trace. */
	public double[] valuesFor(ResultRow row) {
		// One entry per interval of the sample axis. A missing trace gives that many NaNs, never
		// an empty array.
		double[] values = new double[getSampleAxis().countIntervals()];
		if (row == null) {
			Arrays.fill(values, Double.NaN);
			return values;
		}
		// The trace need not start where the extents do. The start of the sample axis is located
		// in the trace's own units, then values.length samples are read from there, inclusive at
		// both ends.
		int start = row.getUnits().locateValue(getSampleAxis().getStart());
		return row.readSamples(start, start + values.length - 1, values);
	}

	/** The rows of the data source. */
	public Iterable samples() {
		return source;
	}

	@Override
	public double getValue(double x, double y, double z) {
		double[] column = getRawValuesAlong(PropertyDimension.DIMENSION3, x, y);
		// An index outside 0 to length - 1 lies beyond the trace and gives the default value
		// instead of an extrapolated one. For example, with 10 samples an index of 9.2 is outside.
		double index = getSampleAxis().fractionalIndex(z);
		return index < 0 || index > column.length - 1 ? getDefaultValue() : LinearInterpolator.valueAt(column, index);
	}

	@Override
	protected double[] getRawValuesAlong(PropertyDimension dimension, double a, double b) {
		// Only the vertical axis reads a trace; the lateral axes use the base class.
		return dimension == PropertyDimension.DIMENSION3 ? valuesFor(sampleAt(a, b))
				: super.getRawValuesAlong(dimension, a, b);
	}
}
