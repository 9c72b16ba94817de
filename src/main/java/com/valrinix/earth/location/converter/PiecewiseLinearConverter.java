package com.valrinix.earth.location.converter;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.DoubleVector2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.MutableVector;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javolution.realtime.PoolContext;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class implements conversion in which a knot table is used to specify corresponding values for high-dimensional 
 * axes and the response axis. The space defined by the input axes (as specified by the 
 * {@link #getInputDomain getInputDomain()} method) is treated as being made up of the set of points for which a response value
 * is returned (as specified by the {@link #getOutputDomain getOutputDomain()} method). The knot table approximates this
 * curve. It is assumed that the curve is single-valued. Points off the curve have no response value.
 */
public class PiecewiseLinearConverter extends AbstractCoordinateConverter {
    /**
     * The knots for the linear piecewise conversion, sorted into ascending response order.
     */
    private final ValuedPosition[] knots;
    private final List knotList;
    /** The return value of {@link #hashCode()} */
    private final int knotHash;
    /** The minimum input values across all knots. */
    private final DoubleVector2 minBound;
    /** The maximum input values across all knots. */
    private final DoubleVector2 maxBound;
    /** A description of the object using this converter, for use in diagnostics */
    private final String name;
    private static Comparator knotComparator = new KnotComparator();

    public PiecewiseLinearConverter(Dimension2 responseAxis, Dimension2[] inputAxes, ValuedPosition[] knots) {
        this(STRINGS[12], responseAxis, CoordinateSystemFactory.axisListOf(inputAxes), knots);
    }
    
    public PiecewiseLinearConverter(String name, Dimension2 responseAxis, DimensionSet inputAxes, ValuedPosition[] knots) {
        super(CoordinateSystemFactory.axisListOf(new Dimension2[]{responseAxis}), inputAxes);
        this.name = name;
        this.knots = (ValuedPosition[]) knots.clone();
        this.knotList = Collections.unmodifiableList(Arrays.asList(this.knots));
        Arrays.sort(this.knots, knotComparator);
        assert ValuedPosition.extractPoints(knots[0]).size() == inputAxes.size() : STRINGS[1];
        final MutableVector minVector = MutableVector.copyFrom(ValuedPosition.extractPoints(knots[0]));
        final MutableVector maxVector = MutableVector.copyFrom(ValuedPosition.extractPoints(knots[0]));
        for (int i = 1; i < knots.length; ++i) {
            assert ValuedPosition.extractPoints(knots[i]).size() == inputAxes.size() : STRINGS[1];
            if (ValuedPosition.extractValue(knots[i]) == ValuedPosition.extractValue(knots[i - 1])) {
                throw new CoordinateException(this.name + STRINGS[0] + ValuedPosition.extractValue(knots[i]));
            }
            if (ValuedPosition.extractValue(knots[i]) < ValuedPosition.extractValue(knots[i - 1])) {
                throw new CoordinateException(this.name + STRINGS[2] + ValuedPosition.extractValue(knots[i]) + STRINGS[3] + ValuedPosition.extractValue(knots[i - 1]));
            }
            minVector.min(ValuedPosition.extractPoints(knots[i]));
            maxVector.max(ValuedPosition.extractPoints(knots[i]));
        }
        minBound = (DoubleVector2) minVector.export();
        maxBound = (DoubleVector2) maxVector.export();
        knotHash = new HashCodeBuilder().append(this.knots).toHashCode();
    }
    
    public List getKnotList() {
        return knotList;
    }

    @Override
    protected Converter2 createInverse() {
        return new InverseConverter(this);
    }

    @Override
    protected void backwardPoint(double[] args, int offset, double[] result, int index) {
        double key = args[offset];
        int pos = Arrays.binarySearch(knots, key, knotComparator);
        
        PoolContext.enter();
        try {
            pointAt(key, pos).copyTo(result, index);
        }
        finally {
            PoolContext.exit();
        }
    }
    
    /**
     * Return the high-dimensional point corresponding to the specified response value.
     * 
     * @param value The response value
     * 
     * @return The high-dimensional value at that response.
     */
    public double[] valuesAt(double value) {
        int pos = Arrays.binarySearch(knots, value, knotComparator);
        return pointAt(value, pos).toArray();
    }
    
    /**
     * Returns the high-dimensional point corresponding to the position in the knot list. If the position actually
     * occurs exactly in the list, this will be the matching value. If it occurs between two values, this will be the 
     * line which joins the two knots to which the value is adjacent. This method will return NaN values if the given position
     * is outside the bounds of the knot list.
     * 
     * @param key The response value whose high-dimensional value is required
     * @param position The position within the knot list
     * 
     * @return The corresponding point.
     */
    private DoubleVector2 pointAt(double key, int position) {
        if (position == -1 || -position - 1 == knots.length) {
            // Off the top or bottom
            if (-position - 2 == knots.length - 1 && MathUtil.nearlyEqual(key, ValuedPosition.extractValue(knots[knots.length - 1]))) {
                return ValuedPosition.extractPoints(knots[knots.length - 1]);
            }
            else {
                return DoubleVector2.filled(getInputDomain().size(), Double.NaN);
            }
        }
        else if (position >= 0) {
            // Exact match
            return ValuedPosition.extractPoints(knots[position]);
        }
        else {
            // Between two knots - interpolate
            ValuedPosition lhs = knots[-position - 2];
            ValuedPosition rhs = knots[-position - 1];
            double alpha = (key - ValuedPosition.extractValue(lhs)) / (ValuedPosition.extractValue(rhs) - ValuedPosition.extractValue(lhs));
            DoubleVector2 start = ValuedPosition.extractPoints(lhs);
            return MutableVector.copyFrom(ValuedPosition.extractPoints(rhs)).subtract(start).scale(alpha).add(start);
        }
    }

    @Override
    protected void forwardPoint(double[] args, int offset, double[] result, int i) {
        double result0 = interpolateAt(DoubleVector2.wrap(args, offset, targetSize));
        if (Double.isNaN(result0)) {
            String pos = getInputDomain().toPoint(ArrayUtils.subarray(args, offset, offset + getInputDomain().size())).toString();
            throw new CoordinateException(STRINGS[10] + name + STRINGS[11] + pos + STRINGS[9]);
        }
        result[i] = result0;
    }
    
    /**
     * Returns the response value for the given high dimensional point, which must have as many axes as the
     * {@link #getInputDomain input axes}.
     * 
     * @param dimensionValues The values for the dimensions, Non-null.
     * 
     * @return The response value at that position, or NaN if none was found.
     */
    private double interpolateAt(DoubleVector2 dimensionValues) {
        if (!dimensionValues.isWithin(minBound, maxBound)) {
            return Double.NaN;
        }
        for (int j = 0; j < knots.length - 1; ++j) {
            ValuedPosition lhs = knots[j];
            ValuedPosition rhs = knots[j + 1];
            PoolContext.enter();
            try {
                MutableVector offsetVector = MutableVector.copyFrom(dimensionValues).subtract(ValuedPosition.extractPoints(lhs));
                MutableVector deltaVector = MutableVector.copyFrom(ValuedPosition.extractPoints(rhs)).subtract(ValuedPosition.extractPoints(lhs));
                // If the first axis values doesn't vary, call it the same spot.
                double alpha = deltaVector.get(0) == 0.0 ? 0.0 : offsetVector.get(0) / deltaVector.get(0);
                if (alpha < -1e-5 || alpha > 1.00001) {
                    continue;    // This part of the projection isn't on this slope
                }
                for (int i = 1; i < targetSize; ++i) {
                    double comparisonAlpha = offsetVector.get(i) / deltaVector.get(i);
                    if (Math.abs(alpha - comparisonAlpha) > DEFAULT_TOLERANCE) {
                        // A deviation in the other axes is not treated as a miss
                    }
                }
                
                return ValuedPosition.extractValue(lhs) + alpha * (ValuedPosition.extractValue(rhs) - ValuedPosition.extractValue(lhs));
            }
            finally {
                PoolContext.exit();
            }
        }
        return Double.NaN;
    }

    @Override
    public Extent[] convertExtents(Extent[] extents) {
        return convertExtent(extents[0]);
    }
    
    private Extent[] convertExtent(Extent extent) {
        final Extent[] result = new Extent[targetSize];
        
        double start = Math.max(extent.getMinValue(), ValuedPosition.extractValue(knots[0]));
        double end = Math.min(extent.getMaxValue(), ValuedPosition.extractValue(knots[knots.length -1]));        
        
        if (start > end) {
            throw new RuntimeException(name + STRINGS[5] + extent + STRINGS[4]);
        }
        
        PoolContext.enter();
        try {
            if (start == end) {     // Just one point
                int pos = Arrays.binarySearch(knots, start, knotComparator);
                DoubleVector2 point = pointAt(start, pos);
                for (int i = 0; i < targetSize; ++i) {
                    result[i] = new Extent((Dimension2) getInputDomain().get(i), point.get(i));
                }
                return result;
            }
            
            int startIndex = Arrays.binarySearch(knots, start, knotComparator);
            int endIndex = Arrays.binarySearch(knots, end, knotComparator);        
            
            DoubleVector2 startPoint = pointAt(start, startIndex);
            DoubleVector2 endPoint = pointAt(end, endIndex);
            MutableVector min = MutableVector.copyFrom(startPoint).min(endPoint);
            MutableVector max = MutableVector.copyFrom(startPoint).max(endPoint);
            
            startIndex = startIndex < 0 ? -startIndex - 2 : startIndex;
            ++startIndex;
            endIndex = endIndex < 0 ? -endIndex - 1 : endIndex;
            
            MutableVector inc = MutableVector.zeros(targetSize);
            
            if (!extent.isContinuousFlag()) {
                DoubleRange sequence = extent.getSequence();
                inc.fill(Double.POSITIVE_INFINITY);
                int index = startIndex;
                DoubleVector2 last = MutableVector.copyFrom(startPoint);
                for (int i = 1; i < sequence.countIntervals() - 1; ++i) {
                    double key =  sequence.valueAtIndex(i);
                    while (key > ValuedPosition.extractValue(knots[index])) {
                        ++index;
                    }
                    DoubleVector2 current = pointAt(key, key == ValuedPosition.extractValue(knots[index]) ? index - 1 : -index - 1);
                    min.min(current);
                    max.max(current);
                    inc.minAbsDifference(last, current);
                    last = current;
                }    
            }
            else {
                // Widen the bounds by the knots lying inside the range
                for (int i = startIndex; i < endIndex; ++i) {
                    DoubleVector2 vec = ValuedPosition.extractPoints(knots[i]);
                    min.min(vec);
                    max.max(vec);
                }
            }
            for (int i = 0; i < targetSize; ++i) {
                result[i] = new Extent((Dimension2) getInputDomain().get(i), min.get(i), max.get(i), inc.get(i));
            }
            return result;
        }
        finally {
            PoolContext.exit();
        }
    }

    private static final double DEFAULT_TOLERANCE = 0.01;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PiecewiseLinearConverter)) {
            return false;
        }
        PiecewiseLinearConverter lhs = (PiecewiseLinearConverter) o;
        return lhs.knotHash == knotHash && Arrays.equals(lhs.knots, knots);
    }

    @Override
    public int hashCode() {
        return knotHash;
    }

	@Override
	public String toString() {
        return STRINGS[7] + getOutputDomain() + STRINGS[8] + getInputDomain();
	}

	@Override
	public Memento getMemento() throws SerialisationException {
        throw new NotImplementedException(STRINGS[6]);
	}

                private static String[] STRINGS = new String[13];
static {
STRINGS[0] = decode(toChars(""));
STRINGS[1] = decode(toChars(""));
STRINGS[2] = decode(toChars(""));
STRINGS[3] = decode(toChars(""));
STRINGS[4] = decode(toChars(""));
STRINGS[5] = decode(toChars(""));
STRINGS[6] = decode(toChars(""));
STRINGS[7] = decode(toChars(""));
STRINGS[8] = decode(toChars(""));
STRINGS[9] = decode(toChars(""));
STRINGS[10] = decode(toChars(""));
STRINGS[11] = decode(toChars(""));
STRINGS[12] = decode(toChars(""));
}

	private static char[] toChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length == 1)
			ac[0] ^= 0x21;
		return ac;
	}

	private static String decode(char ac[])
	{
		int j = ac.length;
		for(int i = 0; i < j; i++)
		{
			switch(i % 5)
			{
			case 0:
				ac[i] ^= 0xb;
				break;

			case 1:
				ac[i] ^= 0x6d;
				break;

			case 2:
				ac[i] ^= 0x4f;
				break;

			case 3:
				ac[i] ^= 0x68;
				break;

			default:
				ac[i] ^= 0x21;
				break;
			}
		}

		return (new String(ac)).intern();
	}

}
