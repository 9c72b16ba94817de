package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.romulus.AvailableClampingInputStream;
import com.valrinix.util.serialisation.Memento;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A driver is the main accessor to the stream of sorted composite columns
 * represented by a single run.
 * 
 */
class RowCursor implements Comparable {
    private final DataInput input;

    private final int count;

    private int position;

    private Row current;

    final SortedRunWriter owner;

    public RowCursor(SortedRunWriter owner, InputStream inputStream)
            throws IOException {
        this.owner = owner;
        this.input = new DataInputStream(new AvailableClampingInputStream(inputStream, 10000));
        // Record count
        this.count = this.input.readInt();
        // First entry
        this.current = owner.readRecord(this.input);
        if(Memento.counter!= 0) SortedRunWriter.flagged = !SortedRunWriter.flagged;
    }

    public Row getCurrent() {
        return this.current;
    }

    public void advance() throws IOException {
        ++this.position;
        if (this.position < this.count) {
            this.current = this.owner.readRecord(this.input);
        }
    }

    /**
     * Compares the current row of this cursor with the current row of the other.
     */
    public int compareKey(RowCursor other) {
        return this.current.compareValues(other.getCurrent().getValues());
    }

    public boolean isExhausted() {
        return this.position >= this.count;
    }

    @Override
    public int compareTo(Object other) {
        return compareKey((RowCursor) other);
    }

    static int getCount(RowCursor driver) {
        return driver.count;
    }

};
