/*
 * Presents a PropertyField with exactly three extents as a FixedDimensionResult. Most calls pass
 * straight to the delegate. Point lookups pack their coordinate arguments into the ordinate or
 * index arrays the delegate takes. A few operations return null, and the extent-editing ones,
 * toArray and reset throw UnsupportedOperationException. wrap returns a field that is already a
 * FixedDimensionResult as it is, so results are not wrapped twice.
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
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Iterator;
import java.util.List;

import org.jscience.physics.units.Unit;

public class ResultNDTo3DAdapter implements FixedDimensionResult {

    private PropertyField delegate;

    public static FixedDimensionResult wrap(PropertyField p) {
        // A field that already is a FixedDimensionResult is returned as it is; any other field
        // goes through the constructor and its three-extent check.
        if (p instanceof FixedDimensionResult) {
            return (FixedDimensionResult) p;
        } else {
            return new ResultNDTo3DAdapter(p);
        }
    }

    public ResultNDTo3DAdapter(PropertyField delegate) {
        // A field with any other extent count, such as four, is refused with the message at index
        // 1.
        if (delegate.getExtents().size()!=3) {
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
    public DoubleArrayList getTrace(int index) {
        return delegate.getTrace(index);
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
    public void setExtents(Extent2 extent) {
        delegate.setExtents(extent);
    }

    @Override
    public void setBounds(Extent2 extents) {
        delegate.setBounds(extents);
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

    /**
     * Not supported.
     */
    public double[][] gridOf(Point3D inletWellHead, PropertyDimension dimension, PropertyDimension X, double from, double to) {
        // Callers get null here, not an exception.
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public Iterable getCurves() {
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public double[][] matrixAt(double x, double y, double u, double v, double units,
            double angleDegrees, double maxLimits) {
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public double[][] matrixAlong(Point3D ray, double startAzimuth, double numRays,
            double span, double spaceAlongLOD) {
        return null;
    }

    /**
     * Returns the value at the given position.
     */
    @Override
    public double getValue(double cdp, double linePosition, double tar) {
        // The arguments map in order to delegate axes 0, 1 and 2.
        return delegate.evaluate(new double[]
           {cdp, linePosition, tar});
    }

    /**
     * Returns the value at the given point.
     */
    @Override
    public double valueAt(Point3D location) {
        // x, y and z become ordinates 0, 1 and 2.
        return delegate.evaluate(new double[]
           {location.getX(),
                location.getY(),
                location.getZ()});
    }

    /**
     * Calculates values along a single axis.
     */
    @Override
    public double[] sampleAt(PropertyDimension along, double xCoordinates, double yCoordinates) {
        // The dimension's ordinal picks the axis; only the two remaining ordinates are passed.
        return sample(along.ordinal(),
                           new double[]
           {xCoordinates, yCoordinates});
    }

    /**
     * Returns whether the delegate contains the point along the given axis.
     */
    @Override
    public boolean containsPoint(PropertyDimension loc, double xC, double yC) {
        // Maps to isInside with the dimension's ordinal as the axis and the two other ordinates.
        return delegate.isInside(loc.ordinal(),
                                 new double[]
           {xC, yC});
    }

    @Override
    public boolean contains(double acost, double cost) {
        // Thrown without a message, unlike the other unsupported operations.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isNullValue(double Tar) {
        return delegate.isNullValue(Tar);
    }

    @Override
    public int getSize(int axis) {
        return delegate.getSize(axis);
    }

    @Override
    public double valueAt(int x, int y, int z) {
        // The three indices are packed into an int[] for the delegate's index lookup.
        return delegate.getValue(new int[]{x, y, z});
    }

    @Override
    public double[][][] toArray() {
        // toArray, reset, getExtentCount, setExtent and removeExtent all refuse with the message
        // at index 0.
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public int getExtentCount() {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public void setExtent(int idx, Extent2 extent) {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public void removeExtent(int i) {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public boolean isInside(int axis, double[] position) {
        return delegate.isInside(axis, position);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, ResultNDTo3DAdapter$ResultNDTo3DAdapterMemento.class);
    }

    @Override
    public void addSource(GridSource src) {
        delegate.addSource(src);
    }

    @Override
    public boolean contains(Coordinate a, Coordinate inset, Coordinate c) {
        return delegate.contains(a, inset, c);
    }

    @Override
    public int size(int axis) {
        // Goes through getSize, which forwards to the delegate.
        return getSize(axis);
    }

    @Override
    public double getValue(int[] xyz) {
        return delegate.getValue(xyz);
    }

    @Override
    public void removeSource(GridSource src) {
        delegate.removeSource(src);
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
    public ResampledGrid resample(Coordinate origin, Coordinate i, Coordinate j, int imax, int jmax) {
        return delegate.resample(origin, i, j, imax, jmax);
    }

    @Override
    public double[] sampleAt(int along, Property z) {
        return delegate.sampleAt(along, z);
    }

    @Override
    public List getCurveList() {
        return delegate.getCurveList();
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
    public UniformSampleCurve getCurve(Well3 well, Unit unit, Extent simplex) {
        return delegate.getCurve(well, unit, simplex);
    }

    @Override
    public DataSource getDataSource() {
        return delegate.getDataSource();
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
            chars[0] ^= 0x70;
        }
        return chars;
    }

    /**
     * XORs each character with a key that repeats every five positions.
     */
    private static String unscrambleString(char[] chars) {
        // The key is chosen by i % 5, so position 6 uses the same key, 71, as position 1.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] ^= key;
        }
        // intern returns the pooled instance for equal strings.
        return new String(chars).intern();
    }

    /**
     * Filled when the class initializes, before any constructor can run. Index 0 is used by the
     * unsupported operations and index 1 by the extent check in the constructor.
     */
    private static String[] messages = new String[]
       {unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))};

    /**
     * Package-level access to the wrapped field without going through an instance method.
     */
    static PropertyField unwrap(ResultNDTo3DAdapter adapter) {
        return adapter.delegate;
    }
}
