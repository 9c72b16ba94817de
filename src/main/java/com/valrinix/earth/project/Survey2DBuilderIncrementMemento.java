package com.valrinix.earth.project;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento for {@link LengthSpec}.
 *
 */
public class Survey2DBuilderIncrementMemento extends Memento {
    /**
     * The amount of the originator's increment.
     *
     */
    private double amount;
    /**
     * The type of the increment of the originator.
     *
     */
    private SortOrder type;

    /**
     * Creates a new length spec memento.
     *
     * @param spec to return a memento for.
     * @throws SerialisationException
     */
    public Survey2DBuilderIncrementMemento(LengthSpec spec) throws SerialisationException {
        super(spec);
    }

    protected LengthSpec buildOriginator() {
        return new LengthSpec(amount, type);
    }

    public void refresh() throws SerialisationException {
        amount = ((LengthSpec) getOriginator()).getValue();
        type = ((LengthSpec) getOriginator()).getUnit();
    }
}
