package com.valrinix.romulus;

import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResultRow;

import java.util.ArrayList;
import java.util.List;

/**
 * A writer that keeps the records written to it in memory until they are drained.
 */
public class RecordCollector extends AbstractRecordWriter {

    /**
     * Replaced, not cleared, on drain, so later writes never change a list already handed out.
     */
    private List records = new ArrayList();

    public RecordCollector(ReadOptions options) {
        super(options);
    }

    /**
     * Synchronized with drainRecords so no record falls between taking the list and replacing it.
     */
    @Override
    public synchronized void write(ResultRow row) {
        records.add(row);
    }

    @Override
    public void close() {
    }

    /** The records written since the last drain; the collector is empty afterwards. */
    public synchronized List drainRecords() {
        List drained = records;
        records = new ArrayList();
        return drained;
    }
}
