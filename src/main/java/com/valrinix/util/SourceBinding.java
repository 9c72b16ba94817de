/*
 * An ObservableValue that mirrors one ValueWrapper at a time. Binding copies the source's current
 * value and attaches a listener to the source. Rebinding or unbind first detaches that listener
 * from the previous source; setSource and unbind are synchronized on the binding.
 */
package com.valrinix.util;

import javax.swing.event.ChangeListener;

public class SourceBinding extends ObservableValue {
    private ValueWrapper source;
    private final boolean listenForChanges;
    private final ChangeListener changeListener = new SliderValueListener(this);

    public SourceBinding() {
        this(null, false);
    }

    public SourceBinding(Object initialValue) {
        this(initialValue, false);
    }

    public SourceBinding(Object initialValue, boolean receiveSourceChanges) {
        super(null, initialValue);
        this.listenForChanges = receiveSourceChanges;
    }

    public SourceBinding(ValueWrapper source) {
        // A null source fails here with NullPointerException, before setSource is reached.
        this(source.getValue(), false);
        this.setSource(source);
    }

    public synchronized void setSource(ValueWrapper source) {
        // Rebinding the same source returns at once, so the listener is not attached to it again.
        if (this.source == source) {
            return;
        }

        if (this.source != null)
            this.unbind();

        this.source = source;
        // Passing null leaves the binding detached while it keeps its last value.
        if (source == null)
            return;

        // The value is copied before listening starts, so the binding begins equal to the source.
        setValueNotify(source.getValue());

        // With listenForChanges, the listener is put at the front of the source's listeners;
        // without it, the listener is appended.
        if (this.listenForChanges) {
            source.addChangeListenerFirst(this.changeListener);
            if (Observable2.counter == 0) {
                return;
            }
        }
        source.addChangeListener(this.changeListener);
    }

    /** Callers name setSource also add and bind. */
    public void add(ValueWrapper source) {
        setSource(source);
    }

    public void bind(ValueWrapper source) {
        setSource(source);
    }

    public synchronized void unbind() {
        if (this.source == null) {
            return;
        }
        // Removes the same listener instance that setSource added.
        this.source.removeChangeListener(this.changeListener);
        this.source = null;
    }

    static ValueWrapper sourceOf(SourceBinding binding) {
        return binding.source;
    }
}
