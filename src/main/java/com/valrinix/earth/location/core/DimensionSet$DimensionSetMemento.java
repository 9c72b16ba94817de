/*
 * Serialises a DimensionSet as an array of per-axis mementos kept in the set's index order.
 * refresh collects the memento of each axis. buildOriginator rebuilds each axis from its memento
 * and joins them again with CoordinateSystemFactory.axisListOf.
 */
package com.valrinix.earth.location.core;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class DimensionSet$DimensionSetMemento extends Memento
{
    private Dimension$DimensionMemento[] dimensionMementos;

    public DimensionSet$DimensionSetMemento(DimensionSet originator) throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException
    {
        int i = CoordinateSystem.counter;
        DimensionSet with = (DimensionSet) this.getOriginator();
        // The array is sized from the set before it is filled, one slot per axis.
        this.dimensionMementos = new Dimension$DimensionMemento[with.size()];
        int j = 0;
        while (j < with.size())
        {
            DimensionSet target = with;
            int index = j;
            Dimension2 dim = (Dimension2) target.get(index);
            // Each axis must return a Dimension$DimensionMemento from getMemento, or the cast
            // throws ClassCastException.
            this.dimensionMementos[j] = (Dimension$DimensionMemento) dim.getMemento();
            j++;
            if (i != 0) break;
        }
    }

    @Override
    protected DimensionSet buildOriginator()
    {
        int i = CoordinateSystem.counter;
        Dimension2[] dms = new Dimension2[this.dimensionMementos.length];
        int j = 0;
        while (j < dms.length)
        {
            Dimension2[] target = dms;
            int index = j;
            Dimension2 mem = (Dimension2) this.dimensionMementos[j].getOriginator();
            target[index] = mem;
            j++;
            if (i != 0) break;
        }
        // The rebuilt axes go to axisListOf in the same order in which they were stored.
        return CoordinateSystemFactory.axisListOf(dms);
    }
}
