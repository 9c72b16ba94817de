/*
 * Presents the list held by a value wrapper as an ObservableList. The constructor attaches a
 * change listener to the wrapper, computeElements reads the wrapper's current value as the element
 * list, and getValue exposes the elements the superclass keeps.
 */
package com.valrinix.util;

import java.util.List;

import javax.swing.event.ChangeListener;

final class BoundList extends ObservableList {
    /**
     * Field initializers run right after super returns, so this listener already exists when the
     * constructor registers it.
     */
    private ChangeListener changeListener = new RefreshChangeListener(this);
    final ValueSource source;

    BoundList(String name, Observable2[] sources, ValueWrapper source) {
        super(name, sources);
        this.source = source;
        source.addChangeListener(changeListener);
    }

    @Override
    protected List computeElements() {
        // The wrapper's value must be a List; any other type fails here with ClassCastException.
        return (List) source.getValue();
    }

    public Object getValue() {
        return super.getElements();
    }
}
