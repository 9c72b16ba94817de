/*
 * Captures the state of an IntSequence for serialisation. The memento copies start, end and step
 * from its originator in refresh and rebuilds a new IntSequence from those three values in
 * buildOriginator. The private constructor leaves the outer class as a holder for the nested
 * memento.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/** Holds the saved state of integer sequences (IntSequence). */
public final class Sequence {

    private Sequence() {
    }

    /** Saved state of an IntSequence: first value, last value and step. */
    public static class SequenceMemento extends Memento {
        private int start;
        private int end;
        private int step;

        public SequenceMemento(IntSequence originator) throws SerialisationException {
            super(originator);
        }

        @Override
        public void refresh() throws SerialisationException {
            IntSequence sequence = (IntSequence) getOriginator();
            start = sequence.getStart();
            end = sequence.getEnd();
            step = sequence.getStep();
        }

        @Override
        protected MementoProvider buildOriginator() {
            return new IntSequence(start, end, step);
        }
    }
}
