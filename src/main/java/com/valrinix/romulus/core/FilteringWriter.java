/*
 * Writer wrapper that checks each record against a Tally before handing it to the downstream
 * writer. In filtering mode a record must pass requireUnique; otherwise a true result from record
 * drops it. close only closes the downstream writer.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.fileio.Tally;

class FilteringWriter extends AbstractRecordWriter {
    
    FilteringWriter(AbstractRecordWriter wrapped, ReadOptions readOptions, boolean strict, Tally map, AbstractRecordWriter resource) {
        super(readOptions);
        filtering = strict;
        buffer = map;
        downstream = resource;
        origin = wrapped;
    }

    final boolean filtering;
    final Tally buffer;
    final AbstractRecordWriter downstream;
    final AbstractRecordWriter origin;

    @Override
    public void write(ResultRow record) {
        // In filtering mode the record passes requireUnique and goes straight downstream; only
        // when breakAfterFirst is set does it also fall through to the check below.
        if (filtering) {
            buffer.requireUnique(record);
            if (!TraceSource.breakAfterFirst) {
                downstream.write(record);
                return;
            }
        }
        // A true result suppresses the write, so only records for which record returns false reach
        // the downstream writer.
        if (buffer.record(record))
            return;
        downstream.write(record);
    }

    @Override
    public void close() {
        downstream.close();
    }

}
