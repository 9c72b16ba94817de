package com.valrinix.util;

import java.util.List;

/**
 * Holds an <tt>ObservableList</tt> as its value and listens to that list, re-setting itself as
 * value whenever the list's contents change.
 */
public class ObservingBinding extends ObservableValue implements ValueListener {

    /**
     * Constructs new instance with no listeners.
     */
    public ObservingBinding() {
        super();
    }

    /**
     * Creates an instance with an initial value, which is listened to.
     * 
     * @param initialValue the initial value of the list
     */
    public ObservingBinding(final ObservableList initialValue){
        super(null,initialValue);
        initialValue.addListener(this);
    }

    protected ObservableList rebind(final ObservableList newValue) {
        final ObservableList old = (ObservableList) super.swapValue(newValue);
        if (newValue != old) {
            old.removeListener(this);
            newValue.addListener(this);
        }
        return old;
    }

    /**
     * Sets this object as value whenever the list changes.
     * 
     * @param removals the removed elements
     * @param elements the inserted elements
     */
    @Override 
    public void updateLists(final List removals, final List elements) {
        setValue(this);
    }

    /**
     * No-op.
     */
    @Override 
    public void updateValue(final Object newValue) {
    }

    /**
     * No-op.
     */
    @Override
    public void removeValue(final Object element) {
    }

    @Override 
    protected Object swapValue(final Object value) {
        return rebind((ObservableList) value);
    }
}
