/*
 * Binds a SeismicSelection, a HorizonLayer and their HorizonIterableSource so a for-each loop can
 * walk them. Each iterator() call builds a new ShapeVertexIterator from this object.
 */
package com.valrinix.earth;

import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;

import java.util.Iterator;

class HorizonIterable
        implements Iterable
{
    final SeismicSelection volume;
    final HorizonLayer horizon;
    final HorizonIterableSource owner;

    HorizonIterable(HorizonIterableSource owner, SeismicSelection volume, HorizonLayer horizon)
    {
        this.owner = owner;
        this.volume = volume;
        this.horizon = horizon;
    }

    public Iterator iterator()
    {
        return new ShapeVertexIterator(this);
    }
}
