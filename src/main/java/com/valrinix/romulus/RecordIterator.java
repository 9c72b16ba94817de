package com.valrinix.romulus;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceSource;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the records of a source whose records are keyed by their index (0, 1, 2, ...), looking each up
 * in turn until the source has no record for the next index (null or IllegalArgumentException).
 */
public class RecordIterator implements Iterator {

    private final TraceSource source;
    private long index;
    private ResultRow next;
    private boolean fetched;

    public RecordIterator(TraceSource source) {
        this.source = source;
    }

    private void fetch() {
        // Looks up once per index, so repeated hasNext calls do not read again.
        if (!fetched) {
            try {
                next = source.lookup(Long.toString(index));
            } catch (IllegalArgumentException e) {
                next = null;
            }
            fetched = true;
        }
    }

    public boolean hasNext() {
        fetch();
        return next != null;
    }

    public Object next() {
        fetch();
        if (next == null) {
            throw new NoSuchElementException();
        }
        ResultRow result = next;
        // Cleared so the next call fetches the following index.
        next = null;
        fetched = false;
        index++;
        return result;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
