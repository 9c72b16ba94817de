/*
 * Base for one-dimensional sample series laid over a SampledAxis. Subclasses supply getFloat and
 * getDouble per offset, and this class builds arrays, value ranges and sub-series from them. The
 * static factories pair an axis with a value array and pick FloatSeries or DoubleArraySample1D by
 * the array's element type. The value range is computed on the first getStorage call and cached in
 * range, which isEmpty reads, so emptiness is only reported once getStorage has run.
 */
package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.CurveProvider;

public abstract class AbstractSeries3 extends ConvertedPair implements Grid2D {
    protected final SampledAxis grid;
    /**
     * Null until getStorage fills it. volatile makes a range stored by one thread visible to
     * others, but two threads may each compute it.
     */
    protected volatile Range2 range;

    /**
     * Builds the axis from xValues through x, then a double series over that axis with y. Returns
     * null when either array is null.
     */
    static public Grid2D of(CurveProvider x, CurveProvider y, double[] xValues, double[] yValues) {
        Grid2D result = null;
        if (xValues != null && yValues != null) {
            final SampledAxis grid = AbstractSampleRange.ofDoubles(x, xValues);
            result = of(grid, y, yValues);
        }
        return result;
    }
    
    /**
     * Float form of the factory above, ending in FloatSeries instead of DoubleArraySample1D, with
     * the same null rule.
     */
    static public Grid2D of(CurveProvider x, CurveProvider y, float[] xValues, float[] yValues) {
        Grid2D result = null;
        if (xValues != null && yValues != null) {
            final SampledAxis grid = AbstractSampleRange.ofFloats(x, xValues);
            result = of(grid, y, yValues);
        }
        return result;
    }
    
    /**
     * Overloading picks the backing class by array type: float arrays go to FloatSeries and double
     * arrays to DoubleArraySample1D.
     */
    static public Grid2D of(SampledAxis grid, CurveProvider context, float[] values) {
        return FloatSeries.fromValues(grid, context, values);
    }

    static public Grid2D of(SampledAxis grid, CurveProvider context, double[] values) {
        return DoubleArraySample1D.fromValues(grid, context, values);
    }

    // the same under the names callers use

    static public Grid2D create(SampledAxis grid, CurveProvider context, float[] values) {
        return of(grid, context, values);
    }

    static public Grid2D create(SampledAxis grid, CurveProvider context, double[] values) {
        return of(grid, context, values);
    }

    static public Grid2D createSeries(SampledAxis grid, CurveProvider context, double[] values) {
        return of(grid, context, values);
    }

    static public Grid2D createSeries(SampledAxis grid, CurveProvider context, float[] values) {
        return of(grid, context, values);
    }
    
    /**
     * Computes the range lazily on first call and returns the cached value after that.
     */
    @Override
    public Range2 getStorage() {
        if (range == null) {
            range = computeRange();
        }
        return range;
    }    
    
    /**
     * Folds each sample's double value into an extent that starts at Range2.EMPTY.
     * AbstractGrid.breakFlag is read once before the loop, and when it is nonzero the loop stops
     * after the first sample.
     */
    protected Range2 computeRange() {
        int _break = AbstractGrid.breakFlag;
        Range2 result = Range2.EMPTY;
        for(int offset = 0; offset < grid.size(); offset++) {
            result = result.extend(getDouble(offset));
            if (_break != 0) {
                break;
            }
        }
        return result;
    }
    

    public AbstractSeries3(SampledAxis grid, CurveProvider context) {
        // A null axis gives the superclass a null domain instead of failing here.
        super((grid == null)? null : grid.getDomain(), context);
        this.grid = grid;
    }    
    
    public AbstractSeries3(Grid2D data) {
        super(data);
        this.grid = data.getBase();
    }

    @Override
    public SampledAxis getBase() {
        return grid;
    }

    @Override
    public int size() {
        return grid.size();
    }
    
    @Override
    public boolean isValid(int i) {
        return grid.isSet(i);
    }

    /**
     * True only after getStorage has cached a range and that range is empty. Before then it
     * returns false, whatever the data holds.
     */
    @Override
    public boolean isEmpty() {
        return (range != null && range.isEmpty());
    }
    
    /**
     * Returns this same instance rather than a copy; subclasses override it when a real copy is
     * needed.
     */
    @Override
    public Grid2D copy(){ 
        return this; 
    }

    @Override
    public float[] getFloatValues() {

        return getRowFloats(0, grid.size());
    }

    @Override
    public float[] getRowFloats(int offset, int length) {
        int _break = AbstractGrid.breakFlag;
        // Returns null when the series reports empty or length is zero or negative. Offsets are
        // not range-checked here, so offset + length must stay within what getFloat accepts.
        if (isEmpty() || (length <= 0)) {
            return null;
        }
        
        float[] result = new float[length];

        for (int i = 0; i < result.length; i++) {
            result[i] = getFloat(offset + i);
            if (_break != 0) {
                break;
            }
        }
        return result;
    }

    @Override
    public double[] getDoubleValues() {
        return getRowDoubles(0, grid.size());
    }

    @Override
    public double[] getRowDoubles(int offset, int length) {
        // Unlike getRowFloats, only emptiness is checked before the array is allocated.
        int _break = AbstractGrid.breakFlag;
        if (isEmpty()) {
            return null;
        }
        
        double[] result = new double[length];

        for (int i = 0; i < result.length; i++) {
            result[i] = getDouble(offset + i);
            if (_break != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns a view, not a copy: SubSeries2 reads back through this series.
     */
    @Override
    public Grid2D subGrid(int offset, int length) {
        return new SubSeries2(this, offset, length);
    }

    /**
     * scaleGrid passes true and offsetGrid passes false. The flag only swaps which ceil-index
     * variant is applied to each bound in subRange.
     */
    @Override
    public Grid2D scaleGrid(float min, float max) {
        return subRange(true, min, max);
    }

    @Override
    public Grid2D offsetGrid(float min, float max) {
        return subRange(false, min, max);
    }
    
    /**
     * Returns null for an empty series, when min > max, or when the interval lies wholly beyond
     * the axis's float minimum or maximum. Otherwise it maps the bounds to indices and returns a
     * subGrid view.
     */
    public Grid2D subRange(boolean floatRange, float min, float max) {
        if (size() == 0) {
            return null;
        }
        
        if (min > max) {
            return null;
        }
        
        if (getBase().getFloatMin() > max) {
            return null;
        }
        
        if (getBase().getFloatMax() < min) {
            return null;
        }
        // Reversal swaps which bound feeds which index. On an unreversed axis, startIndex comes
        // from max and endIndex from min; on a reversed axis, the other way round.
        float endPoint = (grid.isReversed())? min : max;
        float startPoint = (grid.isReversed())? max : min;
        int startIndex = Math.max(0, (floatRange ? getBase().ceilIndexFloatAlt(endPoint) : getBase().ceilIndexFloat(endPoint)));
        int endIndex = Math.min(size() - 1, (floatRange ? getBase().ceilIndexFloat(startPoint) : getBase().ceilIndexFloatAlt(startPoint)));
        // Indices are clamped to 0 and size() - 1, and the length counts both ends. For example,
        // startIndex 2 and endIndex 5 give subGrid(2, 4).
        return subGrid(startIndex, endIndex - startIndex + 1);
    }

    /**
     * getLength, getValue and getFloatAt are plain aliases of size, getDouble and getFloat.
     */
    @Override
    public int getLength() {
        return size();
    }

    @Override
    public double getValue(int index) {
        return getDouble(index);
    }
    
    @Override
    public float getFloatAt(int index) {
        return getFloat(index);
    }    
}
