/*
 * Memento form of a TargetEntryFactory, returned by the factory's getMemento_2. It keeps the
 * factory it was made from, but buildOriginator builds a new TargetEntryFactory instead and
 * buildOriginator_2 forwards to it. refresh does nothing.
 */
package com.valrinix.survey;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.DataTableEntry;

final class SubgridDataEntryPanel$TargetEntryFactory$SubgridDataEntryFactoryMemento extends Memento
{
    //~ Instance variables ---------------------------------------------------------------------------------------------

    final TargetEntryFactory factory;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    private SubgridDataEntryPanel$TargetEntryFactory$SubgridDataEntryFactoryMemento(TargetEntryFactory factory)
    {
        this.factory = factory;
    }

    /**
     * The marker only selects this package-visible constructor and its value is ignored, so the
     * null that TargetEntryFactory passes is accepted.
     */
    SubgridDataEntryPanel$TargetEntryFactory$SubgridDataEntryFactoryMemento(TargetEntryFactory factory, SyntheticMarker marker)
    {
        this(factory);
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    @Override
    public void refresh() throws SerialisationException {
        }
        
    /**
     * Returns a new factory each time rather than the stored factory field.
     */
    protected DataTableEntry buildOriginator()
    {
        return new TargetEntryFactory();
    }

    @Override
    protected MementoProvider buildOriginator_2()
    {
        return buildOriginator();
    }
}
