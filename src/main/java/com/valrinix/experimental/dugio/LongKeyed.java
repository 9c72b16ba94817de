/*
 * Pairs a BufferedRecord with a long key and orders instances by that key ascending. Keys are
 * compared rather than subtracted, so keys far apart cannot overflow into the wrong sign.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.romulus.BufferedRecord;

class LongKeyed implements Comparable
{

    final long offset;
    final BufferedRecord value;

    private LongKeyed(final long key, final BufferedRecord sampleBuffer)
    {
        this.offset = key;
        this.value = sampleBuffer;
    }

    public int compareOffset(final LongKeyed o)
    {
        return this.offset < o.offset ? -1 : this.offset > o.offset ? 1 : 0;
    }

    @Override
    public int compareTo(final Object o)
    {
        return this.compareOffset((LongKeyed) o);
    }
}
