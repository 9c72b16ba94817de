/*
 * Serves property values read along the traces of a data set. One extents axis, the fixed axis,
 * runs along each trace, and the other axes pick the trace. The constructors record which axis
 * that is and the headers of the others. interpolate and computeSample map coordinates through the
 * lazily built SectionRange grid to a trace via the subclass hook sampleAtIndices, and the grid's
 * start index offsets positions within the trace. The grid is dropped whenever the extents change,
 * so it is rebuilt from the new extents on next use.
 */
package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.properties.BaselineComponent;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.FileOpenException;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.util.math.DoubleRange;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * This class provides an abstract implementation of a property source that reads its values along the traces of a
 * data set.<br> One axis of the extents runs along the trace, the remaining axes select the trace through their
 * headers. The first trace of the data set is kept as a reference sample.
 *
 */
public abstract class AbstractTraceInterpolator extends BaselineComponent {

    /**
     * Built on first use by getGridSpec and cleared in onExtentsChanged; every read in this class
     * goes through getGridSpec rather than the field, so the null state is never dereferenced.
     */
    private SectionRange gridSpec = null;

    // the first trace of the data set, kept as a reference
    private ResultRow referenceSample;
    // the index of the extents axis that runs along the trace
    private int fixedAxis;

    /**
     * Headers and extents positions of every axis except the fixed one, in extents order; both
     * arrays have one slot fewer than the extents.
     */
    private StandardHeader[] headers;
    private int[] headerIndices;

    private TraceSourceMetaData metaData;
    /** Always 0; the readers of this package test it in their loops. */
    public static int bypassFlag = 0;
    private static String[] messages = new String[]{decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))};

    /**
     * Reads the meta data of the data set, wrapping any failure in a runtime exception.
     *
     * @param source the data set from which the meta data are retrieved
     */
    private static TraceSourceMetaData loadMetaData(final DataSource source) {
        try {
            return source.getMetaData();
        } catch (final FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (FileOpenException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * super(extent) must run first because initHeaders reads getExtents. The source must yield at
     * least one row, which becomes the reference sample.
     */
    public AbstractTraceInterpolator(final DataSource source, final Extent2 extent) {
        super(extent);
        metaData = loadMetaData(source);
        initHeaders(metaData.getHeaderAlongTrace());
        referenceSample = (ResultRow) source.iterator().next();
    }

    /**
     * Serves callers that already hold the along-trace header and a reference row. No meta data is
     * loaded here, so metaDataOf returns null for such an instance.
     */
    protected AbstractTraceInterpolator(final StandardHeader header, final ResultRow reference, final Extent2 extent) {
        super(extent);
        this.referenceSample = reference;
        initHeaders(header);
    }

    /**
     * Marks as fixed the extents axis whose dimension maps to the given header and records the
     * rest. For example, four axes with the match at index 2 give fixedAxis 2 and headerIndices
     * {0, 1, 3}. Exactly one axis should match. With none, the last axis overflows the size - 1
     * slots; with two, the later one becomes fixed and a slot stays null.
     */
    private void initHeaders(final StandardHeader standardHeader) {
        int bypassFlag = AbstractTraceInterpolator.bypassFlag;
        int position = 0;
        final int size = getExtents().size();
        headers = new StandardHeader[size - 1];
        headerIndices = new int[size - 1];
        for (int i = 0; i < size; i++) {
            final Extent ext = (Extent) getExtents().get(i);
            final StandardHeader display = ext.getDimension().getType().getStandardHeader();
            if (display.equals(standardHeader)) {
                fixedAxis = i;
                if (bypassFlag != 0) {
                    headers[position] = display;
                    headerIndices[position++] = i;
                }
            } else {
                headers[position] = display;
                headerIndices[position++] = i;
            }
            if (bypassFlag != 0) {
                break;
            }
        }
    }

    /**
     * Returns the the values found in the line. If null is passed in the empty values are returned.
     *
     * @param line the line or null
     *
     * @return the line values or the empty values if null is passed.
     * <p>
     */
    public double[] valuesFor(final ResultRow line) {
        // Without a row the result comes from filledArray, sized to the sample axis; with the
        // reference grid the row's full sample array is returned as it is.
        if (line == null) {
            return filledArray(getSampleAxis().countIntervals());
        } else {
            if (SectionRange.isReference(getGridSpec())) {
                return line.getDoubleSamples();
            } else {
                // Otherwise a window of size samples starting at the grid's start index is read,
                // and the end bound is inclusive. For example, index 5 with 10 intervals reads
                // samples 5 to 14.
                final int size = getSampleAxis().countIntervals();
                final int index = SectionRange.getIndex(getGridSpec());
                return line.readSamples(index, index + size - 1, new double[size]);
            }
        }
    }

    /**
     * Returns the grid of this source, creating it if necessary.
     *
     * @return the grid
     */
    public SectionRange getGridSpec() {
        if (gridSpec == null) {
            gridSpec = new SectionRange(this, null);
        }
        return gridSpec;
    }

    /**
     * Returns the index of the first value in the trace
     *
     * @return the index
     */
    public int getStartIndex() {
      return SectionRange.getIndex(getGridSpec());
    }

    @Override
    public void onExtentsChanged(final Extent2 oldValue) {
        super.onExtentsChanged(oldValue);
        // Dropping the grid after super has updated the extents makes the next getGridSpec rebuild
        // it from the new extents.
        gridSpec = null;
    }

    /**
     * Returns the default value outside the extents, when no trace is found, or when the trace
     * value is NaN.
     */
    @Override
    public double interpolate(final double axis1, final double axis2, final double axis3, final double value) {
        int bypassFlag = AbstractTraceInterpolator.bypassFlag;
        double result = getDefaultValue();
        if (getExtents().intersectsRect(axis1, axis2, axis3, value)) {
            ResultRow sample;
            // The coordinate on the fixed axis is left out when locating the trace; fixedAxis 1,
            // for instance, looks up sampleAt(axis1, axis3, value). A fixed axis above 3 raises
            // IllegalArgumentException.
            switch (fixedAxis) {
                case 0:
                    sample = sampleAt(axis2, axis3, value);
                    if (bypassFlag == 0) {
                        break;
                    }
                case 1:
                    sample = sampleAt(axis1, axis3, value);
                    if (bypassFlag == 0) {
                        break;
                    }
                case 2:
                    sample = sampleAt(axis1, axis2, value);
                    if (bypassFlag == 0) {
                        break;
                    }
                case 3:
                    sample = sampleAt(axis1, axis2, axis3);
                    if (bypassFlag == 0) {
                        break;
                    }
                default:
                    throw new IllegalArgumentException(messages[0] + fixedAxis);
            }
            if (sample == null) {
                return getDefaultValue();
            }
            // interpolateAlong reads the value at the fixed-axis coordinate within the trace that
            // was found.
            result = interpolateAlong(sample, axis1, axis2, axis3, value);
            if (Double.isNaN(result)) {
                result = getDefaultValue();
            }
        }
        return result;
    }

    /**
     * Each coordinate is turned into an index on the matching grid range, and the subclass then
     * looks the trace up by these indices.
     */
    protected ResultRow sampleAt(final double x, final double y, final double z) {
        return sampleAtIndices(SectionRange.getRanges(getGridSpec())[0].indexOfValue(x), SectionRange.getRanges(getGridSpec())[1].indexOfValue(y), SectionRange.getRanges(getGridSpec())[2].indexOfValue(z));
    }

    protected abstract ResultRow sampleAtIndices(final int x, final int y, final int z);

    /**
     * Picks the coordinate that belongs to the fixed axis, locates it on the grid's reference
     * range and shifts it by the grid's start index to index the row's samples. For example, a
     * located position 3 with start index 5 reads sample 8. NaN comes back only for a null row.
     */
    private double interpolateAlong(final ResultRow resultRow, final double axis1, final double axis2, final double axis3, final double axis4) {
        int bypassFlag = AbstractTraceInterpolator.bypassFlag;
        double result = Double.NaN;
        if (resultRow != null) {
            double value = Double.NaN;
            switch (fixedAxis) {
                case 0:
                    value = axis1;
                    if (bypassFlag == 0) {
                        break;
                    }
                case 1:
                    value = axis2;
                    if (bypassFlag == 0) {
                        break;
                    }
                case 2:
                    value = axis3;
                    if (bypassFlag == 0) {
                        break;
                    }
                case 3:
                    value = axis4;
                    if (bypassFlag == 0) {
                        break;
                    }
                default:
                    throw new RuntimeException(messages[2] + fixedAxis);
            }
            final DoubleRange lineSection = SectionRange.getReferenceRange(getGridSpec());
            return resultRow.getDoubleSample(lineSection.locateValue(value) + SectionRange.getIndex(getGridSpec()));
        }
        return result;
    }

    /**
     * Values come only from the data set, so writing is not supported.
     */
    public void setValue(final double axis1, final double axis2, final double axis3, final double value) {
        throw new UnsupportedOperationException();
    }

    /**
     * index counts only the non-fixed axes, from 0 up to the extents size minus 2.
     */
    public StandardHeader getHeader(final int index) {
        return headers[index];
    }

    public DoubleRange getFirstAxis() {
        return SectionRange.getRanges(getGridSpec())[0];
    }

    public DoubleRange getSecondAxis() {
        return SectionRange.getRanges(getGridSpec())[1];
    }

    public DoubleRange getSampleAxis() {
        return SectionRange.getReferenceRange(getGridSpec());
    }

    public int getFixedAxis() {
        return fixedAxis;
    }

    @Override
    protected double[] computeSample(final int axis, final double axis1, final double axis2, final double point) {
        if (axis == fixedAxis) {
            switch (axis) {
                case 0:
                    return valuesFor(sampleAt(axis1, axis2, point));
                case 1:
                    return valuesFor(sampleAt(axis1, axis2, point));
                case 2:
                    return valuesFor(sampleAt(axis1, axis2, point));
                case 3:
                    return valuesFor(sampleAt(axis1, axis2, point));
                default:
                    throw new IllegalArgumentException(messages[1] + axis);
            }
        }
        return super.computeSample(axis, axis1, axis2, point);
    }

    /**
     * Hands out the internal array, so a caller that writes to it changes this interpolator's
     * headers.
     */
    public StandardHeader[] getHeaders() {
        return headers;
    }

    /**
     * Also the internal array, aligned index by index with getHeaders.
     */
    public int[] getHeaderIndices() {
        return headerIndices;
    }

    public DoubleRange[] getAxes() {
        return SectionRange.getRanges(getGridSpec());
    }

    @Override
    public boolean containsSegment(final Coordinate x, final Coordinate y, final Coordinate z) {
        int bypassFlag = AbstractTraceInterpolator.bypassFlag;
        if (!acceptsSegment(x, y, z)) {
            return false;
        }
        final Simplex query = new Simplex(this, x, y, z);
        for (final GridSource source : (List<GridSource>) getReaders()) {
            if (source.covers(query)) {
                return true;
            }
            if (bypassFlag != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Package-level accessors to private state for the readers of this package; they return the
     * fields themselves, including the headerIndices array.
     */
    static TraceSourceMetaData metaDataOf(final AbstractTraceInterpolator interpolator) {
        return interpolator.metaData;
    }

    static ResultRow referenceSampleOf(final AbstractTraceInterpolator interpolator) {
        return interpolator.referenceSample;
    }

    static int fixedAxisOf(final AbstractTraceInterpolator interpolator) {
        return interpolator.fixedAxis;
    }

    static int[] headerIndicesOf(final AbstractTraceInterpolator interpolator) {
        return interpolator.headerIndices;
    }

    private static char[] encodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x70;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int i = 0; (length) > i; i++) {
            int c = buffer[i];
            int key;
            switch (i % 5) {
                case 0:{
                    key = 73;
                    break;
                }
                case 1:{
                    key = 99;
                    break;
                }
                case 2:{
                    key = 118;
                    break;
                }
                case 3:{
                    key = 44;
                    break;
                }
                case 4:{
                    key = 112;
                    break;
                }
                default:{
                    key = 0;
                    break;
                }
            }
            buffer[i] = (char) (c ^ key);
        }
        return new String(buffer).intern();
    }
}
