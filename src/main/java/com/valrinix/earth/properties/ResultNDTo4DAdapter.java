/*
 * Presents a PropertyField with exactly four extents as a Refreshable. Calls are forwarded to the
 * delegate, and interpolate packs its four arguments into an ordinate array. equals and hashCode
 * follow the delegate, so an adapter compares by the field it wraps. Unlike the three-axis
 * adapter, reset is forwarded. Slicing, index interpolation, assignSource and addSource throw
 * UnsupportedOperationException.
 */
package com.valrinix.earth.properties;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.properties.source.reader.GridSource;
import com.valrinix.earth.properties.source.reader.ResampledGrid;
import com.valrinix.earth.properties.source.reader.Simplex;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Document;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Iterator;
import java.util.List;

import org.jscience.physics.units.Unit;

/**
 * Adapts a four-dimensional property field.
 */
public class ResultNDTo4DAdapter implements Refreshable {

    private PropertyField delegate;
    /**
     * Index 0 is used by the source operations that refuse, and index 1 by the extent check in the
     * constructor.
     */
    private static String[] messages = new String[] {
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars(""))
            };

    public static Refreshable wrap(PropertyField p) {
        // A FixedDimensionResult is returned cast to Refreshable; any other field gets a new
        // adapter, which needs four extents.
        if (p instanceof FixedDimensionResult) {
            return (Refreshable) p;
        } else {
            return new ResultNDTo4DAdapter(p);
        }
    }

    public ResultNDTo4DAdapter(PropertyField delegate) {
        // A field with any other extent count, such as three, is refused.
        if (delegate.getExtents().size()!=4) {
            throw new IllegalArgumentException(messages[1]);
        }
        this.delegate = delegate;
    }

    public PropertyField getDelegate() {
        return delegate;
    }

    @Override
    public void writeTo(ProgressListener progress, Document doc) {
        delegate.writeTo(progress, doc);
    }

    @Override
    public void writeTo(Document doc, Criteria criteria, String[] arguments) {
        delegate.writeTo(doc, criteria, arguments);
    }

    @Override
    public void writeTo(Document doc, Criteria criteria, Extent2 voi, String[] arguments) {
        delegate.writeTo(doc, criteria, voi, arguments);
    }

    public void writeTo(Document doc, String X, String Y) {
        // The two names are packed into an array for the delegate's String[] overload.
        delegate.writeTo(doc, new String[]{X, Y});
    }

    @Override
    public void writeTo(Document argument, String[] names) {
        delegate.writeTo(argument, names);
    }

    @Override
    public void writeTo(Document argument, Extent2 normals) {
        delegate.writeTo(argument, normals);
    }

    @Override
    public void writeTo(ProgressListener listener, Document argument, Extent2 normals) {
        delegate.writeTo(listener, argument, normals);
    }

    @Override
    public void writeTo(Document doc) {
        delegate.writeTo(doc);
    }

    @Override
    public boolean equals(Object obj) {
        // Another adapter is unwrapped first, so two adapters over equal fields are equal; any
        // other object is passed to delegate.equals as it is.
        return delegate.equals(obj instanceof ResultNDTo4DAdapter ? ((ResultNDTo4DAdapter) obj).delegate : obj);
    }

    @Override
    public Extent2 getExtents() {
        return delegate.getExtents();
    }

    @Override
    public double getDefaultValue() {
        return delegate.getDefaultValue();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public double[][] sampleGrid(Coordinate origin, Coordinate i, Coordinate j, int imax, int jmax) {
        return delegate.sampleGrid(origin, i, j, imax, jmax);
    }

    @Override
    public DoubleArrayList getTrace(int idx) {
        return delegate.getTrace(idx);
    }

    @Override
    public double getValueAt(Coordinate location) {
        return delegate.getValueAt(location);
    }

    @Override
    public double getValueAt(Property property) {
        return delegate.getValueAt(property);
    }

    @Override
    public double evaluate(double[] ordinates) {
        return delegate.evaluate(ordinates);
    }

    @Override
    public double[] sample(int along, double[] ordinates) {
        return delegate.sample(along, ordinates);
    }

    @Override
    public double[] getValuesFor(int along, Property ordinates) {
        return delegate.getValuesFor(along, ordinates);
    }

    @Override
    public int hashCode() {
        // Uses the delegate's hash, the same object equals compares.
        return delegate.hashCode();
    }

    @Override
    public void setExtents(Extent2 extent) {
        delegate.setExtents(extent);
    }

    @Override
    public void setNullValue(double scale) {
        delegate.setNullValue(scale);
    }

    @Override
    public void setName(String name) {
        delegate.setName(name);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean isNullValue(double Tar) {
        return delegate.isNullValue(Tar);
    }

    @Override
    public void reset() {
        // Forwarded; the three-axis adapter throws here instead.
        delegate.reset();
    }

    public FixedDimensionResult sliceAt(double ordinate) {
        // Thrown without a message.
        throw new UnsupportedOperationException();
    }

    @Override
    public double interpolate(double anX, double aY, double across, double cost) {
        // The arguments become ordinates 0 to 3 in the order given.
        return delegate.evaluate(new double[]
           {anX, aY, across, cost});
    }

    @Override
    public double interpolateIndices(int aTar, int x, int y, int z) {
        // Index lookups with four indices are refused; only value interpolation is forwarded.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isInside(int band, double[] positions) {
        return delegate.isInside(band, positions);
    }

    /**
     * Not supported.
     */
    public void assignSource(GridSource src) {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public void addSource(GridSource src) {
        // Adding a source is refused, while removeSource and clearSources still forward to the
        // delegate.
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, ResultNDTo4DAdapter$ResultNDTo4DAdapterMemento.class);
    }

    @Override
    public boolean contains(Coordinate a, Coordinate b, Coordinate c) {
        return delegate.contains(a, b, c);
    }

    @Override
    public int getSize(int axis) {
        return delegate.getSize(axis);
    }

    @Override
    public double getValue(int[] values) {
        return delegate.getValue(values);
    }

    @Override
    public void removeSource(GridSource out) {
        delegate.removeSource(out);
    }

    @Override
    public void clearSources() {
        delegate.clearSources();
    }

    @Override
    public PercentileStrategy getStatistics() {
        return delegate.getStatistics();
    }

    @Override
    public void setBounds(Extent2 extents) {
        delegate.setBounds(extents);
    }

    @Override
    public double[] sampleAt(int along, Property ordinates) {
        return delegate.sampleAt(along, ordinates);
    }

    @Override
    public List getCurveList() {
        return delegate.getCurveList();
    }

    @Override
    public ResampledGrid resample(Coordinate origin, Coordinate i, Coordinate j, int imax, int jmax) {
        return delegate.resample(origin, i, j, imax, jmax);
    }

    @Override
    public ResampledGrid resampleFull(Coordinate anchor, Coordinate i, Coordinate j, int imax, int jmax) {
        return delegate.resampleFull(anchor, i, j, imax, jmax);
    }

    @Override
    public double[][] sample(Simplex simplex) {
        return delegate.sample(simplex);
    }

    @Override
    public ResampledGrid getGrid(Simplex simplex) {
        return delegate.getGrid(simplex);
    }

    @Override
    public Iterator iterate(Extent2 chunk) {
        return delegate.iterate(chunk);
    }

    @Override
    public DataSource getDataSource() {
        return delegate.getDataSource();
    }

    @Override
    public UniformSampleCurve getCurve(Well3 well, Unit unit, Extent simplex) {
        return delegate.getCurve(well, unit, simplex);
    }

    @Override
    public UniformSampleCurve getCurveFor(Well3 well, Unit unit, Extent simplex) {
        return delegate.getCurveFor(well, unit, simplex);
    }

    /**
     * Converts the string to characters; a single character is flipped with a fixed key.
     */
    private static char[] scrambleChars(String original) {
        // toCharArray returns a new array, which unscrambleString then overwrites.
        char[] chars = original.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x77;
        }
        return chars;
    }

    /**
     * XORs each character with a key that repeats every five positions.
     */
    private static String unscrambleString(char[] chars) {
        // The key is chosen by i % 5, so position 8 uses the same key, 73, as position 3.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] ^= key;
        }
        // intern returns the pooled instance for equal strings.
        return new String(chars).intern();
    }

    /**
     * Package-level access to the wrapped field without going through an instance method.
     */
    static PropertyField unwrap(ResultNDTo4DAdapter adapter) {
        return adapter.delegate;
    }
}
