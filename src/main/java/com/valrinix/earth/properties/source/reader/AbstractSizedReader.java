/*
 * Base for readers with a lower size bound whose reads are serialized: provide takes the instance
 * lock and hands over to the subclass hook readInternal.
 */
package com.valrinix.earth.properties.source.reader;

import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderToken;

import java.util.logging.Logger;

/**
 * This class is the base for readers with a minimum size whose reads are synchronized.
 */
public abstract class AbstractSizedReader extends AbstractSourceReader {
    private static final Logger log2 = Logger.getLogger(AbstractSizedReader.class.getName());
    final int minimumSize;

    public AbstractSizedReader(final DataSource source, final HeaderToken startHeader, final HeaderToken endHeader, final boolean reversed, final int minimumSize) {
        super(source, startHeader, endHeader, reversed);
        // The size is raised to at least twice the interval counts of both header sequences. For
        // example, a requested 4 with 3 and 2 intervals gives max(4, 10) = 10.
        this.minimumSize = Math.max(minimumSize, 2 * (startSequence.countIntervals() + endSequence.countIntervals()));
    }

    @Override
    public final synchronized Trace provide(final SampleQuery query, final int startIndex, final int sampleIndex) {
        return readInternal(query, startIndex, sampleIndex);
    }

    protected abstract Trace readInternal(final SampleQuery query, final int startIndex, final int sampleIndex);
}
