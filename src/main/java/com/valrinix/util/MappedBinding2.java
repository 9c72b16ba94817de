package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A binding whose value depends on the value of another observable object,
 * and which maps from one value to another.
 *
 */
public abstract class MappedBinding2 extends ObservableValue implements ChangeListener {

    private final ObservableValue source;

    /**
     * Create a new binding which uses another value but as a different (probably compatible) type.
	 * 
     * @param source A source observable value
     */
    public MappedBinding2(ObservableValue source) {
        this.source = source;
        syncFromSource();
        source.addChangeListener((ChangeListener) this);
    }

    /**
	 * This binding can be modified by setting its source.
	 */
    @Override
    public void setValueNotify(Object value) {
        source.setValueNotify(inverse(value));
    }

    /**
     * Return source value as transformed for this value.
     * @param source Value from source
     * @return Value used in this result
     */
    public abstract Object transform(Object source);

    /**
     * Return an inverse transformation of the source value
     * @param object Object
     * @return An object that when transformed returns object
     */
    public abstract Object inverse(Object object);

    /**
     * Propagate changes from the underlying value.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        syncFromSource();
    }

    /**
     * Synchronise this items value with the source value
     */
    private void syncFromSource() {
        super.setValueNotify(transform(source.getValue()));
    }
}
