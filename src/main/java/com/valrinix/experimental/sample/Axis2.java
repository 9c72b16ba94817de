package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.util.math.MathUtil;

public class Axis2 extends AbstractAxis {

    private final float start;
    private final float step;
    private final float end;
    private final int count;

    public static Axis2 of( CurveProvider domain, float start, float step, int count ) {
        return new Axis2( domain, start, step, count);
    }

    /** ofStep from double bounds and step, as the brick renderer builds its axes. */
    public static Axis2 of( CurveProvider domain, double start, double end, double step ) {
        return ofStep(domain, (float) start, (float) end, (float) step);
    }

    public static Axis2 ofStep( CurveProvider domain, float start, float end, float step ) {
        return ofCount(domain, start, end, step == 0 ? 1 : Math.round((end-start)/step)+1 );
    }

    public static Axis2 ofCount( CurveProvider domain, float start, float end, int count ) {
        return of( domain, start, count > 1 ? (end-start)/(count-1) : 1f, count);
    }

    public static Axis2 ofCount( CurveProvider domain, double start, double end, int count ) {
        return create(domain, start, end, count);
    }

    /** ofCount with double bounds, as callers name it. */
    public static Axis2 create( CurveProvider domain, double start, double end, int count ) {
        return ofCount(domain, (float) start, (float) end, count);
    }

    public static Axis2 withCount( CurveProvider domain, double start, double end, int count ) {
        return create(domain, start, end, count);
    }

    /** The coordinates of the axis' points. */
    public double[] getPoints() {
        return toDoubleArray();
    }

    public static Axis2 ofSpan( float step, SampledAxis src ) {
        float start = src.getFloatStart();
        float end = start + (float)MathUtil.spanFor(src.getFloatEnd() - start,step);
        Axis2 result = ofStep( src.getProvider(), start, end, step );
        assert step == result.getStep4();
        return result;
    }

    /** Constructs an evenly spaced axis.
     *
     * @param domain domain coordinates
     * @param start origin coordinate
     * @param step coordinate step
     * @param count number of points
     */
    private Axis2( CurveProvider domain, float start, float step, int count ) {
        super(domain);
        this.start = start;
        this.step = step;
        this.end = start+step*(count-1);
        this.count=count;
    }
    @Override
    public int roundedValue(int index) {
        return (int) Math.round( valueAt( index ) );
    }

    @Override
    public double valueAt(int index) {
        return start + index * step;
    }

    @Override
    public double valueAtDouble(int index) {
        return valueAt(index);
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public int floatIndexClamped(float value) {
        int result = MathUtil.floorIndex((value - start) / step);
        if( result < 0 ) return 0;
        return result >= count ? count - 1 : result;
    }

    /** The bin (index, clamped to the axis) that holds the value. */
    public int binOf(double value) {
        return doubleIndexClamped(value);
    }

    @Override
    public int doubleIndexClamped(double value) {
        int result = (int) MathUtil.floorIndexDouble((value - start) / step);
        if( result < 0 ) return 0;
        return result >= count ? count - 1 : result;
    }

    @Override
    public int roundedStep() {
        return Math.round(step);
    }

    @Override
    public float getStep4() {
        return step;
    }

    @Override
    public double getStepDouble() {
        return step;
    }

    /** The lowest value on the axis, as the histogram's readers take it for a range's lower end. */
    public float copy() {
        return getFloatMin();
    }

    /** The highest value on the axis. */
    public float getUpperValue() {
        return getFloatMax();
    }

    /** Returns sub-axis within indices range specified.
     *
     * @param first the first index to filter values
     * @param count the number of values to keep
     * @return series containing only values of this series lying between the indices specified.
     */
    public Axis2 subAxis( int first, int count) {
        return first == 0 && count == size()
                ? this
                : ofCount(domainSpace,(float) valueAt(first), (float) valueAt(first+count-1), count);
    }

    /** Returns sub-axis within floating value range.
     *
     * @param min the first value to filter values
     * @param max the last value to filter values
     * @return series containing only values of this series lying between the values specified.
     */
    public  Axis2 subAxisBetween( float min, float max) {
        int first = floatIndexClamped(min);
        int last = floatIndexClamped(max);
        return subAxis(first,last-first+1);
    }

    @Override public Series multiply( Series other ) {
        int debug = AbstractGrid.breakFlag;
        float minValue = Float.NaN;
        float maxValue = Float.NaN;
        Series greater = getFirst() < other.getFirst() ? other : this;
        Series less = greater==this ? other : this;
        for( int i = 0; i < greater.size(); i++ ) {
            if( less.containsValue(greater.valueAt(i)) ) {
                minValue = (float) greater.valueAt(i);
                if( debug == 0 ) break;
            }
            if( debug != 0 ) break;
        }
        if( Float.isNaN(minValue) ) return new EmptySeries(domainSpace);

        less = getLast() < other.getLast() ? this : other;
        greater = less==this ? other : this;
        for( int i = less.size()-1; i >= 0; i-- ) {
            if( greater.containsValue(less.valueAt(i)) ) {
                maxValue = (float) less.valueAt(i);
                if( debug == 0 ) break;
            }
            if( debug != 0 ) break;
        }
        if( Float.isNaN(maxValue) ) return new EmptySeries(domainSpace);
        if( minValue == maxValue ) return new ConstantSeries(domainSpace,minValue);
        float minstep = (float)MathUtil.commonStep(getStep4(),other.getStep4());
        return ofStep(domainSpace,minValue,maxValue,minstep);
    }

    @Override public Series transform( Transformation transformation ) {
        return ofCount(transformation.getTarget(), transformation.apply(start),transformation.apply(end), count);
    }

    @Override
    public Series slice( int first, int count ) {
        return subAxis( first,count );
    }

    @Override
    public SampledAxis subAxisIndex( int first, int last ) {
        return subAxis(first,last);
    }

    @Override
    public Series2 sliceAxis( int first, int last ) {
        return subAxis(first,last);
    }
}
