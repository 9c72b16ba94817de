package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds a value model whose value is itself an Observable2 and exposes
 * that Observable2 as its own value.
 */
public class ValueModelHolder extends ObservableValue {

    private final ValueWrapper model;
    private final ChangeListener modelListener = new ModelChangeHandler(this); 
    private final ChangeListener changeListener = new ChangeDelegate(this); 
    private Observable2 attached;

    public ValueModelHolder(ValueWrapper model) {
        this.model = model;
        model.addChangeListener(modelListener);
        modelListener.stateChanged(null);
    }

    public Observable2 getTypedModel() {
        return (Observable2) model.getValue();
    }

    /** Moves the change listener to the Observable2 the model holds now, and tells this holder's listeners. */
    void onModelChanged() {
        if (attached != null) {
            attached.removeChangeListener(changeListener);
        }
        attached = getTypedModel();
        if (attached != null) {
            attached.addChangeListener(changeListener);
        }
        fireStateChanged();
    }

    /** The held Observable2 changed. */
    void onStateChanged(ChangeEvent e) {
        fireStateChanged();
    }

   @Override
   public Object getValue() {
        return getTypedModel();
   }
}
