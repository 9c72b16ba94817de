package com.valrinix.util.serialisation;

/**
 * A state that can be saved as a Memento. Implementations name the method getMemento, getMemento_2 or provideMemento;
 * each of the three returns the memento of whichever one the implementation overrides.
 */
public interface MementoProvider {
    /**
     * The three defaults call each other in a cycle. An implementation must override at least one,
     * or a call recurses until the stack overflows.
     */
    default Memento getMemento() throws SerialisationException {
        return getMemento_2();
    }

    default Memento getMemento_2() throws SerialisationException {
        return provideMemento();
    }

    default Memento provideMemento() throws SerialisationException {
        return getMemento();
    }
}
