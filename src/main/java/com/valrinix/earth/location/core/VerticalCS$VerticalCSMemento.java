/*
 * Abstract memento base for vertical systems. It captures the memento of the optional time-depth
 * converter and the memento of the axis dimension. The constructor calls refresh right away, so
 * both are filled as soon as the memento is created.
 */
package com.valrinix.earth.location.core;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public abstract class VerticalCS$VerticalCSMemento extends Memento
{
    protected Memento translator;
    protected Dimension$DimensionMemento dimension;

    protected VerticalCS$VerticalCSMemento(VerticalCS originator) throws SerialisationException
    {
        super(originator);
        // refresh runs inside the constructor, so a subclass override runs before that subclass's
        // own field initialisers.
        this.refresh();
    }

    @Override
    public void refresh() throws SerialisationException
    {
        TimeDepthConverter converter = ((VerticalCS)this.getOriginator()).getConverter();
        // A null converter leaves translator untouched, which means null on the first refresh.
        if (converter != null) {
            this.translator = converter.getMemento();
        }
        // The axis must return a Dimension$DimensionMemento from getMemento, or the cast throws
        // ClassCastException.
        this.dimension = (Dimension$DimensionMemento) ((VerticalCS)this.getOriginator()).getAxis().getMemento();
    }
}
