/*
 * Stands in for a source with no traces while keeping the header layout it was given. Every query,
 * iterator and lookup comes back empty, and the remaining methods return fixed answers without
 * touching any file.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.meta.Format2;

import java.nio.ByteOrder;
import java.util.Iterator;

import org.apache.commons.collections.IteratorUtils;

/**
 * A source without traces, with the header layout of the source it stands for (a file that holds no entries).
 * Every query of it is empty.
 */
public class EmptyDataSource extends DataSource {

    public EmptyDataSource(HeaderRegistry header) {
        super(header);
    }

    @Override
    protected Iterable doQuery(Criteria criteria) {
        return new EmptyIterable(this);
    }

    @Override
    protected Iterator openIterator() {
        // The shared empty iterator suits every call because it holds no state.
        return IteratorUtils.EMPTY_ITERATOR;
    }

    @Override
    public String getKeyName(ResultRow row) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResultRow lookup(String id) {
        // No id ever matches, so null stands for "not found" rather than an exception.
        return null;
    }

    @Override
    public void close() {
    }

    @Override
    public Format2 getEndianness() {
        // The kind reported is always DUGIO, whatever source this replaces.
        return Format2.DUGIO;
    }

    @Override
    public Endianess getFormat() {
        // Follows the machine's order: big-endian hardware gives BIG_ENDIAN, any other gives
        // LITTLE_ENDIAN.
        return Endianess.fromByteOrder(ByteOrder.nativeOrder());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void refresh() {
    }
}
