/*
 * Saves a GridExtent as two sequence mementos. refresh stores the originator's xAxis and yAxis
 * mementos, and buildOriginator rebuilds a GridExtent from their originators through
 * GridExtent.fromIndexRanges.
 */
package com.valrinix.earth.horizon;

import com.valrinix.util.math.Sequence;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento that persists the inline and crossline sequences of an extent.
 */
public class ILCLExtents$ILCLExtentsMemento extends Memento {
    /**
     * Memento of the extent's xAxis. It is read back as the inline index range.
     */
    protected Sequence.SequenceMemento inlineM;
    /**
     * Memento of the extent's yAxis. It is read back as the crossline index range.
     */
    protected Sequence.SequenceMemento crosslineM;

    public ILCLExtents$ILCLExtentsMemento(GridExtent customExtents) throws SerialisationException {
        super(customExtents);
    }

    protected GridExtent buildOriginator_3() {
        // Both fields must be set, as refresh does, before a rebuild. The casts also require each
        // stored sequence to rebuild as an IntSequence, or a ClassCastException is thrown.
        return GridExtent.fromIndexRanges((IntSequence) inlineM.getOriginator(),
                (IntSequence) crosslineM.getOriginator());
    }

    @Override
    public void refresh() throws SerialisationException {
        inlineM = ((GridExtent) getOriginator()). xAxis.getMemento();
        crosslineM = ((GridExtent) getOriginator()). yAxis.getMemento();
    }

    @Override
    protected MementoProvider buildOriginator() {
        return buildOriginator_3();
    }
}
