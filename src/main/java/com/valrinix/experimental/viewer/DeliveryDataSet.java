/*
 * Loads a gridded data set from a trace file plus a text file of header names and exposes it as
 * slices of one in-memory cube. The constructor reads the names and checks that the first trace's
 * sample count fits stringCount blocks of tracesPerLine samples followed by tracesPerLine + 1
 * per-line samples. It then groups traces by their inline and crossline header values into an
 * [inline][crossline][sample] array and cuts that cube into per-line slices and per-name lists of
 * slices. The accessors read these lists and arrays, which are all filled before the constructor
 * returns.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.DeliveryState;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.TextFiles;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.SpacingUtil;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.ArrayUtils;

public class DeliveryDataSet extends AbstractViewModel3 {

    private final GeoReference definition;
    private final Series inlineAxis;
    private final Series crosslineAxis;
    private int stringCount;
    private String[] headerNames;
    private String[] sectionNames;
    /**
     * Path of the trace file; getPath and getPrimaryValue both return it.
     */
    private final String path;
    /**
     * Path of the text file the header names are read from; getName and getSecondaryValue return
     * it.
     */
    private final String name;
    /**
     * Equals tracesPerLine + 1: the number of per-line samples at the end of each trace and the
     * number of line slices.
     */
    private int lineCount;
    private int tracesPerLine;
    /**
     * One slice per line; slice n reads sample stringCount * tracesPerLine + n of each trace.
     */
    private final List inlineSlices = new ArrayList();
    /**
     * One list per header name, each holding tracesPerLine slices over that name's block of
     * samples.
     */
    private final List crosslineSlices = new ArrayList();
    /**
     * Used by index: the pattern for the length error message, the prefix for line slice names,
     * and a leading marker cut from the header file.
     */
    private static String[] strings = {fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))};

    public DeliveryDataSet(SeismicViewerModel parent, String path, String info, GeoReference location, SeismicUnit seismicUnit) throws IOException {
        super(DeliveryState.Delivery, parent, seismicUnit);
        int loop = ViewerOptions.mode;
        this.definition = location;
        this.path = path;
        this.name = info;
        String content = TextFiles.readFile(info);
        // The leading marker is cut off before the names are split out and trimmed; the number of
        // names sets stringCount.
        if (content.startsWith(strings[2])) {
            content = content.substring(strings[2].length());
        }
        this.headerNames = content.split("");
        stringCount = headerNames.length;
        for (int strNum = 0; strNum < stringCount; strNum++) {
            headerNames[strNum] = headerNames[strNum].trim();
            if (loop != 0) {
                Memento.counter++;
                break;
            }
        }
        final MinMaxRange[] wellRanges = new MinMaxRange[stringCount];
        for (int i = 0; i < wellRanges.length; i++) {
            wellRanges[i] = new MinMaxRange();
            if (loop != 0) {
                break;
            }
        }

        // The first trace fixes the sample length the layout is checked against.
        DataSource rf = TraceFiles.openFile(new File(path));
        final ResultRow seed = (ResultRow) rf.iterator().next();
        final int length = seed.getSampleCount();
        // Solves length = stringCount * t + (t + 1) for t: with 3 names and 41 samples, t = 40 / 4
        // = 10 and the check gives 30 + 11 = 41; with 42 samples t is still 10, 41 differs from 42
        // and a ValidationException is thrown.
        tracesPerLine = ((length - 1) / (stringCount + 1));
        final int expectedLength = tracesPerLine * stringCount + (tracesPerLine + 1);
        if (expectedLength != length) {
            String message = String.format(strings[0], path, stringCount, length,
                    tracesPerLine, stringCount, (tracesPerLine + 1), expectedLength);
            throw new ValidationException(message);
        }
        // Samples before this offset belong to the name blocks, and the tracesPerLine + 1 samples
        // after it belong to the lines.
        final int lastWellOffset = stringCount * tracesPerLine;
        this.lineCount = (tracesPerLine + 1);
        this.sectionNames = new String[lineCount];
        MinMaxRange[] sampleRanges = new MinMaxRange[this.lineCount];
        for (int sampleNum = 0; sampleNum < this.lineCount; sampleNum++) {
            sampleRanges[sampleNum] = new MinMaxRange();
            // Line names are numbered from 1.
            this.sectionNames[sampleNum] = strings[1] + (sampleNum + 1);
            if (loop != 0) {
                break;
            }
        }
        // Keyed and sorted by inline number, each entry holding every trace of that line, so the
        // summary and the grid fill below see inlines in ascending order.
        SortedMap inlineMap = new TreeMap();
        TreeSet crosslineSet = new TreeSet();
        for (ResultRow row : (Iterable<ResultRow>) rf) {
            // The FLDR header is read as the inline number and CDP as the crossline number.
            int inline = row.getInt(SegyHeaderField2.FLDR);
            int crossline = row.getInt(SegyHeaderField2.CDP);
            List points = (List) inlineMap.get(inline);
            if (points == null) {
                points = new ArrayList();
                inlineMap.put(inline, points);
            }
            points.add(row);
            crosslineSet.add(crossline);

            for (int sampleNum = 0; sampleNum < lastWellOffset; sampleNum++) {
                int wellOffset = sampleNum / tracesPerLine;
                float value = row.getFloatSample(sampleNum);
                if (!Float.isNaN(value) && value > -999) {
                    wellRanges[wellOffset].addValue(value);
                }
                if (loop != 0) {
                    break;
                }
            }
            for (int sampleNum = 0; sampleNum < this.lineCount; sampleNum++) {
                float value = row.getFloatSample(sampleNum + lastWellOffset);
                if (!Float.isNaN(value) && value > -999) {
                    sampleRanges[sampleNum].addValue(value);
                }
                if (loop != 0) {
                    break;
                }
            }
            if (loop != 0) {
                break;
            }
        }

        // The distinct inline and crossline numbers are summarised into ranges, which give the
        // extents and then the two axes built on the reference's x and y axes.
        final DoubleRange whInline = SpacingUtil.summarize(new TreeSet(inlineMap.keySet())).toDoubleSequence();
        final DoubleRange whCrossline = SpacingUtil.summarize(crosslineSet).toDoubleSequence();
        final Extent2 withExtents = SurfaceCoordSystem.getDefault()
                .withExtents(new Extent[]{new Extent(Dimension2.INLINE, whInline), new Extent(Dimension2.CROSSLINE, whCrossline)});

        final Extent inlineSurface = withExtents.getSurfaceAtAxis(Dimension2.INLINE);
        final Extent crosslineSurface = withExtents.getSurfaceAtAxis(Dimension2.CROSSLINE);

        this.inlineAxis = RegularAxis.create(location.xAxis, inlineSurface.getStart(), inlineSurface.getEnd(), inlineSurface.getSampleCount());
        this.crosslineAxis = RegularAxis.create(location.yAxis, crosslineSurface.getStart(), crosslineSurface.getEnd(), crosslineSurface.getSampleCount());
        // Cells with no trace keep NaN in every sample; if two traces share an inline and
        // crossline, the later one in its line's list fills the cell.
        float[][][] data = NumArrays.filledFloat3DArray(this.inlineAxis.size(), this.crosslineAxis.size(), length, Float.NaN);
        for (Iterator it = inlineMap.keySet().iterator(); it.hasNext(); ) {
            Integer inline = (Integer) it.next();
            int inlineIndex = whInline.indexAfter(inline.intValue());
            List lineTraces = (List) inlineMap.get(inline);
            for (Iterator it2 = lineTraces.iterator(); it2.hasNext(); ) {
                ResultRow row = (ResultRow) it2.next();
                int crossline = row.getInt(SegyHeaderField2.CDP);
                int crosslineIndex = whCrossline.indexAfter(crossline);
                data[inlineIndex][crosslineIndex] = row.getFloatSamples();
                if (loop != 0) {
                    break;
                }
            }
            if (loop != 0) {
                break;
            }
        }
        for (int lineNum = 0; lineNum < this.lineCount; lineNum++) {
            // Line slices use the inherited data type, while the name-block slices below use
            // CurveProvider.DEFAULT.
            inlineSlices.add(createSlice(getDataType(), lineNum + lastWellOffset, data));
            if (loop != 0) {
                break;
            }
        }
        for (int wellNum = 0; wellNum < stringCount; ++wellNum) {
            List wellTraces = new ArrayList(tracesPerLine);
            crosslineSlices.add(wellTraces);
            for (int k = 0; k < tracesPerLine; k++) {
                // Slice k of name wellNum reads sample wellNum * tracesPerLine + k, so name 2, k 4
                // with tracesPerLine 10 reads sample 24.
                wellTraces.add(createSlice(CurveProvider.DEFAULT, wellNum * tracesPerLine + k, data));
                if (loop != 0) {
                    break;
                }
            }
            if (loop != 0) {
                break;
            }
        }
        resizeFlags(tracesPerLine);
    }

    /**
     * Every slice is given the same cube and the same two axes; only the sample index k and the
     * data type differ.
     */
    private DataVolume createSlice(CurveProvider dataType, int k, float[][][] data) {
        return new PhaseTerm(this, this.inlineAxis, this.crosslineAxis, dataType, data, k);
    }

    @Override
    public List getSlicesAt(int well) {
        return new ArrayList((Collection) this.crosslineSlices.get(well));
    }

    @Override
    public GeoReference getDataObject() {
        return this.definition;
    }

    @Override
    public Series getStartSample() {
        return this.inlineAxis;
    }

    @Override
    public Series getEndSample() {
        return this.crosslineAxis;
    }

    /**
     * Samples per name block, tracesPerLine, not the number of traces in the file.
     */
    @Override
    public int getCount() {
        return this.tracesPerLine;
    }

    /**
     * Number of header names, stringCount.
     */
    @Override
    public int getTraceCount() {
        return this.stringCount;
    }

    @Override
    public String[] getNames() {
        return this.headerNames;
    }

    @Override
    public String[] getSliceNames() {
        return (String[]) ArrayUtils.addAll(this.headerNames, this.sectionNames);
    }

    public String getPath() {
        return path;
    }

    /** The data file and the header file the set is read from, as the session writer saves them (the reader makes the set anew from the two). */
    public String getPrimaryValue() {
        return path;
    }

    public String getSecondaryValue() {
        return name;
    }

    /** The folder the data set was imported from. */
    private File file;

    public void setFile(File file) {
        this.file = file;
    }

    /** The track of the given name with the layer model it is drawn with. */
    public DeliveryTrack getItem(String trackName) {
        return new DeliveryTrack(getLayerByName(trackName));
    }

    public String getName() {
        return this.name;
    }

    @Override
    public DataVolume getHorizon(int lineOffset) {
        return (DataVolume) this.inlineSlices.get(lineOffset);
    }

    @Override
    public DataVolume getSampleSet(int sampleNum) {
        return (DataVolume) this.inlineSlices.get(sampleNum + 1);
    }

    private static char[] toXorChars(String name) {
        char[] chars = name.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x60;
        }
        return chars;
    }

    private static String fromXorChars(char[] chars) {
        for (int k1 = 0, n = chars.length; k1 < n; k1++) {
            chars[k1] = (char) (chars[k1] ^ (int)(k1 % 5 == 0 ? 0x42 : (k1 % 5 == 2 ? 0x1a :
                    (k1 % 5 == 1 ? 0x32 : (k1 % 5 == 3 ? 0x6f : 0x60)))));
        }
        return new String(chars).intern();
    }

}
