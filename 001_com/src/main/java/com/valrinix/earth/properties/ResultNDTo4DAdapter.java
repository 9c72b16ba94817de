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
    private static String[] messages = new String[] {
            unscrambleString(scrambleChars("")),
            unscrambleString(scrambleChars(""))
            };

    public static Refreshable wrap(PropertyField p) {
        if (p instanceof FixedDimensionResult) {
            return (Refreshable) p;
        } else {
            return new ResultNDTo4DAdapter(p);
        }
    }

    public ResultNDTo4DAdapter(PropertyField delegate) {
        if (delegate.getExtent().size()!=4) {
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
    public boolean equals(Object obj) {
        return delegate.equals(obj);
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
    public DoubleArrayList getColumn(int idx) {
        return delegate.getColumn(idx);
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
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public void setExtent(Extent2 extent) {
        delegate.setExtent(extent);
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

    @Override
    public boolean isDefined(double Tar) {
        return delegate.isDefined(Tar);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    public FixedDimensionResult sliceAt(double ordinate) {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getValue(double anX, double aY, double across, double cost) {
        return delegate.evaluate(new double[]
           {anX, aY, across, cost});
    }

    @Override
    public double getValueAt(int aTar, int x, int y, int z) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsAt(int band, double[] positions) {
        return delegate.containsAt(band, positions);
    }

    /**
     * Not supported.
     */
    public void assignSource(GridSource src) {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public void setSource(GridSource src) {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, ResultNDTo4DAdapter$ResultNDTo4DAdapterMemento.class);
    }

    @Override
    public boolean containsTriangle(Coordinate a, Coordinate b, Coordinate c) {
        return delegate.containsTriangle(a, b, c);
    }

    @Override
    public int indexOf(int axis) {
        return delegate.indexOf(axis);
    }

    @Override
    public double valueAt(int[] values) {
        return delegate.valueAt(values);
    }

    @Override
    public void loadSource(GridSource out) {
        delegate.loadSource(out);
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
    public void resetExtent(Extent2 extents) {
        delegate.resetExtent(extents);
    }

    @Override
    public double[] evaluateRowAlt(int along, Property ordinates) {
        return delegate.evaluateRowAlt(along, ordinates);
    }

    @Override
    public List getItems() {
        return delegate.getItems();
    }

    @Override
    public ResampledGrid resample(Coordinate origin, Coordinate i, Coordinate j, int imax, int jmax) {
        return delegate.resample(origin, i, j, imax, jmax);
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
    public DataSource getDataSource() {
        return delegate.getDataSource();
    }

    @Override
    public UniformSampleCurve deriveCurve(Well3 well, Unit unit, Extent simplex) {
        return delegate.deriveCurve(well, unit, simplex);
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
            chars[0] ^= 0x77;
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
        return new String(chars).intern();
    }

    static PropertyField unwrap(ResultNDTo4DAdapter adapter) {
        return adapter.delegate;
    }
}
