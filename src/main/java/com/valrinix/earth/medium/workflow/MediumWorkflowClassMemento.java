/*
 * Saves a MediumType as its class name and rebuilds it by looking that name up again through
 * MediumType.findAny. Until refresh runs, className is null.
 */
package com.valrinix.earth.medium.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class MediumWorkflowClassMemento extends Memento {
    private String className;

    public MediumWorkflowClassMemento(MediumType originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        // The constructor only accepts a MediumType, so this cast matches the originator it was
        // given.
        className = ((MediumType)getOriginator()).getClassName();
    }

    public MediumType buildOriginator() {
        return MediumType.findAny(className);
    }

    @Override
    public MementoProvider buildOriginator_2() {
        // The generic MementoProvider entry point delegates to the typed buildOriginator.
        return buildOriginator();
    }
}
