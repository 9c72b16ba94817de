/*
 * Builds Callable tasks that export seismic volumes to files written through SegyWriter. The 3D
 * and 4D entry points size a ProgressCounter from the volume's three axes, then run a single
 * VolumeCopyTask when threadNum is at most 1 and a BrickWriteTask otherwise. The 2D line and
 * gather entry points make one named task per line, all feeding one AverageProgressTracker, and
 * merge them with combineTasks. Package-level wrappers give the task classes writer creation,
 * per-trace record extraction and block layout. Header format strings and name pieces live in
 * static fields that the static initializer fills once, before any method can run.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.earth.curve.CurveUtils;
import com.valrinix.experimental.interpolation.NamedUnit;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.GridVolume;
import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.romulus.BufferedRecord;
import com.valrinix.romulus.FloatBufferArray;
import com.valrinix.romulus.SegyWriter;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.swing.AverageProgressTracker;
import com.valrinix.util.swing.ProgressTracker2;
import com.valrinix.util.ui.BuildInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

public class ExportTaskFactory {
    /** Debug switch the loops read: when set they stop after one pass. */
    public static int singlePass;


    /**
     * Nonzero makes createLineTask and createGathersTask keep only the first volume, and makes
     * createOutputDocument apply nameFormat even when no name is given.
     */
    public static int stopRequested = 0;
    /**
     * This field and the next two are assigned only in the static initializer and are used to
     * build the text header in createOutputDocument.
     */
    private static final String nameFormat;
    private static final String defaultLabel;
    private static final String headerFormat;

    /**
     * The i argument is the thread count, so values of 1 or less give a serial copy task.
     */
    public static Callable createTask3D(Volume3D volume, File file, int i, ProgressListener progressListener) throws IOException {
        HeaderMapBuilder headerMapBuilder = HeaderMapBuilder.ofEnsemble(volume);
        ProgressCounter progressCounter = createProgressInfo(volume, progressListener);
        Callable task = createVolumeTask(volume, file, i, headerMapBuilder, progressCounter);
        return task;
    }

    /**
     * Same path as createTask3D: the header builder and progress size come from the volume, and
     * createVolumeTask picks serial or parallel writing.
     */
    public static Callable createTask4D(Volume4D vol, File outputDir, int threadNum, ProgressListener progressListener) throws IOException {
        HeaderMapBuilder headerMapBuilder = HeaderMapBuilder.ofEnsemble(vol);
        ProgressCounter progressCounter = createProgressInfo(vol, progressListener);
        Callable task = createVolumeTask(vol, outputDir, threadNum, headerMapBuilder, progressCounter);
        return task;
    }

    public static Callable createLineTask(List<Volume2DLine> volumes, File outputDir, int threadNum, ProgressListener progressListener) {
        // Reads the flag once, so changes made while the loop runs have no effect on it.
        int STOP_MASK = stopRequested;
        AverageProgressTracker progressTracker = new AverageProgressTracker(progressListener);
        List<Callable<?>> tasks = new ArrayList<>(volumes.size());
        for (Volume2DLine volume : volumes) {
            String lineName = volume.getGeometry().getName();
            // Each line goes to its own file in outputDir, named lineName plus encodedStrings[0],
            // and registers its own weighted subtask on the shared tracker.
            Callable<?> task = createNamedVolumeTask(volume, outputDir, lineName, HeaderMapBuilder.ofEnsemble(volume), progressTracker);
            tasks.add(task);
            if (STOP_MASK != 0)
                break;
        }

        // Uses the directory name as the label for the combined task.
        return combineTasks(outputDir.getName(), tasks, threadNum);
    }

    /**
     * Same as createLineTask, but for gather volumes: one file per line, with one shared progress
     * tracker.
     */
    public static Callable createGathersTask(List<Volume2DLineGathers> volumes, File outputDir, int threadNum, ProgressListener progressListener) {
        int STOP_MASK = stopRequested;
        AverageProgressTracker progressTracker = new AverageProgressTracker(progressListener);
        List<Callable<?>> tasks = new ArrayList<>(volumes.size());
        for (Volume2DLineGathers volume : volumes) {
            String lineName = volume.getGeometry().getName();
            Callable<?> task = createNamedVolumeTask(volume, outputDir, lineName, HeaderMapBuilder.ofEnsemble(volume), progressTracker);
            tasks.add(task);
            if (STOP_MASK != 0)
                break;
        }

        return combineTasks(outputDir.getName(), tasks, threadNum);
    }

    private static ProgressCounter createProgressInfo(Volume volume, ProgressListener progressListener) {
        return new ProgressCounter(computeVolumeSize(volume), progressListener, null);
    }

    /**
     * Registers a subtask sized by the trace count, so that lines of different sizes add to the
     * overall progress in proportion.
     */
    private static ProgressCounter createProgressInfoFromUi(Volume volume, ProgressTracker2 tracker) {
        long volumeSize = computeVolumeSize(volume);
        return new ProgressCounter(volumeSize, tracker.addTask(volumeSize), null);
    }

    private static long computeVolumeSize(Volume volume) {
        // The first factor is cast to long, so the whole product is computed in long; for example,
        // 2000 * 2000 * 1000 = 4,000,000,000 would overflow int.
        return (long) volume.getDomain3().size() * volume.getPrimaryAxis().size() * volume.getExtraAxis().size();
    }

    private static Callable createVolumeTask(Volume volume, File outputDir, int threadNum, HeaderMapBuilder headerMapBuilder, ProgressCounter progressCounter) {
        // A threadNum of zero or less also takes the serial path, and the null name makes the
        // header use defaultLabel.
        return threadNum <= 1 ? createWriterTask(volume, outputDir, null, headerMapBuilder, progressCounter) : createParallelWriterTask(volume, outputDir, null, headerMapBuilder, progressCounter, threadNum);
    }

    private static Callable createNamedVolumeTask(Volume volume, File outputDir, String lineName, HeaderMapBuilder headerMapBuilder, ProgressTracker2 progressTracker) {
        // Passing lineName both into the file name and as the header name gives each line file a
        // header that carries its own name.
        return createWriterTask(volume, new File(outputDir, lineName + encodedStrings[0]), lineName, headerMapBuilder, createProgressInfoFromUi(volume, progressTracker));
    }

    private static Callable createWriterTask(Volume volume, File outputDir, String name, HeaderMapBuilder headerMapBuilder, ProgressCounter progressCounter) {
        return new VolumeCopyTask(outputDir, name, volume, headerMapBuilder, progressCounter);
    }

    private static Callable createParallelWriterTask(Volume volume,
                                                     File outputDir,
                                                     String name,
                                                     HeaderMapBuilder headerMapBuilder,
                                                     ProgressCounter progressCounter,
                                                     int threadNum) {
        return new BrickWriteTask(outputDir, name, volume, threadNum, headerMapBuilder, progressCounter);
    }

    private static Runnable createBlockRunnable(Volume volume,
                                                HeaderMapBuilder headerMapBuilder,
                                                AbstractRecordWriter writer,
                                                LinkedBlockingQueue<BufferedRecord> sink,
                                                VolumeGrid blockSizes,
                                                int x, int y, int z) {
        // The block indices x, y and z and the layout in blockSizes tell the task which block to
        // read, and the task also gets the sink queue.
        return new BlockTask(volume, blockSizes, x, y, z, sink, headerMapBuilder);
    }

    private static Callable<?> combineTasks(String name, List<Callable<?>> tasks, int threadNum) {
        // No tasks gives a ZeroTask, and one task is returned unwrapped whatever threadNum is.
        // Several tasks run one after another in a SumTask, or on threadNum threads in a
        // SumFuturesCallable.
        return tasks.isEmpty() ? new ZeroTask() : tasks.size() == 1 ? tasks.get(0) : (threadNum <= 1 ? new SumTask(tasks) : new SumFuturesCallable(name, threadNum, tasks));
    }

    /**
     * Opens the target as writable and big-endian, then builds the text header from a label part
     * followed by headerFormat. That format is filled with the sample count, the step as an index,
     * the two unit names, the start as an index and the build version.
     */
    private static AbstractRecordWriter createOutputDocument(File outputDir, String name, Series series) {
        ResetAction file = new ResetAction(outputDir);
        file.setEndian(Endianess.fromByteOrder(ByteOrder.BIG_ENDIAN));
        file.setReadOnly(false);

        String header;
        if (name == null) {
            header = new String(defaultLabel);
            if (stopRequested != 0)
                header = String.format(nameFormat, name);
        } else
            header = String.format(nameFormat, name);

        int sampleCount = series.size();
        // The cast throws ClassCastException if the series unit is not a NamedUnit.
        NamedUnit seriesUnit = (NamedUnit) series.getUnit();
        int unit = CurveUtils.scaleToIndex(series.getStep(), seriesUnit);
        int seriesStart = CurveUtils.toIndex(series.getStart(), seriesUnit);
        // Swaps every occurrence of encodedStrings[2] for encodedStrings[1] in the unit names
        // before they go into the header; the next line does the same.
        String properName = CurveUtils.getPrimaryUnit(seriesUnit).toString().replace(encodedStrings[2], encodedStrings[1]);
        String properName2 = CurveUtils.getSecondaryUnit(seriesUnit).toString().replace(encodedStrings[2], encodedStrings[1]);

        String finalHeader = header + String.format(headerFormat,
                sampleCount, unit, properName, seriesStart, properName2, BuildInfo.displayVersion);

        try {
            return new SegyWriter(file, finalHeader, 1);
        } catch (IOException ex) {
            // The IOException leaves as an unchecked exception, and the null return only satisfies
            // the compiler.
            ExceptionHandler.rethrowUnchecked(ex);
            return null;
        }
    }

    /**
     * Returns null for a missing or empty trace, a null array, or data that is all NaN. Otherwise
     * it pairs the samples with a header map built from the trace header and the float coordinate
     * of each of the three indices.
     */
    private static BufferedRecord extractTrace(Volume vol, HeaderMapBuilder headerMapBuilder, int x, int y, int z) {
        Grid2D trace = vol.getTrace2(x, y, z);
        if (trace != null && !trace.isEmpty()) {
            float[] data = trace.getFloatArray();
            if (data != null && !NumArrays.allNaNFloat(data)) {
                Map headerMap = headerMapBuilder.buildHeaderMap(vol.getHeader(x, y, z), vol.getDomain3().getFloatValue(x),
                        vol.getPrimaryAxis().getFloatValue(y),
                        vol.getExtraAxis().getFloatValue(z)
                );
                return new FloatBufferArray(headerMap, data);
            } else
                return null;
        } else
            return null;
    }

    static AbstractRecordWriter openOutputDocument(File file, String name, Series series) {
        return createOutputDocument(file, name, series);
    }

    static BufferedRecord extractTraceSample(Volume vol, HeaderMapBuilder headerMapBuilder, int x, int y, int z) {
        return extractTrace(vol, headerMapBuilder, x, y, z);
    }

    static VolumeGrid getBlockLayout(Volume volume) {
        return createBlockLayout(volume);
    }

    /**
     * A GridVolume supplies its own grid. Otherwise each block is up to 10 by 10 along the first
     * two axes and spans the whole third axis.
     */
    private static VolumeGrid createBlockLayout(Volume volume) {
        if (volume instanceof GridVolume) {
            return ((GridVolume) volume).getGrid();
        }
        int x = volume.getDomain3().size();
        int y = volume.getPrimaryAxis().size();
        int z = volume.getExtraAxis().size();

        int ix = 10;
        int iy = 10;

        // Clamping keeps a block no larger than the axis; for example, x=25 and y=7 give ix=10,
        // iy=7, jx=ceilDiv(25,10)=3 and jy=1.
        if (ix > x)
            ix = x;
        if (iy > y)
            iy = y;

        int jx = MathUtil.ceilDiv(x, ix);
        int jy = MathUtil.ceilDiv(y, iy);

        return new VolumeGrid(
                ix, iy, jx, jy, z, 0, 0, 0
        );
    }

    static Runnable newBlockRunnable(Volume volume,
                                     HeaderMapBuilder headerMapBuilder,
                                     AbstractRecordWriter writer,
                                     LinkedBlockingQueue<BufferedRecord> sink,
                                     VolumeGrid blockSizes,
                                     int x, int y, int z) {
        return createBlockRunnable(volume, headerMapBuilder, writer, sink, blockSizes, x, y, z);
    }

    /**
     * Three entries set in the static initializer: index 0 is the line file suffix, and indices 1
     * and 2 are the replacement and target used on unit names.
     */
    private static String[] encodedStrings;

    /**
     * Only a one-character input gets an extra XOR with 0x37, so its first character ends up
     * masked by both 0x37 and the 0x4A key; longer inputs pass through unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] cs = str.toCharArray();
        if (cs.length == 1)
            cs[0] ^= 0x37;
        return cs;
    }

    // Decodes a string masked with a repeating five-character XOR key.
    private static String xorDecode(char[] cs) {
        for (int i = 0, l = cs.length; i < l; i++) {
            // The key repeats every five characters, so the character at index 5 uses the same key
            // as index 0.
            switch (i % 5) {
                case 0:
                    cs[i] ^= 0x4A;
                    break;
                case 1:
                    cs[i] ^= 0x25;
                    break;
                case 2:
                    cs[i] ^= 0x27;
                    break;
                case 3:
                    cs[i] ^= 0x11;
                    break;
                default:
                    cs[i] ^= 0x37;
                    break;
            }
        }

        // Interning returns the canonical String instance for each decoded value.
        return new String(cs).intern();
    }

    static {
        // The three final fields must be assigned here, and encodedStrings is filled before any
        // factory method can read it.
        headerFormat = ExportTaskFactory.xorDecode(ExportTaskFactory.toXorChars(""));
        defaultLabel = ExportTaskFactory.xorDecode(ExportTaskFactory.toXorChars(""));
        nameFormat = ExportTaskFactory.xorDecode(ExportTaskFactory.toXorChars(""));
        ExportTaskFactory.encodedStrings = new String[]{
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
        };
    }

}
