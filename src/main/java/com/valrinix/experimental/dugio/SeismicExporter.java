/*
 * Prepares the export of 3D or 4D seismic volumes into block-organised output documents and
 * packages the work as a TaskRunner of per-block tasks. Static factories take the lateral axes
 * from the survey when it is a SampleRegion, or from the volume when it is a DuplicableItem, and
 * the constructor derives the block size and the row and crossline ChunkIndexers through
 * DugioWriterFactory. Output writers are opened per volume from either a File or an OutputStream.
 * createTraces then makes one PairwiseSumTask for each series index, row chunk and crossline
 * chunk. ExportTaskFactory.stopRequested is read once at the start of several methods, and when it
 * is nonzero their loops stop after the first pass.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.DuplicableItem;
import com.valrinix.experimental.NamedItem;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.swing.ProgressCounter;

import fj.P2;
import fj.data.Either;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class SeismicExporter {
    private static final Logger logger = Logger.getLogger(SeismicExporter.class.getName());
    /**
     * First value from computeBlockSize; it sets the chunk size of both indexers and is passed to
     * every file-based output document.
     */
    private int rowCount;
    /**
     * Second value from computeBlockSize multiplied by the constructor's byteOffset argument,
     * which is 1 from createSeries and the caller's block from exportVolume.
     */
    private int byteOffset;
    private ChunkIndexer rowIndex;
    private ChunkIndexer crosslineIndex;
    private final String description;
    private final Series firstAxis;
    private final Series secondAxis;
    /**
     * Holds the constructor's fourthAxis argument, which is null for 3D exports; docFromFile
     * passes it to lineKeyOrNull.
     */
    private final Series thirdAxis;
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Requires paired lists of equal, nonzero length and a positive block. The volumes at the same
     * index in volumes and outputs are written together, and SeismicKind.ZERO_VALUE is the series
     * that sets how many task sets are built.
     */
    public static TaskRunner createSeries(String description, NamedItem survey, List<Volume3D> volumes, List<Either<File, OutputStream>> outputs, int block, ProgressListener listener) throws IOException {
        int stopFlag = ExportTaskFactory.stopRequested;
        if (volumes.size() != outputs.size()) {
            throw new IllegalArgumentException(strings[4]);
        }
        if (block <= 0) {
            throw new IllegalArgumentException(strings[3]);
        }
        if (volumes.size() == 0) {
            throw new IllegalArgumentException(strings[2]);
        }
        // The volume with the longest sample axis serves as the template
        Volume3D sample = null;
        int max = -1;
        for (Volume3D volume : volumes) {
            if (volume.getSampleAxis().getCount() > max) {
                max = volume.getSampleAxis().getCount();
                sample = volume;
            }
            if (stopFlag != 0) {
                break;
            }
        }
        SeismicExporter exporter = createForVolume3D(sample, survey, 1);
        // In this path block sizes the task group, while the exporter itself was built with a
        // multiplier of 1.
        CoordinateIndexer collection = exporter.buildCollection(description, volumes, outputs, block, listener);
        return exporter.buildResult(listener, description, collection, SeismicKind.ZERO_VALUE);
    }

    /**
     * Block is used here as the byteOffset multiplier. The series is a linear axis over the fourth
     * range, so createTraces builds one full set of chunk tasks per fourth-axis value.
     */
    public static TaskRunner exportVolume(Volume4D seismic, NamedItem survey, Either<File, OutputStream> filename, ProgressListener listener, int block) throws IOException {
        SeismicExporter exporter = createForVolume4D(seismic, survey, block);
        CoordinateIndexer collection = exporter.toSegmentFromVolume4D(seismic, filename);
        return exporter.buildResult(listener, DugioWriterFactory.nameOf(filename), collection, LinearAxis.create(seismic.getFourthRange(), 0));
    }

    protected static SeismicExporter createForVolume4D(Volume4D seismic, NamedItem survey, int byteOffset) {
        return createExporter(survey, seismic.getFirstAxis(), seismic.getSecondAxis(), seismic.getSampleAxis(), seismic.getFourthAxis(), byteOffset);
    }

    protected static SeismicExporter createForVolume3D(Volume3D seismic, NamedItem survey, int byteOffset) {
        return createExporter(survey, seismic.getFirstAxis(), seismic.getSecondAxis(), seismic.getSampleAxis(), null, byteOffset);
    }

    /**
     * A SampleRegion survey is checked first and supplies the x and y ranges in place of
     * dimension1 and dimension2. A DuplicableItem keeps the given dimensions but takes the line
     * count from its own sample axis. Any other survey type throws UnsupportedOperationException.
     */
    protected static SeismicExporter createExporter(NamedItem survey, Series dimension1, Series dimension2, Series thirdAxis, Series fourthAxis, int byteOffset) {
        int stopFlag = ExportTaskFactory.stopRequested;
        if (survey instanceof SampleRegion) {
            SampleRegion rectangle = (SampleRegion) survey;
            SeismicExporter exporter = new SeismicExporter(rectangle.getXRange(), rectangle.getYRange(), thirdAxis.getCount(), fourthAxis, byteOffset);
            if (stopFlag == 0) {
                return exporter;
            }
        }
        if (survey instanceof DuplicableItem) {
            DuplicableItem item = (DuplicableItem) survey;
            SeismicExporter exporter2 = new SeismicExporter(dimension1, dimension2, item.getSampleAxis().getCount(), fourthAxis, byteOffset);
            if (stopFlag == 0) {
                return exporter2;
            }
        }
        throw new UnsupportedOperationException(strings[5] + survey.getClass());
    }

    public SeismicExporter(Series dimension1, Series dimension2, int linesCount, Series fourthAxis, int byteOffset) {
        this.firstAxis = dimension1;
        this.secondAxis = dimension2;
        this.thirdAxis = fourthAxis;
        // A fourth-axis count of -1 tells computeBlockSize that there is no fourth axis.
        P2<Integer, Integer> p = DugioWriterFactory.computeBlockSize(dimension1, dimension2, linesCount, fourthAxis == null ? -1 : fourthAxis.getCount());
        this.rowCount = p._1().intValue();
        this.byteOffset = p._2().intValue() * byteOffset;
        this.rowIndex = new ChunkIndexer(this.rowCount, dimension1);
        this.crosslineIndex = new ChunkIndexer(this.rowCount, dimension2);
        this.description = strings[0] + dimension1.toString() + strings[1] + dimension2.toString();
    }

    public TaskRunner buildResult(ProgressListener windowedListener, String description, CoordinateIndexer indexer, Series series) {
        List tasks = createTraces(windowedListener, indexer, series);
        TaskRunner runner = new TaskRunner(description, indexer, tasks);
        return runner;
    }

    public List createTraces(ProgressListener windowedListener, CoordinateIndexer indexer, Series series) {
        int stopFlag = ExportTaskFactory.stopRequested;
        List runs = new ArrayList();
        // Total task count, for example 4 row chunks × 3 crossline chunks × 2 series values = 24.
        // It is both the ProgressCounter total and the number of tasks built when no stop is
        // requested.
        int sumData = this.rowIndex.chunkCount * this.crosslineIndex.chunkCount * series.getCount();
        ProgressCounter handler = new ProgressCounter(sumData, windowedListener);
        int i = 0;
        while (i < series.getCount()) {
            int k = i;
            int row = 0;
            while (row < this.rowIndex.chunkCount) {
                int j = 0;
                while (j < this.crosslineIndex.chunkCount) {
                    // All tasks share this exporter, the indexer and the single ProgressCounter;
                    // each gets its own chunk coordinates and series index.
                    PairwiseSumTask runnableTask = new PairwiseSumTask(this, row, j, sumData, indexer, k, handler);
                    runs.add(runnableTask);
                    j++;
                    if (stopFlag != 0) {
                        break;
                    }
                }
                row++;
                if (stopFlag != 0) {
                    break;
                }
            }
            i++;
            if (stopFlag != 0) {
                return runs;
            }
        }
        return runs;
    }

    /**
     * Opens a file-based document and builds a 3D writer whose header map comes from the volume's
     * survey.
     */
    public CoordinateIndexer toSegmentFromFile(Volume3D seismic, File filename) throws IOException {
        com.valrinix.romulus.core.AbstractRecordWriter document = docFromFile(filename, (SeismicUnit) seismic.getUnit());
        return DugioWriterFactory.create3DWriter(seismic, HeaderMapBuilder.ofSurvey(seismic), document);
    }

    public CoordinateIndexer toSegmentFromEither(Volume3D seismic, Either<File, OutputStream> filename) throws IOException {
        com.valrinix.romulus.core.AbstractRecordWriter document = docFromEither(filename, (SeismicUnit) seismic.getUnit());
        return DugioWriterFactory.create3DWriter(seismic, HeaderMapBuilder.ofSurvey(seismic), document);
    }

    /**
     * This variant uses create4DWriter, while the two public 4D variants below use
     * createVolume4DWriter.
     */
    CoordinateIndexer toSegmentFromVolume4D(Volume4D seismic, Either<File, OutputStream> filename) throws IOException {
        com.valrinix.romulus.core.AbstractRecordWriter document = docFromEither(filename, (SeismicUnit) seismic.getUnit());
        return DugioWriterFactory.create4DWriter(seismic, HeaderMapBuilder.ofSurvey(seismic), document);
    }

    public CoordinateIndexer toSegmentFromVolume4DFile(Volume4D seismic, File filename) throws IOException {
        com.valrinix.romulus.core.AbstractRecordWriter document = docFromFile(filename, (SeismicUnit) seismic.getUnit());
        return DugioWriterFactory.createVolume4DWriter(seismic, HeaderMapBuilder.ofSurvey(seismic), document);
    }

    public CoordinateIndexer toSegmentFromVolume4DEither(Volume4D seismic, Either<File, OutputStream> filename) throws IOException {
        com.valrinix.romulus.core.AbstractRecordWriter document = docFromEither(filename, (SeismicUnit) seismic.getUnit());
        return DugioWriterFactory.createVolume4DWriter(seismic, HeaderMapBuilder.ofSurvey(seismic), document);
    }

    /**
     * A Right value opens the stream through openDocument without this exporter's description or
     * block settings; a Left value builds a file document that uses them.
     */
    com.valrinix.romulus.core.AbstractRecordWriter docFromEither(Either<File, OutputStream> filename, SeismicUnit unit) throws IOException {
        if (filename.isRight()) {
            return DugioWriterFactory.openDocument(filename.right().value());
        }
        return docFromFile(filename.left().value(), unit);
    }

    private com.valrinix.romulus.core.AbstractRecordWriter docFromFile(File filename, SeismicUnit unit) {
        // The two null-capable arguments are the line key from the optional fourth axis and a
        // literal null.
        return DugioWriterFactory.createOutputDocument(this.description, filename, this.rowCount, this.byteOffset, DugioWriterFactory.lineKeyOrNull(this.thirdAxis), null, unit);
    }

    /**
     * Opens one writer per volume in list order, so writer i always targets outputs.get(i). An
     * IOException from any writer ends the call before the group is built.
     */
    CoordinateIndexer buildCollection(String name, List<Volume3D> volumes, List<Either<File, OutputStream>> outputs, int block, ProgressListener listener) throws IOException {
        int stopFlag = ExportTaskFactory.stopRequested;
        int size = volumes.size();
        List<CoordinateIndexer> indexers = new ArrayList<>(size);
        int i = 0;
        while (i < size) {
            indexers.add(toSegmentFromEither(volumes.get(i), outputs.get(i)));
            i++;
            if (stopFlag != 0) {
                break;
            }
        }
        return new ParallelTaskGroup(this, name, block, size, indexers);
    }

    /**
     * Static accessors take the instance explicitly so that other classes in the package can read
     * these private fields.
     */
    static ChunkIndexer getCrosslineIndex(SeismicExporter x0) {
        return x0.crosslineIndex;
    }

    static Logger getLogger() {
        return logger;
    }

    static ChunkIndexer getRowIndex(SeismicExporter x0) {
        return x0.rowIndex;
    }

    static Series getFirstAxis(SeismicExporter x0) {
        return x0.firstAxis;
    }

    static Series getSecondAxis(SeismicExporter x0) {
        return x0.secondAxis;
    }

    // Reverses the single-character XOR applied to the string table
    private static char[] decodeChars(String s) {
        char[] c = s.toCharArray();
        if (c.length ==  1) {
            // Same pattern as in HeaderReader, but here the single character is XORed with 18.
            c[0] = (char) (c[0] ^ 18);
        }
        return c;
    }

    // Reverses the rotating XOR key applied to the string table
    private static String decodeString(char[] c) {
        int key;
        int keysize = c.length;
        char[] buffer = c;
        // The key cycles with period 5 through 1, 45, 119, 70 and 18, so index 5 starts over with
        // 1.
        for (int i = 0; i < keysize; i++) {
            char[] target = buffer;
            int index = i;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 70;
                    break;
                case 4:
                default:
                    key = 18;
                    break;
            }
            target[index] = (char) (target[index] ^ key);
        }
        return new String(buffer).intern();
    }
}
