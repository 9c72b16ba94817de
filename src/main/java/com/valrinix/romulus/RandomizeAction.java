/*
 * Turns a stream of source rows into traces, one per combination of channel indices. Each trace is
 * assembled from one sample position of every row in a held group. The indices advance like an
 * odometer. While the domain index is 0, rows are loaded into one list per combination; for later
 * domain values those lists are replayed. When memory runs low, the remaining domain values of the
 * held lists are written to sorted spill files and read back when the indices reach them. A
 * one-record lookahead drives hasNext and next.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.BaseResolver;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.PushbackIterator;
import com.valrinix.util.SystemUtils;
import com.valrinix.util.ValidationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * An iterator over the traces of a {@link TraceDataSet}, one for each
 * combination of channel indices (excluding the domain channel).  Source
 * records are buffered in memory plane by plane and spilled to temporary
 * files when memory runs low.
 */
class RandomizeAction implements Iterator {
    /**
     * Percentage of the available memory used for the probe allocation that
     * detects low memory.
     */
    private static final int MEMORY_PERCENT = 20;
    /**
     * Upper bound of the probe allocation in bytes.
     */
    private static final int MAX_BUFFER_BYTES = 1024 * 1024 * 2;
    /**
     * Odometer over the channel sequences, with the last channel moving fastest. The entry at the
     * domain index selects which sample each held record contributes.
     */
    private int[] currentIndices;
    /**
     * Indices after the domain channel, copied at the last resetBuffers: the combination of the
     * first list in pendingLists. spillToDisk numbers its records from here.
     */
    private int[] suffixIndices;
    /**
     * One-record lookahead filled by fetchNext; null means iteration is over, which is what
     * hasNext reports.
     */
    private ResultRow nextRecord;
    private boolean exhausted;

    /**
     * Soft reference to the probe allocation; once the GC has cleared it,
     * memory is considered low.
     */
    private SoftReference bufferRef;
    /**
     * Size of the probe: 20 percent of available memory, capped at MAX_BUFFER_BYTES. With
     * 4,000,000 bytes available it is 800,000; with 50,000,000 it is 2,097,152.
     */
    private int bufferBytes;
    /** Number of records loaded since the buffers were last reset; it is
     * checked against {@link TraceReader#limit}.
     */
    private int loadedCount;

    /**
     * Record lists held in memory, one per combination of the channels after the domain channel,
     * in load order. fetchNext cycles through them once for each further domain value.
     */
    private List pendingLists;
    /**
     * Position in pendingLists during replay; it restarts at the first list whenever it runs out.
     */
    private Iterator pendingIterator;
    /**
     * Records already loaded for a combination whose load stopped on low memory. The next
     * fillBuffer continues this list instead of starting a new one.
     */
    private List carryOver;
    /**
     * Keys of spill files not yet read, kept sorted by compareTo so the head is the next one the
     * indices reach.
     */
    private List spillFiles;
    /**
     * The open spill stream, the count of records still to read from it, and its file, which is
     * deleted once the count reaches zero.
     */
    private ObjectInputStream spillStream;
    private int spillRemaining;
    private File spillFile;
    /**
     * Source rows in query order. pushBack returns a row that belongs to the next combination, so
     * the following fillBuffer sees it first.
     */
    private PushbackIterator sourceIterator;

    /**
     * stateStart loads new lists from the source, stateMemory replays pendingLists, and stateSpill
     * reads records from the open spill file.
     */
    private static final int stateStart = 0;
    private static final int stateMemory = 1;
    private static final int stateSpill = 2;
    private int state;

    /**
     * Follows TraceReader's assertion status, so the invariant checks here use that class's
     * setting.
     */
    static final boolean assertionsDisabled;
    final TraceDataSet spec;

    /**
     * Order matters here. The index arrays must exist before resetBuffers copies the suffix and
     * sizes the probe. The source iterator must exist before fetchNext prefetches the first
     * record.
     */
    private RandomizeAction(TraceDataSet spec) {
        this.spec = spec;
        this.currentIndices =
                new int[TraceDataSet.getChannels(spec).length];
        this.suffixIndices = new int[TraceDataSet.getChannels(spec).length -
                TraceDataSet.getDomainIndex(spec) - 1];
        this.exhausted = false;
        this.loadedCount = 0;
        this.pendingLists = new LinkedList();
        this.carryOver = null;
        this.spillFiles = new LinkedList();
        this.state = stateStart;

        this.resetBuffers();
        this.sourceIterator = new PushbackIterator(TraceDataSet.getSettings(spec)
                .query(TraceDataSet.getHeaderDict(spec)).iterator());
        this.nextRecord = this.fetchNext();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNext() {
        return this.nextRecord != null;
    }

    /**
     * Returns the prefetched record and fetches the following one at once. Source reading,
     * spilling and spill-file input for record n+1 therefore happen inside the call that returns
     * record n.
     */
    public ResultRow nextRecord() {
        if (this.nextRecord == null) throw new IllegalStateException();
        ResultRow out = this.nextRecord;
        this.nextRecord = this.fetchNext();
        return out;
    }

    /**
     * Each pass yields at most one row for currentIndices and then advances them. Passes repeat
     * while the row is null or fails the series header filter, and stop once the first channel
     * wraps.
     */
    private ResultRow fetchNext() {
        int breakFlag = Trace.breakFlag;
        while (!this.exhausted) {
            ResultRow row;
            int reloadDepth;
            readRow: {
                if (this.state == stateSpill) {
                    row = this.readSpillRecord();
                    if (breakFlag == 0) break readRow;
                }
                List buffer;
                selectBuffer: {
                    // In the start state every combination loads a fresh list. A null result means
                    // memory is low, so the held lists are spilled and the load is retried,
                    // continuing from the carried records.
                    if (this.state == stateStart) {
                        buffer = this.fillBuffer();
                        if (buffer == null) {
                            // save a series to disk and retry
                            this.spillToDisk();
                            buffer = this.fillBuffer();
                        }
                        // Empty lists are kept too, so replay positions in pendingLists line up
                        // with the combination order.
                        this.pendingLists.add(buffer);
                        if (breakFlag == 0) break selectBuffer;
                    }
                    if (!assertionsDisabled && this.state != stateMemory)
                        throw new AssertionError();

                    // Replay wraps to the first list when the iterator runs out, which happens as
                    // each new domain value begins.
                    if (this.pendingIterator == null || !this.pendingIterator.hasNext()) {
                        this.pendingIterator = this.pendingLists.iterator();
                    }
                    buffer = (List)this.pendingIterator.next();

                    // for debugging:
                    if (TraceReader.getLogger().isLoggable(Level.FINER)) {
                        String x = Arrays.toString(this.currentIndices) + " " +
                                this.formatKey(this.currentIndices) + (buffer.isEmpty() ? strings[4] :
                                strings[6]);
                        TraceReader.getLogger().finer(x);
                    }
                }
                // An empty list yields null, which the filter below skips.
                row = this.buildRecord(buffer, this.currentIndices);
            }

            // Odometer step from the last channel: the first index still below its sequence size
            // stops the carry. A step of the domain index leaves the start state. It switches to a
            // spill file whose key equals the new indices, or else to memory replay.
            reloadDepth = this.currentIndices.length - 1;
            while (reloadDepth >= 0) {
                if (++this.currentIndices[reloadDepth] <
                        TraceChannel.getSequence(TraceDataSet.getChannels(spec)[reloadDepth]).size()) {
                    if (reloadDepth != TraceDataSet.getDomainIndex(spec)) break;
                    // see if we just reached a spilled plane of trace data
                    if (!this.spillFiles.isEmpty()
                            && ((SpillFileKey)this.spillFiles.get(0))
                            .compareTo(this.currentIndices) == 0) {
                        this.openNextSpill();
                        if (breakFlag == 0) break;
                    }
                    this.state = stateMemory;
                    if (breakFlag == 0) break;
                }
                // A carry out of the first channel ends iteration, but the row already built is
                // still returned.
                if (reloadDepth == 0) {
                    this.exhausted = true;
                    if (breakFlag == 0) break;
                }
                this.currentIndices[reloadDepth] = 0;// skip to next thing to increment
                // When the domain index wraps back to 0, the held lists are finished. They are
                // dropped, and the next outer combination loads anew.
                if (reloadDepth == TraceDataSet.getDomainIndex(spec)) {
                    TraceReader.getLogger().finer(strings[5]);
                    this.resetBuffers();
                    this.state = stateStart;
                }
                reloadDepth--;
                if (breakFlag != 0) break;
            }

            // A null row, or one rejected by the series header, is skipped and the loop builds the
            // next one.
            if (row == null ||
                    TraceDataSet.getSeriesHeader(spec) != null &&
                            !TraceDataSet.getSeriesHeader(spec).matches(row)) continue;
            return row;
        }
        return null;
    }

    /**
     * Removes the head key, opens its file for object reading, and takes the record count from the
     * key; a failure to open becomes a RuntimeException.
     */
    private void openNextSpill() {
        // make sure current key matches head before this is called
        SpillFileKey key = (SpillFileKey)this.spillFiles.remove(0);
        if (TraceReader.getLogger().isLoggable(Level.FINER))
            TraceReader.getLogger().finer(strings[7] + key);
        this.spillFile = SpillFileKey.getFile(key);
        this.spillRemaining = SpillFileKey.getSize(key);
        try {
            this.spillStream = new ObjectInputStream(
                    new FileInputStream(this.spillFile));
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        this.state = stateSpill;// drain the spill
    }

    private ResultRow readSpillRecord() {
        int breakFlag = Trace.breakFlag;
        // reads the next record of the open spill file; the file is closed
        // and deleted once it has been drained
        if (TraceReader.getLogger().isLoggable(Level.FINER)) {
            String x = Arrays.toString(this.currentIndices) + " " +
                    this.formatKey(this.currentIndices) + strings[8];
            TraceReader.getLogger().finer(x);
        }
        try {
            ResultRow row = (ResultRow)this.spillStream.readObject();
            // Each spill record stands for one combination, so a count of zero means this file is
            // finished.
            if (--this.spillRemaining == 0) {
                // then we're done with this spill, delete it
                this.spillStream.close();
                this.spillStream = null;
                this.spillFile.delete();
                this.state = stateMemory;// either continue to next spill
                // or move to next plane
                if (!this.spillFiles.isEmpty()) {
                    // we may have reached the next spill file, which would
                    // resume the state of drain
                    int[] next = this.currentIndices.clone();
                    // Computes the indices that follow the current ones, using the same odometer
                    // step as fetchNext. For channel sizes 3 and 2 with current [1,1], next is
                    // [2,0]. If the next spill key starts there, it is opened now and reading
                    // stays on disk.
                    int i = next.length - 1;
                    while (i >= 0 && (++next[i] >=
                            TraceChannel.getSequence(TraceDataSet.getChannels(spec)[i]).size()
                            || breakFlag != 0)) {
                        next[i] = 0;// skip to next thing to increment
                        i--;
                        if (breakFlag != 0) break;
                    }
                    if (((SpillFileKey)this.spillFiles.get(0)).compareTo(next) == 0){
                        this.openNextSpill();
                    }
                    return row;
                }
            }
            return row;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Writes one file for every domain value from 1 to the domain size minus one, each holding a
     * record built from every held list, so the lists can be dropped. It is only called while the
     * domain index is 0, as the assertion checks. Rows for value 0 were already returned as each
     * list loaded.
     */
    private void spillToDisk() {
        int breakFlag = Trace.breakFlag;
        if (!assertionsDisabled
                && this.currentIndices[TraceDataSet.getDomainIndex(this.spec)] != 0)
            throw new AssertionError();
        if (TraceReader.getLogger().isLoggable(Level.FINER))
            TraceReader.getLogger().finer(strings[2] +
                    Arrays.toString(this.currentIndices));
        ObjectOutputStream stream;
        SpillFileKey key;
        int domainSize, i;
        // next starts with the outer indices of the current position, then the domain value, then
        // the suffix of the first held list.
        int[] next = new int[this.currentIndices.length];
        System.arraycopy(this.currentIndices, 0, next, 0,
                TraceDataSet.getDomainIndex(this.spec));
        ListIterator queueIterator = this.spillFiles.listIterator();

        domainSize = TraceChannel.getSequence(TraceDataSet.getChannels(this.spec)[
                TraceDataSet.getDomainIndex(this.spec)]).size();
        next[TraceDataSet.getDomainIndex(this.spec)] = 1;
        while (next[TraceDataSet.getDomainIndex(this.spec)] < domainSize) {
            System.arraycopy(this.suffixIndices, 0, next,
                    TraceDataSet.getDomainIndex(this.spec) + 1,
                    TraceDataSet.getChannels(this.spec).length -
                            TraceDataSet.getDomainIndex(this.spec) - 1);
            File file = new File(
                    TraceDataSet.getSourceFile(this.spec).getPath() + strings[3] +
                            System.identityHashCode(this) + "" +
                            next[TraceDataSet.getDomainIndex(this.spec)] + "" +
                            Arrays.toString(this.suffixIndices));
            // The key holds the starting indices and the record count, one record per held list.
            // The file is also marked for deletion at exit in case it is never drained.
            key = new SpillFileKey(next, this.pendingLists.size(), file, null);
            file.deleteOnExit();

            // write the pendingLists wrapped in ResultRows
            stream = null;
            try {
                stream = new ObjectOutputStream(new FileOutputStream(file));
                for (Iterator ii = this.pendingLists.iterator();
                    ii.hasNext();) {
                    stream.writeObject(this.buildRecord((List)ii.next(), next));

                    // Advances next to the combination of the following list, so each record
                    // carries the indices it will be returned under.
                    i = next.length - 1;
                    while (i >= 0 && (++next[i] >=
                            TraceChannel.getSequence(TraceDataSet.getChannels(this.spec)[i]).size()
                            || breakFlag != 0)) {
                        next[i] = 0;// skip to next thing to increment
                        i--;
                        if (breakFlag != 0) break;
                    }
                    if (breakFlag != 0) break;
                }
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            } finally {
                IOUtils.closeQuietly(stream);
            }

            // for debugging:
            if (TraceReader.getLogger().isLoggable(Level.FINER)) {
                String x = strings[1] + key +
                        strings[0] + Arrays.toString(next);
                TraceReader.getLogger().finer(x);
            }

            // The list iterator is shared across files, so each search resumes after the last
            // insertion. It stops before the first larger key and adds there. This keeps
            // spillFiles sorted, since keys from one call rise with the domain value.
            while (queueIterator.hasNext()) {
                if (((SpillFileKey)queueIterator.next()).compareTo(key) > 0) {
                    queueIterator.previous();
                    break;
                }
            }
            queueIterator.add(key);
            next[TraceDataSet.getDomainIndex(this.spec)]++;
            if (breakFlag != 0) break;
        }

        // Dropping the lists also records the current suffix as the start of the next group and
        // counts any carried records against the limit.
        this.resetBuffers();
        // this.currentIndices is left unchanged, it marks where the iterator
        // is up to
    }

    /**
     * Joins the criteria of every non-domain channel at the given indices with '+' and removes the
     * trailing one. With one channel or none it returns an empty string. It is used only in log
     * messages.
     */
    private String formatKey(int[] indices) {
        int breakFlag = Trace.breakFlag;
        if (indices.length <= 1) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        BaseResolver criteria;
        int value;
        for (int i = 0; i < TraceDataSet.getChannels(spec).length; i++) {
            if (i != TraceDataSet.getDomainIndex(this.spec)) {
                value = TraceChannel.getSequence(TraceDataSet.getChannels(this.spec)[i]).getElement(indices[i]);
                criteria = Criteria.forName(TraceChannel.getHeader(TraceDataSet.getChannels(
                        this.spec)[i]), value);
                out.append(criteria.toString()).append('+');
            }
            if (breakFlag != 0) break;
        }
        out.setLength(out.length() - 1);

        return out.toString();
    }

    /**
     * Running the GC before measuring brings the available-memory figure closer to what is free.
     * The probe is then allocated so that its clearing signals memory pressure.
     */
    private void resetBuffers() {
        this.pendingLists.clear();
        this.pendingIterator = null;
        this.bufferRef = null;
        this.loadedCount = this.carryOver == null ? 0 : this.carryOver.size();
        System.gc();
        long avail = SystemUtils.getAvailableMemory();
        // Clamping keeps the later int cast in range; a negative result falls back to the cap.
        if (avail >= Integer.MAX_VALUE) {
            avail = Integer.MAX_VALUE;
        }
        this.bufferBytes = (int) (avail * RandomizeAction.MEMORY_PERCENT / 100);
        if (this.bufferBytes < 0 || this.bufferBytes > RandomizeAction.MAX_BUFFER_BYTES) {
            this.bufferBytes = RandomizeAction.MAX_BUFFER_BYTES;
        }
        this.bufferRef = new SoftReference(new byte[this.bufferBytes]);

        System.arraycopy(this.currentIndices, TraceDataSet.getDomainIndex(this.spec) + 1,
                this.suffixIndices, 0, this.suffixIndices.length);
    }

    /**
     * Memory counts as low when the loaded count exceeds a non-negative TraceReader.limit, when
     * available memory is below the probe size, or when a new probe cannot be allocated or is
     * cleared at once. While the old probe survives, memory is not low.
     */
    private boolean isMemoryLow() {
        if (TraceReader.limit >= 0
        && this.loadedCount > TraceReader.limit) return true;
        if (this.bufferRef.get() != null) return false;
        if (SystemUtils.getAvailableMemory() < this.bufferBytes) return true;

        try {
            this.bufferRef = new SoftReference(new byte[this.bufferBytes]);
        } catch (OutOfMemoryError oom) {
            return true;
        }
        if (this.bufferRef.get() == null) return true;

        return false;
    }

    /**
     * Returns an empty list when the source is exhausted or its next row belongs to another
     * combination. Returns null when memory ran low before or during the load. Otherwise it
     * returns the rows for the current combination.
     */
    private List fillBuffer() {
        int breakFlag = Trace.breakFlag;

        if (!this.sourceIterator.hasNext()) {
            // then end of trace data
            if (TraceReader.getLogger().isLoggable(Level.FINER)) {
                String x = Arrays.toString(this.currentIndices) + " " +
                        this.formatKey(this.currentIndices) + RandomizeAction.strings[12];
                TraceReader.getLogger().finer(x);
            }
            return Collections.EMPTY_LIST;
        }
        if (this.isMemoryLow()) {
            return null;
        }

        List out;
        ResultRow rec;
        boolean limit = false;
        selectList: {
            if (this.carryOver == null) {
                out = new ArrayList(
                        TraceChannel.getSequence(TraceDataSet.getDomainChannel(this.spec)).size());
                if (breakFlag == 0) break selectList;
            }
            if (TraceReader.getLogger().isLoggable(Level.FINER)) {
                String x = Arrays.toString(this.currentIndices) + " " +
                        this.formatKey(this.currentIndices) +
                        RandomizeAction.strings[13];
                TraceReader.getLogger().finer(x);
            }
            out = this.carryOver;
        }

        // Target value of each non-domain channel at currentIndices; the domain entry stays 0 and
        // is never compared.
        int[] currentValues = new int[TraceDataSet.getChannels(this.spec).length];
        for (int i = 0; i < TraceDataSet.getChannels(this.spec).length; i++) {
            if (i != TraceDataSet.getDomainIndex(this.spec)) {
                currentValues[i] = TraceChannel.getSequence(TraceDataSet.getChannels(this.spec)[i]).
                        getElement(this.currentIndices[i]);
            }
            if (breakFlag != 0) break;
        }

        // load records until one of another combination is found
        load:
        while (true) {
            // Rows are taken while every non-domain header value matches, so the source must be
            // grouped by combination in odometer order. The first row that does not match is
            // pushed back for the next call.
            rec = (ResultRow)this.sourceIterator.next();
            for (int i = 0; i < TraceDataSet.getChannels(this.spec).length; i++) {
                if (i != TraceDataSet.getDomainIndex(this.spec) && rec.getInt(
                        TraceChannel.getHeader(TraceDataSet.getChannels(this.spec)[i]))
                        != currentValues[i]) {
                    this.sourceIterator.pushBack();
                    if (breakFlag == 0) break load;
                }
                if (breakFlag != 0) break;
            }
            out.add(rec);
            ++this.loadedCount;
            // limit is set only when memory runs low after a row was added, which sends the
            // partial list to carryOver below.
            if (!this.sourceIterator.hasNext() ||
                    (limit = this.isMemoryLow())) break;
        }

        if (out.isEmpty()) {
            if (TraceReader.getLogger().isLoggable(Level.FINER)) {
                String x = Arrays.toString(this.currentIndices) + " " +
                        this.formatKey(this.currentIndices) +
                        RandomizeAction.strings[12];
                TraceReader.getLogger().finer(x);
            }
            return Collections.EMPTY_LIST;
        }

        // Only one partial list can be carried; a second one throws NotImplementedException.
        if (limit) {
            // then the records loaded so far carry over to the next call
            if (this.carryOver != null) {
                throw new NotImplementedException(strings[14]);
            }
            this.carryOver = out;
            if (TraceReader.getLogger().isLoggable(Level.FINER)) {
                String x = Arrays.toString(this.currentIndices) + " " +
                        this.formatKey(this.currentIndices) +
                        strings[15];
                TraceReader.getLogger().finer(x);
            }
            out = null;// makes the caller spill to disk
        } else {
            this.carryOver = null;
            if (TraceReader.getLogger().isLoggable(Level.FINER)) {
                String x = Arrays.toString(this.currentIndices) + " " +
                        this.formatKey(this.currentIndices) +
                        strings[16];
                TraceReader.getLogger().finer(x);
            }
        }

        return out;
    }

    /**
     * Builds one trace from one fixed sample position of each record, placing each sample by the
     * record's domain value. It keeps only the header values that all records agree on.
     */
    private ResultRow buildRecord(List buffer, int[] currentIndices) {
        int breakFlag = Trace.breakFlag;
        if (buffer.isEmpty()) return null;
        Trace out;
        float[] plane;
        // The sample position is the domain index, or with a domain sequence, that sequence's
        // position of the current domain element.
        int seqNo = currentIndices[TraceDataSet.getDomainIndex(this.spec)];
        if (TraceDataSet.getDomainSequence(this.spec) != null) {
            int channel = TraceChannel.getSequence(TraceDataSet.getChannels(this.spec)[
                    TraceDataSet.getDomainIndex(spec)]).getElement(currentIndices[TraceDataSet.getDomainIndex(spec)]);
            seqNo = TraceDataSet.getDomainSequence(this.spec).indexOf(channel);
        }
        plane = new float[TraceChannel.getSequence(TraceDataSet.getDomainChannel(this.spec)).size()];
        Map headerData = new HashMap();
        Set discarded = new HashSet();
        // place the sample of each record at the position of its domain value
        Iterator ii = buffer.iterator();
        int i = 0;
        while (i < plane.length && ii.hasNext()) {
            ResultRow row = (ResultRow)ii.next();
            int channel = row.getInt(TraceChannel.getHeader(TraceDataSet.getDomainChannel(this.spec)));
            // Slots for domain values that no record has are filled with NaN. For a sequence 10,
            // 20, 30 with records for 10 and 30, the plane is sample, NaN, sample.
            while (i < TraceChannel.getSequence(TraceDataSet.getDomainChannel(this.spec)).indexOf(channel)) {
                plane[i] = Float.NaN;
                i++;
                if (breakFlag != 0) break;
            }
            if (TraceChannel.getSequence(TraceDataSet.getDomainChannel(this.spec)).indexOf(channel) > i) {
                this.reportAndFail(buffer, plane, headerData,
                        RandomizeAction.strings[11]);
            }
            // at this point we are at the location that matches the
            // domain value of the record
            fill: {
                // A record with fewer samples than the position gives NaN and adds no header
                // values.
                if (seqNo >= row.getSampleCount()) {
                    plane[i] = Float.NaN;
                    if (breakFlag == 0) break fill;
                }
                plane[i] = row.getFloatSample(seqNo);
                // update the header values; a header with differing values
                // is discarded
                for (String name : (List<String>) TraceDataSet.getHeaderList(this.spec)) {
                    if (!discarded.contains(name) && (row.hasValue(name) || breakFlag != 0)) {
                        Float value = row.getFloat(name);
                        Float loadedValue = (Float)headerData.get(name);
                        compare: {
                            if (loadedValue == null) {
                                headerData.put(name, value);
                                if (breakFlag == 0) break compare;
                            }
                            if (!ObjectUtils.equals(value, loadedValue)) {
                                headerData.remove(name);
                                discarded.add(name);
                            }
                        }
                        if (breakFlag != 0) break;
                    }
                }
            }
            i++;
            if (breakFlag != 0) break;
        }
        while (i < plane.length) {
            plane[i] = Float.NaN;
            i++;
            if (breakFlag != 0) break;
        }

        out = new Trace(headerData, plane);

        // Having more records than plane slots is an error.
        if (ii.hasNext()) {
            this.reportAndFail(buffer, plane, headerData,
                    RandomizeAction.strings[9]);
        }

        // set up series tracking here
        for (int j = 0; j < TraceDataSet.getChannels(this.spec).length; j++) {
            int index = TraceChannel.getSequence(TraceDataSet.getChannels(this.spec)[j]).getElement(currentIndices[j]);
            out.setInt(TraceChannel.getHeaderToken(TraceDataSet.getChannels(this.spec)[j]), index);
            if (breakFlag != 0) break;
        }

        if (TraceReader.getLogger().isLoggable(Level.FINE)) {
            String x = RandomizeAction.strings[10] + headerData;
            TraceReader.getLogger().fine(x);
        }
        // set up global fill operations here
        headerData.putAll(TraceDataSet.getConstants(this.spec));
        out.setInt((HeaderToken) StandardHeader.FIRST_SAMPLE_DELAY,
                 TraceDataSet.getSampleCount(this.spec));
        out.setInt((HeaderToken) StandardHeader.SAMPLE_INTERVAL, TraceDataSet.getInterval(this.spec));

        return out;
    }

    /**
     * Prints the plane length, the collected headers and every record of the list to standard
     * output, then throws ValidationException with the given message.
     */
    private void reportAndFail(List buffer, float[] out,
                               Map headerData, String string) {
        int breakFlag = Trace.breakFlag;
        System.out.println(StringUtils.repeat("", 80));
        System.out.println(StringUtils.center(
                RandomizeAction.strings[18], 80));
        System.out.println(StringUtils.repeat("", 80));
        System.out.println(RandomizeAction.strings[17] + out.length);
        MapUtils.debugPrint(System.out, RandomizeAction.strings[20],
                headerData);
        System.out.println(RandomizeAction.strings[21]);
        System.out.println(RandomizeAction.strings[19]);
        for (ResultRow x : (List<ResultRow>)buffer) {
            System.out.println(x.toText());
            if (breakFlag != 0) break;
        }
        System.out.println(StringUtils.repeat("", 80));
        throw new ValidationException(string);
    }

    @Override
    public Object next() {
        return this.nextRecord();
    }

    RandomizeAction(TraceDataSet spec, AccessMarker options) {
        this(spec);
    }

    static {
        assertionsDisabled =
                !TraceReader.class.desiredAssertionStatus();
    }

    private static String[] strings = new String[] {
        decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer("")),
                decodeChars(toCharBuffer("")), decodeChars(toCharBuffer(""))
    };

    /**
     * Flips a single-character string with 0x52; longer strings pass through unchanged.
     */
    private static char[] toCharBuffer(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x52;
        }
        return cs;
    }

    /**
     * XORs each character in place with 68, 36, 7, 2 or 82, chosen by its position modulo 5, and
     * interns the result.
     */
    private static String decodeChars(char[] cs) {
        int length = cs.length;
        for (int i = 0; length > i; i++) {
            char c = cs[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 82;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs).intern();
    }

}
