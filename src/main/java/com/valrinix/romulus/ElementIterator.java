/*
 * Iterates the traces of a SeismicTraceReader in order by position, starting at zero, and keeps
 * one record fetched ahead. A null record from the reader ends the iteration. The constructor
 * fetches the first record straight away, so the reader is read as soon as the iterator is built.
 */
package com.valrinix.romulus;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ElementIterator implements Iterator {
    private BufferedRecord current;
    private SeismicTraceReader source;
    private long position = 0;

    @Override
    public boolean hasNext() {
        fetch();
        return current != null;
    }

    /**
     * Reads from the reader only after the held record was handed out, so calling hasNext several
     * times does not skip records.
     */
    private void fetch() {
        if (!needsFetch)
            return;
        current = source.getTrace(position);
        position++;
        needsFetch = false;
    }

    private boolean needsFetch;


    public ElementIterator(SeismicTraceReader reader) {
        source = reader;
        needsFetch = true;
        fetch();
    }


    /**
     * Marks the held record as consumed, so the next hasNext call reads the following position.
     */
    public BufferedRecord nextElement() {
        if (!hasNext()) throw new NoSuchElementException();
        needsFetch = true;
        return current;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return nextElement();
    }
}
