/*
 * Iterable view over a Tally that asks it for a fresh entryIterator on each call.
 */
package com.valrinix.util.fileio;

import java.util.Iterator;

class TallyIterable implements Iterable {

    final Tally tally;

    TallyIterable(Tally tally) {
        this.tally = tally;
    }

    public Iterator iterator() {
        return tally.entryIterator();
    }
}
