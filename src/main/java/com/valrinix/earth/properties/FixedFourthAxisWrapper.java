/*
 * Wraps a four-axis PropertyField so it can be used as a three-axis one, with the fourth axis held
 * at the value given to the constructor. Incoming three-axis coordinates, extents and index arrays
 * are lifted to four axes by appending the fixed value, its one-value extent or its index, then
 * passed to the wrapped field. Extents read back are mapped through a subspace of the wrapped
 * field's centre. Names, sources, null values, statistics and curves go straight through, while
 * several writing and per-gene sampling methods throw UnsupportedOperationException instead.
 */
package com.valrinix.earth.properties;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.properties.source.reader.GridSource;
import com.valrinix.earth.properties.source.reader.ResampledGrid;
import com.valrinix.earth.properties.source.reader.Simplex;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Document;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.jscience.physics.units.Unit;

/**
 * Presents a four-dimensional property in three dimensions by fixing the fourth axis at a
 * single value.
 */
public class FixedFourthAxisWrapper implements PropertyField {
    /**
     * The four-axis field that every supported call is forwarded to.
     */
    private final PropertyField inner;
    /**
     * Centre of the wrapped field's extents as they were at construction; its subspace(3) becomes
     * the projection.
     */
    private final Space location;
    /**
     * Space through which the wrapped field's extents are expanded when getExtents is called.
     */
    private final Space projection;
    /**
     * One-value extent on the wrapped field's fourth dimension, pinned at fourthValue, appended to
     * extents that lack a fourth axis.
     */
    private final Extent fourthExtent;
    private final double fourthValue;
    /**
     * Position of fourthValue in the fourth axis sequence, appended to index arrays in getValue.
     */
    private final int fourthIndex;
    /**
     * Exception text shared by most unsupported methods, built once at class load through the two
     * character helpers at the end of the class.
     */
    private static String message = unscramble(toScrambled(""));

    /**
     * Reads the extent at position 3 of the wrapped field, so that field must have a fourth axis;
     * centre, projection, extent and index are captured here in final fields and are not
     * recomputed if the wrapped field's extents change later.
     */
    public FixedFourthAxisWrapper(PropertyField inner, double fourthVal) {
        this.inner = inner;
        fourthValue = fourthVal;
        location = inner.getExtents().getCentre();
        projection = location.subspace(3);
        fourthExtent = new Extent(((Extent) inner.getExtents().get(3)).getDimension(), fourthVal);
        fourthIndex = ((Extent) inner.getExtents().get(3)).getSequence().indexOfValue(fourthVal);
    }

    private Extent2 projectExtents(Extent2 inner) {
        return projection.expand(inner);
    }

    private Coordinate projectPoint(Coordinate local) {
        return projection.normalize(local);
    }

    /**
     * Four-axis extents come back unchanged; otherwise a space is built from the extents' centre
     * plus the fourth dimension and fourthExtent is appended, so three extents become four with
     * the last pinned at fourthValue.
     */
    private Extent2 appendExtent(Extent2 extents) {
        if (extents.size() == 4) {
            return extents;
        }

        return appendLocation(extents.getCentre()).withExtents((Extent[]) ArrayUtils.add(extents.toArray(
                new Extent[extents.size()]), fourthExtent));
    }

    /**
     * Example: a three-value coordinate (x, y, z) becomes (x, y, z, fourthValue) in a space of the
     * coordinate's axes plus the fourth dimension; a four-value coordinate passes through
     * unchanged.
     */
    private Coordinate appendCoordinate(Coordinate coord) {
        if (coord.size() == 4) {
            return coord;
        }

        return appendLocation(coord.getAxisList()).toPoint(ArrayUtils.add(coord.getCoordinates(),
                fourthValue));
    }

    /**
     * Composes the given space with a one-dimension space built from fourthExtent's dimension,
     * giving the axis list that lifted coordinates and extents use.
     */
    private Space appendLocation(Space locale) {
        return CoordinateFactory.compose(new Space[]{locale,
                CoordinateFactory.fromDimensions(new Dimension2[]{fourthExtent.getDimension()})});
    }

    @Override
    public void removeSource(GridSource grid) {
        inner.removeSource(grid);
    }

    @Override
    public void reset() {
        inner.reset();
    }

    /**
     * Writing with a monitor, criteria, field lists or extents is refused here and in the next
     * five overloads; only the plain writeTo(Document) is forwarded.
     */
    @Override
    public void writeTo(ProgressListener monitor, Document data) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void writeTo(Document data, Criteria criteria, String[] fields) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void writeTo(Document data, Criteria criteria, Extent2 extents, String[] fields) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void writeTo(Document data, String[] field) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void writeTo(ProgressListener progress, Document data, Extent2 extents) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void writeTo(Document data, Extent2 extents) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void writeTo(Document data) {
        // Forwards as is, so the wrapped field writes itself and no fourth-axis value is passed.
        inner.writeTo(data);
    }

    @Override
    public Extent2 getExtents() {
        // Extents are read fresh from the wrapped field on each call before being mapped through
        // the projection space.
        return projectExtents(inner.getExtents());
    }

    @Override
    public double getDefaultValue() {
        return inner.getDefaultValue();
    }

    @Override
    public String getName() {
        return inner.getName();
    }

    @Override
    public double[][] sampleGrid(Coordinate bottom, Coordinate leftDirection,
                         Coordinate leftBottom, int leftStepN, int bottomStepN) {
        // Each of the three coordinates is lifted to four axes; the step counts pass through
        // unchanged.
        return inner.sampleGrid(appendCoordinate(bottom), appendCoordinate(leftDirection),
                appendCoordinate(
                        leftBottom), leftStepN, bottomStepN);
    }

    @Override
    public DoubleArrayList getTrace(int geneID) {
        // The gene id is passed as given, with no fourth-axis value applied.
        return inner.getTrace(geneID);
    }

    @Override
    public double getValueAt(Coordinate coord) {
        return inner.getValueAt(appendCoordinate(coord));
    }

    @Override
    public double getValueAt(Property property) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public double evaluate(double[] coordAxisParams) {
        // Only the first three entries are used, e.g. {x, y, z} becomes {x, y, z, fourthValue}; an
        // array shorter than three throws ArrayIndexOutOfBoundsException.
        return inner.evaluate(new double[]{coordAxisParams[0], coordAxisParams[1],
                coordAxisParams[2], fourthValue});
    }

    @Override
    public double[] sample(int geneID, double[] coordAxisParams) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public double[] getValuesFor(int geneID, Property property) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public boolean isInside(int geneID, double[] coordAxisParams) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public boolean isNullValue(double value) {
        return inner.isNullValue(value);
    }

    @Override
    public void setExtents(Extent2 extent2) {
        // Extents are lifted through appendExtent before being set, so three given extents reach
        // the wrapped field as four.
        inner.setExtents(appendExtent(extent2));
    }

    @Override
    public void setNullValue(double value) {
        inner.setNullValue(value);
    }

    @Override
    public void setName(String bnes2Path) {
        inner.setName(bnes2Path);
    }

    @Override
    public boolean contains(Coordinate lowerLeft, Coordinate lowerLeftDirection,
                      Coordinate leftUpperDirection) {
        return inner.contains(appendCoordinate(lowerLeft), appendCoordinate(lowerLeftDirection),
                appendCoordinate(
                        leftUpperDirection));
    }

    @Override
    public int getSize(int iSamplesPerVoxel) {
        return inner.getSize(iSamplesPerVoxel);
    }

    @Override
    public double getValue(int[] axisSegmentIdx) {
        // Appends the fixed index: {i, j, k} becomes {i, j, k, fourthIndex}.
        return inner.getValue(ArrayUtils.add(axisSegmentIdx, fourthIndex));
    }

    /**
     * Asks Memento.getForInstance for a memento of this wrapper of the named class and casts the
     * result; getMemento returns the same thing.
     */
    public Result4NDTo3NDReducer$Result4NDTo3NDReducerMemento memento() throws SerialisationException {
        return (Result4NDTo3NDReducer$Result4NDTo3NDReducerMemento) Memento.getForInstance(this,
                Result4NDTo3NDReducer$Result4NDTo3NDReducerMemento.class);
    }

    @Override
    public void addSource(GridSource grid) {
        inner.addSource(grid);
    }

    @Override
    public void clearSources() {
        inner.clearSources();
    }

    @Override
    public void setBounds(Extent2 extent2) {
        // Lifts the bounds through appendExtent in the same way as setExtents.
        inner.setBounds(appendExtent(extent2));
    }

    @Override
    public PercentileStrategy getStatistics() {
        return inner.getStatistics();
    }

    @Override
    public ResampledGrid resampleFull(Coordinate topLeft, Coordinate leftDirection, Coordinate widthDirection,
                            int i, int i2) {
        // Throws without the shared message, as do getValues and sampleAt below.
        throw new UnsupportedOperationException();
    }

    public double[] getValues(int cubeID, Property property, DoubleRange radiusVector) {
        throw new UnsupportedOperationException();
    }

    @Override
    public double[] sampleAt(int cubeID, Property property) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List getCurveList() {
        return inner.getCurveList();
    }

    @Override
    public ResampledGrid resample(Coordinate from, Coordinate leftDirection,
                            Coordinate horizontalAxis, int leftStepN, int bottomStepN) {
        // All three coordinates are lifted as in sampleGrid.
        return inner.resample(appendCoordinate(from), appendCoordinate(leftDirection), appendCoordinate(horizontalAxis), leftStepN, bottomStepN);
    }

    @Override
    public double[][] sample(Simplex outlier) {
        return inner.sample(outlier);
    }

    @Override
    public ResampledGrid getGrid(Simplex simplex) {
        return inner.getGrid(simplex);
    }

    @Override
    public Iterator iterate(Extent2 extents) {
        // The extents are passed as given, without going through appendExtent.
        return inner.iterate(extents);
    }

    @Override
    public DataSource getDataSource() {
        return inner.getDataSource();
    }

    @Override
    public UniformSampleCurve getCurve(Well3 well, Unit unit, Extent extent) {
        return inner.getCurve(well, unit, extent);
    }

    @Override
    public UniformSampleCurve getCurveFor(Well3 well, Unit unit, Extent extent) {
        return inner.getCurveFor(well, unit, extent);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return memento();
    }

    /**
     * Package-level access to the wrapped field.
     */
    static PropertyField getInner(FixedFourthAxisWrapper fourthAxisWrapper) {
        return fourthAxisWrapper.inner;
    }

    /**
     * Returns the same field as fourthValueOf at the end of the class.
     */
    static double getFourthValue(FixedFourthAxisWrapper fourthAxisWrapper) {
        return fourthAxisWrapper.fourthValue;
    }

    /**
     * Only a single-character input is XORed with 68; any other length comes back as its
     * characters unchanged.
     */
    private static char[] toScrambled(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 68;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key chosen by position modulo 5, so positions 0 and 5
     * use 89 and position 6 uses 73, then interns the resulting string.
     */
    private static String unscramble(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            char key = 0;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 68;
            }

            chars[i] = (char) (c ^ key);
        }

        return (new String(chars)).intern();
    }

  // Accessors in the form the callers use.
  static double fourthValueOf(FixedFourthAxisWrapper self) {
    return self.fourthValue;
  }
}
