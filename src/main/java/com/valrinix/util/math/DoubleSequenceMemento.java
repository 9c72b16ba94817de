/*
 * Keeps a DoubleRange as three numbers: refresh copies the range's start, last value and step from
 * the originator, and buildOriginator makes a new DoubleRange from them.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/** Saved state of a DoubleRange: its first and last value and its step. */
public class DoubleSequenceMemento extends Memento {
    private double start;
    private double last;
    private double step;

    public DoubleSequenceMemento(DoubleRange originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        DoubleRange range = (DoubleRange) getOriginator();
        start = range.getStart();
        last = range.getLast();
        step = range.getStep();
    }

    @Override
    protected MementoProvider buildOriginator() {
        // Built only from the fields, so the new range matches the originator as it was at the
        // last refresh.
        return new DoubleRange(start, last, step);
    }
}
