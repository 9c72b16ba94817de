package com.valrinix.util.fileio;

import java.util.Iterator;

/**
 * An iterator for arrays that converts them via the parser of the reader.
 */
class ConvertingIterator implements Iterator {

    /** The wrapped iterator. */
    final Iterator inner;

    /** The owning reader. */
    final RecordReader owner;

    /**
     * Creates a new entry iterator.
     *
     * @param reader the owning reader.
     * @param inner the wrapped iterator.
     */
    ConvertingIterator(RecordReader reader, Iterator inner) {
        super();
        this.owner = reader;
        this.inner = inner;
    }

    @Override
    public boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public Object next() {
        Object values[] = (Object[])inner.next();
        if (values == null) {
            return null;
        }
        return RecordParser.getHandler(owner.owner).invoke(values);
    }

    @Override
    public void remove() {
        inner.remove();
    }
    
}
