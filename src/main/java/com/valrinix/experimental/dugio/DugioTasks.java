/*
 * Builds TaskRunner instances whose tasks write seismic lines or gathers through
 * DugioWriterFactory documents. For each input a builder resolves a sample axis, optionally
 * through an index-aligned SampleSpec. It then creates an output document and a CoordinateIndexer,
 * and wraps them in a SampleSumTask that feeds every axis value to the indexer. The multi-item
 * builders register each task with one shared AverageProgressTracker at equal weight 1.0.
 * buildSummaryTask instead makes one ThreadedLineTask per line name, all sharing one AtomicLong
 * match counter.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.SampleSpec;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.swing.AverageProgressTracker;
import com.valrinix.util.swing.ProgressTask2;
import com.valrinix.util.swing.ProgressTracker2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

// J-
public class DugioTasks
{

    private static String[] strings = new String[] {
         decodeChars(toXorChars("")), decodeChars(toXorChars("")) };

    /**
     * Mapper i resolves the axis for line i, so lists of different lengths are rejected before any
     * document is made. A null mappers list keeps each line's primary axis.
     */
    public static TaskRunner buildLineTasks(final List lines, List mappers, final File outputDir, final ProgressListener progress) throws IOException
    {
        if ((mappers != null) && (lines.size() != mappers.size()))
            throw new IllegalArgumentException(DugioTasks.strings[0]);

        final List tasks = new ArrayList();
        // Every line is added with the same weight, 1.0, so no line counts more than another.
        final ProgressTracker2 tracker = new AverageProgressTracker(progress);

        for (int i = 0; i < lines.size(); i++)
        {
            final Volume2DLine line = (Volume2DLine) lines.get(i);
            final String name = line.getLineInfo().getName();

            final Series axis;
            if (mappers == null)
                axis = line.getPrimaryAxis();
            else
                axis = ((SampleSpec) mappers.get(i)).resolve(name, line.getPrimaryAxis());

            final Series outputAxis = line.getOutputAxis();
            final SeismicUnit unit = (SeismicUnit) line.getUnit();

            // Documents are created here while building, so anything createDocument throws escapes
            // this method before a TaskRunner exists. The resolved axis goes in as outAxis and the
            // line's output axis as docAxis.
            final AbstractRecordWriter doc = DugioTasks.createDocument(outputDir, name, axis, outputAxis, unit);
            final CoordinateIndexer task = DugioTasks.createLineTask(line, doc);
            final Callable wrapTask = DugioTasks.wrapTask(task, axis, tracker.addTask(1.0));

            tasks.add(wrapTask);
        }

        return new TaskRunner(outputDir.getName(), null, tasks);
    }

    private static Callable wrapTask(final CoordinateIndexer task, final Series axis, final ProgressListener progress)
    {
        return new SampleSumTask(axis, progress, task);
    }

    private static CoordinateIndexer createLineTask(final Volume2DLine line, final AbstractRecordWriter doc)
    {
        final HeaderMapBuilder mapper = HeaderMapBuilder.ofLine(line);

        return DugioWriterFactory.create2DWriter(line, mapper, doc);
    }

    private static AbstractRecordWriter createDocument(final File outputDir, final String name, final Series outAxis, final Series docAxis, final SeismicUnit unit)
    {
        // outAxis goes through lineKey, while docAxis goes through lineKeyOrNull; ThreadedLineTask
        // passes null for docAxis. The arguments 0 and 100 are the same for every document.
        final AbstractRecordWriter doc = DugioWriterFactory.createOutputDocument(DugioWriterFactory.lineKey(outAxis), outputDir, 0, 100, DugioWriterFactory.lineKeyOrNull(docAxis), name, unit);
        return doc;
    }

    /**
     * Writes one gather set to a caller-supplied stream instead of a file. The single task reports
     * straight to the given listener, and the runner is named after the gather geometry.
     */
    public static TaskRunner buildGatherTask(final Volume2DLineGathers gathers, final OutputStream outputStream, final ProgressListener progress) throws IOException
    {
        final AbstractRecordWriter doc = DugioWriterFactory.openDocument(outputStream);
        final CoordinateIndexer task = DugioTasks.createGatherTask(gathers, doc);
        final Callable task2 = DugioTasks.wrapTask(task, gathers.getAxis(), progress);

        return new TaskRunner(gathers.getGeometry().getName(), null, Collections.singletonList(task2));
    }

    /**
     * Same flow as buildLineTasks, but it uses the gathers' axis, their gather axis as document
     * axis and a gathers writer.
     */
    public static TaskRunner buildGatherTasks(final List gathers, List mappers, final File outputDir, final ProgressListener progress) throws IOException
    {
        if ((mappers != null) && (gathers.size() != mappers.size()))
            throw new IllegalArgumentException(DugioTasks.strings[0]);

        final List tasks = new ArrayList(gathers.size());
        final ProgressTracker2 tracker = new AverageProgressTracker(progress);

        for (int i = 0; i < gathers.size(); i++)
        {
            final Volume2DLineGathers gatherLine = (Volume2DLineGathers) gathers.get(i);
            final String name = gatherLine.getGeometry().getName();

            final Series axis;
            if (mappers == null)
                axis = gatherLine.getAxis();
            else
                axis = ((SampleSpec) mappers.get(i)).resolve(name, gatherLine.getAxis());

            final Series outputAxis = gatherLine.getGatherAxis();
            final SeismicUnit unit = (SeismicUnit) gatherLine.getUnit();
            final AbstractRecordWriter doc = DugioTasks.createDocument(outputDir, name, axis, outputAxis, unit);

            final CoordinateIndexer task = DugioTasks.createGatherTask(gatherLine, doc);
            final Callable wrapTask = DugioTasks.wrapTask(task, axis, tracker.addTask(1.0));

            tasks.add(wrapTask);
        }

        return new TaskRunner(outputDir.getName(), null, tasks);
    }

    private static CoordinateIndexer createGatherTask(final Volume2DLineGathers gathers, final AbstractRecordWriter doc)
    {
        final HeaderMapBuilder mapper = HeaderMapBuilder.ofGathers(gathers);

        return DugioWriterFactory.createGathersWriter(gathers, mapper, doc);
    }

    /**
     * Stores and files pair by index. Line names come only from the first store, so an empty lines
     * list throws there even though the size check passes. The AtomicLong is shared by every task,
     * so each task returns the running total across all attributes, not its own count.
     */
    public static TaskRunner buildSummaryTask(final String path, final SampleSpec mapper, final List lines, final List files, final ProgressListener progress, final int concurrency) throws IOException
    {
        if (lines.size() != files.size())
            throw new IllegalArgumentException(DugioTasks.strings[1]);

        final List tasks = new ArrayList();
        final ProgressTracker2 tracker = new AverageProgressTracker(progress);

        final List names = ((SeismicLineStore) lines.get(0)).getLineNames();
        final AtomicLong matchCountTotal = new AtomicLong();

        for (final Iterator i = names.iterator(); i.hasNext();)
        {
            final String attributeName = (String) i.next();
            final ProgressTask2 progressTask = tracker.addTask(1.0);

            // Each ThreadedLineTask gets the full concurrency value and builds its own pool of
            // that size.
            tasks.add(new ThreadedLineTask(path, concurrency, lines, files, attributeName, mapper, progressTask, matchCountTotal));
        }

        return new TaskRunner(path, null, tasks);
    }

    /**
     * Package-level entry points so ThreadedLineTask builds its documents and indexers the same
     * way as the builders here.
     */
    static AbstractRecordWriter documentFor(final File outputDir, final String name, final Series outAxis, final Series docAxis, final SeismicUnit unit)
    {
        return DugioTasks.createDocument(outputDir, name, outAxis, docAxis, unit);
    }

    static CoordinateIndexer lineTaskFor(final Volume2DLine line, final AbstractRecordWriter doc)
    {
        return DugioTasks.createLineTask(line, doc);
    }

    // XOR-decodes a string literal.
    private static char[] toXorChars(final String s)
    {
        final char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x4d;
        return chars;
    }

    private static String decodeChars(final char[] chars)
    {
        // Same position-modulo-5 XOR as BufferSampleReader, with its own keys; the result is
        // interned.
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
