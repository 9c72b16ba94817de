package com.valrinix.experimental.sample;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.nd.discrete.FloatPointConsumer4d;
import com.valrinix.experimental.nd.discrete.PointConsumer4d;
import com.valrinix.util.Range2;

/**
 * Base of the regular 3-D grids: values at (i, j, k) over a first, second and third axis, in a coordinate
 * system of values.
 * <p>
 * Subclasses give the value at (i, j, k) under one of several names, as a float or as a double. The
 * accessors form one ring: each double accessor hands on to the next (doubleValueAt, valueAtDouble,
 * doubleAt, getDouble, sampleDouble, sample, sampleValue, doubleValue, getDoubleValue), the last to the
 * float accessors (floatValueAt, valueAt, floatAt, getFloat, sampleFloat, sampleValueFloat, floatValue,
 * getFloatValue), and the last of those back to doubleValueAt. A call under any name thus reaches the
 * accessor the subclass gives.
 * <p>
 * As a {@link SampledVolume} its X, Y and Z axes are the first, second and third; its planes along each
 * axis are made once on first use, and its sub-volumes are windows onto it.
 */
public abstract class AbstractGrid implements SampledVolume {

    /** Debug switch some loops read: when set they stop after one pass. */
    public static int breakFlag;

    protected final Series firstAxis;
    protected final Series secondAxis;
    protected final Series thirdAxis;
    protected final CurveProvider coordinateSystem;

    private SampleView firstView;
    private SampleView secondView;
    private SampleView thirdView;
    private SeriesSource source;
    /** The range of the values once worked out (see getBounds); a subclass may set it. */
    protected Range2 cachedValues;

    protected AbstractGrid(Series firstAxis, Series secondAxis, Series thirdAxis, CurveProvider coordinateSystem) {
        this.firstAxis = firstAxis;
        this.secondAxis = secondAxis;
        this.thirdAxis = thirdAxis;
        this.coordinateSystem = coordinateSystem;
    }

    // ---- the coordinate system of a grid, under the names its users read it by

    static CurveProvider getSpace(AbstractGrid grid) {
        // All four names return the same field, the coordinate system the grid was made with.
        return grid.coordinateSystem;
    }

    static CurveProvider getLocator(AbstractGrid grid) {
        return grid.coordinateSystem;
    }

    static CurveProvider getConfig(AbstractGrid grid) {
        return grid.coordinateSystem;
    }

    static CurveProvider getCoordinates(AbstractGrid grid) {
        return grid.coordinateSystem;
    }

    static SampleView getFirstView(AbstractGrid grid) {
        return grid.getFirstView();
    }

    // ---- axes

    public Series getFirstAxis() {
        return firstAxis;
    }

    public Series getSecondAxis() {
        return secondAxis;
    }

    public Series getThirdAxis() {
        return thirdAxis;
    }

    public CurveProvider getProvider() {
        return coordinateSystem;
    }

    // ---- views

    /** The planes along the first axis, made once on first use. */
    public synchronized SampleView getFirstView() {
        // Synchronized so concurrent first calls make one view; later calls return that same
        // instance.
        if (firstView == null) {
            firstView = createFirstView();
        }
        return firstView;
    }

    /** Makes the planes along the first axis (over the second and third). */
    protected SampleView createFirstView() {
        // Each axis has its own factory kind; a subclass overrides any create method to change
        // one.
        return new VolumeSeriesFactory(this, firstAxis);
    }

    /** The planes along the second axis, made once on first use. */
    public synchronized SampleView getSecondView() {
        // Same once-only creation as the first view, under the same lock.
        if (secondView == null) {
            secondView = createSecondView();
        }
        return secondView;
    }

    /** Makes the planes along the second axis (over the first and third). */
    protected SampleView createSecondView() {
        return new LinearSeriesFactory(this, secondAxis);
    }

    /** The planes along the third axis, made once on first use. */
    public synchronized SampleView getThirdView() {
        // Same once-only creation as the first view, under the same lock.
        if (thirdView == null) {
            thirdView = createThirdView();
        }
        return thirdView;
    }

    /** Makes the planes along the third axis (over the first and second). */
    protected SampleView createThirdView() {
        return new BlockFactoryB(this, thirdAxis);
    }

    /** The objects (traces, windows) over the first two axes, made once on first use. */
    public synchronized SeriesSource getSource() {
        if (source == null) {
            // Only a successful result is kept: if createBounds throws, nothing is cached and the
            // next call tries again.
            source = createBounds();
        }
        return source;
    }

    /** Makes the objects over the first two axes; a grid that offers them overrides this. */
    protected SeriesSource createBounds() {
        throw new UnsupportedOperationException(getClass().getName() + " has no trace source");
    }

    public DataVolume sliceX(int column) {
        // The view's elements must be DataVolumes; anything else throws ClassCastException.
        return (DataVolume) getFirstView().get(column);
    }

    public DataVolume sliceY(int row) {
        return (DataVolume) getSecondView().get(row);
    }

    public DataVolume sliceZ(int plane) {
        return (DataVolume) getThirdView().get(plane);
    }

    // ---- SampledVolume: axes, sizes, units

    public Series getAxisX() {
        return firstAxis;
    }

    public Series getAxisY() {
        return secondAxis;
    }

    public Series getAxisZ() {
        return thirdAxis;
    }

    /** Value (i, j, k) is row j, column k of layer i (as SparseGrid copies a grid): layers, rows, columns are the first, second, third axes. */
    public Series getLayerAxis() { return firstAxis; }
    public Series getRowAxis() { return secondAxis; }
    public Series getColumnAxis() { return thirdAxis; }
    public SampleView getLayers() { return getFirstView(); }

    public int sizeX() {
        return firstAxis.size();
    }

    public int sizeY() {
        return secondAxis.size();
    }

    public int sizeZ() {
        return thirdAxis.size();
    }

    public CurveProvider getDomain() {
        // Domain, codomain and range are the units of the first, second and third axes; getDomain2
        // gives the unit of the values.
        return firstAxis.getDomain();
    }

    public CurveProvider getCodomain() {
        return secondAxis.getDomain();
    }

    public CurveProvider getRange() {
        return thirdAxis.getDomain();
    }

    /** The unit of the values. */
    public CurveProvider getDomain2() {
        return coordinateSystem;
    }

    // ---- SampledVolume: windows and whole contents

    public SampledVolume subVolume(int firstColumn, int firstRow, int firstPlane, int columns, int rows, int planes) {
        // The axes are cut with the same first index and count as the window, so window index 0 is
        // grid index firstColumn.
        return new OffsetView(this, firstAxis.subRange(firstColumn, columns), secondAxis.subRange(firstRow, rows),
                thirdAxis.subRange(firstPlane, planes), coordinateSystem, firstColumn, firstRow, firstPlane, rows, planes);
    }

    /** The window of the index box (its bounds inclusive). */
    public SampledVolume crop(LocationBox box) {
        // Bounds are inclusive on both ends: a box from 2 to 5 on X gives 4 columns starting at
        // column 2.
        return subVolume(box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX() - box.getMinX() + 1,
                box.getMaxY() - box.getMinY() + 1, box.getMaxZ() - box.getMinZ() + 1);
    }

    public boolean isValid(int i, int j, int k) {
        // Only NaN marks a missing sample; infinities count as valid.
        return !Double.isNaN(valueAtDouble(i, j, k));
    }

    /** The range of the values, worked out once. */
    public synchronized Range2 getBounds() {
        // Worked out once over all samples; later changes to the values are not seen unless a
        // subclass resets cachedValues.
        if (cachedValues == null) {
            // An empty grid keeps Range2.EMPTY.
            Range2 result = Range2.EMPTY;
            for (int i = 0; i < sizeX(); i++) {
                for (int j = 0; j < sizeY(); j++) {
                    for (int k = 0; k < sizeZ(); k++) {
                        result = result.extend(valueAtDouble(i, j, k));
                    }
                }
            }
            cachedValues = result;
        }
        return cachedValues;
    }

    public float[][][] getData() {
        return getFloatCube();
    }

    /** The values as an array [i][j][k]. */
    public float[][][] getFloatCube() {
        // A fresh array on each call; writing to it does not touch the grid.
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

    public int count() {
        // The product is an int, so a grid of more than Integer.MAX_VALUE samples wraps around.
        return sizeX() * sizeY() * sizeZ();
    }

    public void accept(VolumeSink sink) {
        // Order is i outermost, then j, then k, the same order getFloatCube fills in.
        for (int i = 0; i < sizeX(); i++) {
            for (int j = 0; j < sizeY(); j++) {
                for (int k = 0; k < sizeZ(); k++) {
                    sink.accept(i, j, k, valueAt(i, j, k));
                }
            }
        }
    }

    public void accept(IntDoubleSink sink) {
        // Same order as the float walk, but through the double accessors, so values given as
        // doubles are not narrowed.
        for (int i = 0; i < sizeX(); i++) {
            for (int j = 0; j < sizeY(); j++) {
                for (int k = 0; k < sizeZ(); k++) {
                    sink.accept(i, j, k, valueAtDouble(i, j, k));
                }
            }
        }
    }

    /** Each sample as (x, y, z, value) at the axes' coordinates. */
    public void forEach4f(FloatPointConsumer4d consumer) {
        for (int i = 0; i < sizeX(); i++) {
            for (int j = 0; j < sizeY(); j++) {
                for (int k = 0; k < sizeZ(); k++) {
                    // The consumer gets the axes' values at the indices, not the indices
                    // themselves.
                    consumer.accept(firstAxis.getFloat(i), secondAxis.getFloat(j), thirdAxis.getFloat(k), valueAt(i, j, k));
                }
            }
        }
    }

    public void forEach4d(PointConsumer4d consumer) {
        for (int i = 0; i < sizeX(); i++) {
            for (int j = 0; j < sizeY(); j++) {
                for (int k = 0; k < sizeZ(); k++) {
                    consumer.accept(firstAxis.getDouble(i), secondAxis.getDouble(j), thirdAxis.getDouble(k),
                            valueAtDouble(i, j, k));
                }
            }
        }
    }

    // ---- values: double ring

    public double doubleValueAt(int i, int j, int k) {
        // A subclass must override at least one accessor of the ring; otherwise every call cycles
        // until the stack overflows.
        return valueAtDouble(i, j, k);
    }

    public double valueAtDouble(int i, int j, int k) {
        return doubleAt(i, j, k);
    }

    public double doubleAt(int i, int j, int k) {
        return getDouble(i, j, k);
    }

    public double getDouble(int i, int j, int k) {
        return sampleDouble(i, j, k);
    }

    public double sampleDouble(int i, int j, int k) {
        return sample(i, j, k);
    }

    public double sample(int i, int j, int k) {
        return sampleValue(i, j, k);
    }

    public double sampleValue(int i, int j, int k) {
        return doubleValue(i, j, k);
    }

    public double doubleValue(int i, int j, int k) {
        return getDoubleValue(i, j, k);
    }

    public double getDoubleValue(int i, int j, int k) {
        // The step from the double ring into the float ring: a subclass giving only floats has its
        // values widened here.
        return floatValueAt(i, j, k);
    }

    // ---- values: float ring

    public float floatValueAt(int i, int j, int k) {
        return valueAt(i, j, k);
    }

    public float valueAt(int i, int j, int k) {
        return floatAt(i, j, k);
    }

    public float floatAt(int i, int j, int k) {
        return getFloat(i, j, k);
    }

    public float getFloat(int i, int j, int k) {
        return sampleFloat(i, j, k);
    }

    public float sampleFloat(int i, int j, int k) {
        return sampleValueFloat(i, j, k);
    }

    public float sampleValueFloat(int i, int j, int k) {
        return floatValue(i, j, k);
    }

    public float floatValue(int i, int j, int k) {
        return getFloatValue(i, j, k);
    }

    public float getFloatValue(int i, int j, int k) {
        // Closes the ring; a subclass giving only doubles has its values narrowed here, so the
        // float accessors lose precision.
        return (float) doubleValueAt(i, j, k);
    }
}
