package com.valrinix.experimental.sample;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.nd.discrete.FloatPointConsumer4d;
import com.valrinix.experimental.nd.discrete.PointConsumer4d;
import com.valrinix.util.Range2;

/**
 * A volume held as a sequence of planes: plane i (a {@link DataVolume} over rows x columns) lies at
 * position i of the layer axis and is made on request. valueRange is the domain of the values. A subclass
 * makes plane i under one of the names {@link #get(int)}, {@link #create(int)} or {@link #valueAt(int)}: each
 * hands on to the next. As a {@link SampledVolume} its first, second and third axes (getAxisX/Y/Z, the order of
 * the indices) are the layers, rows and columns: value (i, j, k) is row j, column k of plane i; its X and Y
 * axes (getXAxis/getYAxis) are the rows and columns, its Z axis the layers.
 */
public abstract class ObjectIndexedSample implements SampledVolume {

    protected final Series layerAxis;
    protected final Series rowAxis;
    protected final Series columnAxis;
    protected final CurveProvider valueRange;

    /** The axes in the order given: layers, rows, columns. */
    protected final Series firstAxis;
    protected final Series secondAxis;
    protected final Series thirdAxis;

    private SampleView firstView;
    private SampleView secondView;
    private SampleView thirdView;

    protected ObjectIndexedSample(Series layers, Series rows, Series columns, CurveProvider range) {
        this.layerAxis = layers;
        this.rowAxis = rows;
        this.columnAxis = columns;
        this.valueRange = range;
        this.firstAxis = layers;
        this.secondAxis = rows;
        this.thirdAxis = columns;
    }

    /** Plane i, or null where there is none. */
    public Object get(int i) {
        return create(i);
    }

    public Object create(int i) {
        return valueAt(i);
    }

    public Object valueAt(int i) {
        return get(i);
    }

    public float valueAt(int i, int j, int k) {
        // A missing plane reads as NaN at every row and column.
        DataVolume plane = (DataVolume) get(i);
        return plane == null ? Float.NaN : plane.getFloat(j, k);
    }

    public double valueAtDouble(int i, int j, int k) {
        DataVolume plane = (DataVolume) get(i);
        return plane == null ? Double.NaN : plane.getDouble(j, k);
    }

    public boolean isValid(int i, int j, int k) {
        // False both where the plane is missing and where the plane holds NaN.
        return !Double.isNaN(valueAtDouble(i, j, k));
    }

    /**
     * Index order: layers, rows, columns. This differs from getXAxis/getYAxis/getZAxis below.
     */
    public Series getAxisX() { return firstAxis; }

    public Series getAxisY() { return secondAxis; }

    public Series getAxisZ() { return thirdAxis; }

    /** The horizontal axes and the vertical one, as the horizon code names them: rows, columns, layers. */
    public Series getXAxis() { return rowAxis; }

    public Series getYAxis() { return columnAxis; }

    public Series getZAxis() { return layerAxis; }

    /** The layer axis, as a view's sampling axis. */
    public Series getSeries() { return layerAxis; }

    public Series getSampleAxis() { return layerAxis; }

    public Series getInlineAxis() { return rowAxis; }

    public Series getCrosslineAxis() { return columnAxis; }

    public int sizeX() { return layerAxis.size(); }

    public int sizeY() { return rowAxis.size(); }

    public int sizeZ() { return columnAxis.size(); }

    public CurveProvider getDomain() { return layerAxis.getDomain(); }

    public CurveProvider getCodomain() { return rowAxis.getDomain(); }

    public CurveProvider getDomain2() { return valueRange; }

    /** The unit of the values (as a horizon's time or depth). */
    public CurveProvider getUnit() { return valueRange; }

    /** The planes along the layer axis. */
    public synchronized SampleView getFirstView() {
        // Made once under the lock, so every caller shares one view.
        if (firstView == null) {
            firstView = new AbstractSamples(layerAxis) {
                @Override
                public Object get(int i) {
                    return ObjectIndexedSample.this.get(i);
                }
            };
        }
        return firstView;
    }

    /** The slices at each row: layers x columns. */
    public synchronized SampleView getSecondView() {
        if (secondView == null) {
            // Indexed by row; each entry is a layers x columns slice.
            secondView = new TraceFactory(this, secondAxis);
        }
        return secondView;
    }

    /** The slices at each column: layers x rows. */
    public synchronized SampleView getThirdView() {
        if (thirdView == null) {
            // Indexed by column; each entry is a layers x rows slice.
            thirdView = new SliceFactory(this, thirdAxis);
        }
        return thirdView;
    }

    public DataVolume sliceX(int i) { return (DataVolume) get(i); }

    /** Slice i is plane i (of the layers), as the horizon processors read a volume slice by slice. */
    public DataVolume getSlice(int i) { return sliceX(i); }

    /**
     * Goes through the row view, which is made on first use.
     */
    public DataVolume sliceY(int j) { return (DataVolume) getSecondView().get(j); }

    public DataVolume sliceZ(int k) { return (DataVolume) getThirdView().get(k); }

    /** The window of layers i.., rows j.., columns k..; its planes are windows onto these, made on request. */
    public SampledVolume subVolume(final int i, final int j, final int k, int layers, final int rows, final int columns) {
        // Each axis is cut to its window. Plane n of the window is plane i + n here, cut to rows
        // j.. and columns k...
        return new CachedSeries(layerAxis.subRange(i, layers), rowAxis.subRange(j, rows), columnAxis.subRange(k, columns), valueRange) {
            @Override
            protected DataVolume compute(int n) {
                DataVolume plane = (DataVolume) ObjectIndexedSample.this.get(i + n);
                // A missing plane stays missing in the window.
                return plane == null ? null : plane.subVolume(j, k, rows, columns);
            }
        };
    }

    /** The window of the index box (its bounds inclusive). */
    public SampledVolume crop(LocationBox box) {
        // The bounds are inclusive, hence + 1: minX 2 and maxX 5 give 4 layers.
        return subVolume(box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX() - box.getMinX() + 1,
                box.getMaxY() - box.getMinY() + 1, box.getMaxZ() - box.getMinZ() + 1);
    }

    /** The values as [layer][row][column], NaN where a plane is missing. */
    public float[][][] getData() {
        // get(i) is called for every value through valueAt, not once per plane.
        float[][][] data = new float[sizeX()][sizeY()][sizeZ()];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                for (int k = 0; k < data[i][j].length; k++) {
                    data[i][j][k] = valueAt(i, j, k);
                }
            }
        }
        return data;
    }

    public SeriesSource getSource() {
        // Always throws here.
        throw new UnsupportedOperationException(getClass().getName() + " has no trace source");
    }

    /** The defined values, plane by plane. */
    public void accept(VolumeSink sink) {
        for (int i = 0; i < sizeX(); i++) {
            DataVolume plane = (DataVolume) get(i);
            // Missing planes are skipped, so the sink sees only values that exist.
            if (plane != null) {
                plane.forEachFloat(new IndexedSink(this, sink, i));
            }
        }
    }

    public void accept(final IntDoubleSink sink) {
        for (int i = 0; i < sizeX(); i++) {
            // The lambda needs a copy of i that does not change.
            final int index = i;
            DataVolume plane = (DataVolume) get(i);
            if (plane != null) {
                plane.forEachPoint((row, col, value) -> sink.accept(index, row, col, value));
            }
        }
    }

    /** Number of defined values over all planes. */
    public int count() {
        int count = 0;
        for (int i = 0; i < sizeX(); i++) {
            DataVolume plane = (DataVolume) get(i);
            // A missing plane adds nothing.
            count += plane == null ? 0 : plane.getProduct();
        }
        return count;
    }

    public void forEach4f(FloatPointConsumer4d consumer) {
        for (int i = 0; i < sizeX(); i++) {
            DataVolume plane = (DataVolume) get(i);
            if (plane != null) {
                // Each point of the plane is passed on with its layer's axis value, as a float
                // here.
                plane.forEach3f(new SinkAdapter(this, consumer, layerAxis.floatValueAt(i)));
            }
        }
    }

    public void forEach4d(PointConsumer4d consumer) {
        for (int i = 0; i < sizeX(); i++) {
            DataVolume plane = (DataVolume) get(i);
            if (plane != null) {
                // Same as forEach4f, with the layer value as a double.
                plane.forEach3d(new CallbackAdapter(this, consumer, layerAxis.valueAt(i)));
            }
        }
    }

    /** The value domain the slices of a sample take. */
    static CurveProvider sliceSourceOf(ObjectIndexedSample sample) {
        // Slices and traces both take the sample's value domain.
        return sample.valueRange;
    }

    /** The value domain the traces of a sample take. */
    static CurveProvider traceSourceOf(ObjectIndexedSample sample) {
        return sample.valueRange;
    }

    public Series getLayerAxis() {
        return layerAxis;
    }

    public Series getRowAxis() {
        return rowAxis;
    }

    public Series getColumnAxis() {
        return columnAxis;
    }

    public CurveProvider getRange() {
        return valueRange;
    }

    /** The planes, one per layer. */
    public SampleView getLayers() {
        return getFirstView();
    }

    /** Extent of the values held: the union of the planes' extents. */
    public Range2 getBounds() {
        // Stays EMPTY when every plane is missing.
        Range2 bounds = Range2.EMPTY;
        for (int i = 0; i < sizeX(); i++) {
            DataVolume plane = (DataVolume) get(i);
            if (plane != null) {
                bounds = bounds.union(plane.getBounds());
            }
        }
        return bounds;
    }

    /** Sets value (i layer, j row, k column); only writable samples take values. */
    public void setValue(int i, int j, int k, float value) {
        // Always throws here; a writable subclass overrides this float form.
        throw new UnsupportedOperationException(getClass().getName() + " is read-only");
    }

    public void setValue(int i, int j, int k, double value) {
        // Narrowed to float, so the double form ends up in the float form.
        setValue(i, j, k, (float) value);
    }

    /** Same as setValue: the form {@link ValueWriter3D} names. */
    public void set(int i, int j, int k, float value) {
        // Both set forms go through setValue, so overriding that one is enough.
        setValue(i, j, k, value);
    }

    public void set(int i, int j, int k, double value) {
        setValue(i, j, k, value);
    }
}
