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
        if (p instanceof FixedDimensionResult) {
            return (FixedDimensionResult) p;
        } else {
            return new ResultNDTo3DAdapter(p);
        }
    }

    public ResultNDTo3DAdapter(PropertyField delegate) {
        if (delegate.getExtent().size()!=3) {
            throw new IllegalArgumentException(messages[1]);
        }
        this.delegate = delegate;
    }

    public PropertyField getDelegate() {
        return delegate;
    }

    @Override
    public void write(ProgressListener progress, Document doc) {
        delegate.write(progress, doc);
    }

    @Override
    public void write(Document doc, Criteria criteria, String[] arguments) {
        delegate.write(doc, criteria, arguments);
    }

    @Override
    public void write(Document doc, Criteria criteria, Extent2 voi, String[] arguments) {
        delegate.write(doc, criteria, voi, arguments);
    }

    public void write(Document doc, String X, String Y) {
        delegate.write(doc, new String[]{X, Y});
    }

    @Override
    public void write(Document argument, String[] names) {
        delegate.write(argument, names);
    }

    @Override
    public void write(Document argument, Extent2 normals) {
        delegate.write(argument, normals);
    }

    @Override
    public void write(ProgressListener listener, Document argument, Extent2 normals) {
        delegate.write(listener, argument, normals);
    }

    @Override
    public void write(Document doc) {
        delegate.write(doc);
    }

    @Override
    public Extent2 getExtent() {
        return delegate.getExtent();
    }

    @Override
    public double getScale() {
        return delegate.getScale();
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
    public DoubleArrayList getColumn(int index) {
        return delegate.getColumn(index);
    }

    @Override
    public double valueAt(Coordinate location) {
        return delegate.valueAt(location);
    }

    @Override
    public double valueOf(Property property) {
        return delegate.valueOf(property);
    }

    @Override
    public double evaluate(double[] ordinates) {
        return delegate.evaluate(ordinates);
    }

    @Override
    public double[] evaluateRow(int along, double[] ordinates) {
        return delegate.evaluateRow(along, ordinates);
    }

    @Override
    public double[] evaluateRowOf(int along, Property ordinates) {
        return delegate.evaluateRowOf(along, ordinates);
    }

    @Override
    public void setExtent(Extent2 extent) {
        delegate.setExtent(extent);
    }

    @Override
    public void resetExtent(Extent2 extents) {
        delegate.resetExtent(extents);
    }

    @Override
    public void setScale(double scale) {
        delegate.setScale(scale);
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
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public Iterable iterable() {
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public double[][] computeGrid(double x, double y, double u, double v, double units,
            double angleDegrees, double maxLimits) {
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public double[][] computeSurface(Point3D ray, double startAzimuth, double numRays,
            double span, double spaceAlongLOD) {
        return null;
    }

    /**
     * Returns the value at the given position.
     */
    @Override
    public double getValue(double cdp, double linePosition, double tar) {
        return delegate.evaluate(new double[]
           {cdp, linePosition, tar});
    }

    /**
     * Returns the value at the given point.
     */
    @Override
    public double valueAt(Point3D location) {
        return delegate.evaluate(new double[]
           {location.getX(),
                location.getY(),
                location.getZ()});
    }

    /**
     * Calculates values along a single axis.
     */
    @Override
    public double[] evaluateAlong(PropertyDimension along, double xCoordinates, double yCoordinates) {
        return evaluateRow(along.ordinal(),
                           new double[]
           {xCoordinates, yCoordinates});
    }

    /**
     * Returns whether the delegate contains the point along the given axis.
     */
    @Override
    public boolean isInside(PropertyDimension loc, double xC, double yC) {
        return delegate.containsAt(loc.ordinal(),
                                 new double[]
           {xC, yC});
    }

    @Override
    public boolean contains(double acost, double cost) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDefined(double Tar) {
        return delegate.isDefined(Tar);
    }

    @Override
    public int indexOf(int axis) {
        return delegate.indexOf(axis);
    }

    @Override
    public double valueAt(int x, int y, int z) {
        return delegate.valueAt(new int[]{x, y, z});
    }

    @Override
    public double[][][] getVolume() {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public void setExtentAt(int idx, Extent2 extent) {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public void removeAt(int i) {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public boolean containsAt(int axis, double[] position) {
        return delegate.containsAt(axis, position);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, ResultNDTo3DAdapter$ResultNDTo3DAdapterMemento.class);
    }

    @Override
    public void setSource(GridSource src) {
        delegate.setSource(src);
    }

    @Override
    public boolean containsTriangle(Coordinate a, Coordinate inset, Coordinate c) {
        return delegate.containsTriangle(a, inset, c);
    }

    @Override
    public int indexFor(int axis) {
        return indexOf(axis);
    }

    @Override
    public double valueAt(int[] xyz) {
        return delegate.valueAt(xyz);
    }

    @Override
    public void loadSource(GridSource src) {
        delegate.loadSource(src);
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public PercentileStrategy getStrategy() {
        return delegate.getStrategy();
    }

    @Override
    public ResampledGrid resample(Coordinate origin, Coordinate i, Coordinate j, int imax, int jmax) {
        return delegate.resample(origin, i, j, imax, jmax);
    }

    @Override
    public double[] evaluateRowAlt(int along, Property z) {
        return delegate.evaluateRowAlt(along, z);
    }

    @Override
    public List getItems() {
        return delegate.getItems();
    }

    @Override
    public ResampledGrid resampleAlt(Coordinate anchor, Coordinate i, Coordinate j, int imax, int jmax) {
        return delegate.resampleAlt(anchor, i, j, imax, jmax);
    }

    @Override
    public double[][] sample(Simplex simplex) {
        return delegate.sample(simplex);
    }

    @Override
    public ResampledGrid normalize(Simplex simplex) {
        return delegate.normalize(simplex);
    }

    @Override
    public Iterator iterate(Extent2 chunk) {
        return delegate.iterate(chunk);
    }

    @Override
    public UniformSampleCurve deriveCurve(Well3 well, Unit unit, Extent simplex) {
        return delegate.deriveCurve(well, unit, simplex);
    }

    @Override
    public DataSource getDataSource() {
        return delegate.getDataSource();
    }

    @Override
    public UniformSampleCurve deriveCurveAlt(Well3 well, Unit unit, Extent simplex) {
        return delegate.deriveCurveAlt(well, unit, simplex);
    }

    /**
     * Converts the string to characters; a single character is flipped with a fixed key.
     */
    private static char[] scrambleChars(String original) {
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
        return new String(chars).intern();
    }

    private static String[] messages = new String[]
       {unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))};

    static PropertyField unwrap(ResultNDTo3DAdapter adapter) {
        return adapter.delegate;
    }
}
