package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.DomainProvider;
import com.valrinix.experimental.interpolation.NumberConverter;
import com.valrinix.experimental.interpolation.ValueConverter;
import com.valrinix.experimental.nd.discrete.FloatObjectConsumer2d;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;

import fj.F;

/**
 * Base of the grids of objects (traces, windows, intervals) over a row and a column axis: a subclass gives
 * the object at (row, column) through {@link #valueAt(int, int)}; mapping, conversion to numbers, the
 * per-row view and the walks over the defined cells are worked out from that.
 */
public abstract class AbstractSample2D implements SeriesSource {

    protected final Series rowAxis;

    protected final Series colAxis;

    /** The column axis, under the name some subclasses use. */
    protected final Series columnAxis;

    /** The row and column axes, under the names the slice samplers use. */
    protected final Series axis1, axis2;

    /**
     * -1 marks the count as not yet worked out; volatile so a count stored by one thread is seen
     * by others.
     */
    private volatile int product = -1;

    protected AbstractSample2D(Series rowAxis, Series colAxis) {
        this.rowAxis = rowAxis;
        this.colAxis = colAxis;
        this.columnAxis = colAxis;
        // All the alias fields refer to the same two axes passed in.
        this.axis1 = rowAxis;
        this.axis2 = colAxis;
    }

    public Series getRowAxis() {
        return rowAxis;
    }

    public Series getColumnAxis() {
        return colAxis;
    }

    public abstract Object valueAt(int row, int col);

    public SeriesSource mapValues(F fun) {
        return new MappedGrid(this, rowAxis, colAxis, fun);
    }

    /** The converter's form of {@link #transform(NumberConverter)}. */
    public DataVolume transform(ValueConverter converter) {
        // The cast picks the NumberConverter overload; without it, overload resolution would pick
        // this method and recurse.
        return transform((NumberConverter) converter);
    }

    public DataVolume transform(NumberConverter converter) {
        // Converters that give no domain produce values in CurveProvider.DEFAULT.
        CurveProvider range = converter instanceof DomainProvider
                ? ((DomainProvider) converter).getDomain() : CurveProvider.DEFAULT;
        return new ConvertedGrid(this, rowAxis, colAxis, range, converter);
    }

    /** The rows: element i is the view of row i along the column axis. */
    public SampleView getRange() {
        return new SampleView(rowAxis) {
            // Nothing is kept: every get on a row view calls valueAt afresh.
            public Object get(final int i) {
                return new SampleView(colAxis) {
                    public Object get(int j) {
                        return valueAt(i, j);
                    }
                };
            }
        };
    }

    public CurveProvider getDomain() {
        return rowAxis.getCoordinateSystem();
    }

    public CurveProvider getCodomain() {
        return colAxis.getCoordinateSystem();
    }

    /** The number of cells holding an object. */
    public int getProduct() {
        // Counted once; later changes in what valueAt returns are not seen.
        if (product < 0) {
            int count = 0;
            for (int i = 0; i < rowAxis.size(); i++) {
                for (int j = 0; j < colAxis.size(); j++) {
                    if (valueAt(i, j) != null) {
                        count++;
                    }
                }
            }
            product = count;
        }
        return product;
    }

    public void forEachObject2f(FloatObjectConsumer2d consumer) {
        for (int i = 0; i < rowAxis.size(); i++) {
            for (int j = 0; j < colAxis.size(); j++) {
                Object value = valueAt(i, j);
                if (value != null) {
                    // Empty cells (null) are skipped; the consumer gets the axes' values at the
                    // cell, not its indices.
                    consumer.accept((float) rowAxis.valueAt(i), (float) colAxis.valueAt(j), value);
                }
            }
        }
    }

    public void forEachObject2d(ObjectConsumer2d consumer) {
        for (int i = 0; i < rowAxis.size(); i++) {
            for (int j = 0; j < colAxis.size(); j++) {
                Object value = valueAt(i, j);
                if (value != null) {
                    consumer.accept(rowAxis.valueAt(i), colAxis.valueAt(j), value);
                }
            }
        }
    }
}
