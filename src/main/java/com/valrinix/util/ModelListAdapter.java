/*
 * Presents a ValueWrapper's current value as an ObservableList: the constructor subscribes a
 * DeferredUpdateListener to the wrapper and refreshes once, and computeElements reads the
 * wrapper's value as the element list.
 */
package com.valrinix.util;

import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeListener;

final class ModelListAdapter extends ObservableList {
    final ValueWrapper             model;
    
    private final ChangeListener changeListener = new DeferredUpdateListener(this);
    
    ModelListAdapter(String             logicalName, 
                                      Observable2[] dependencies, 
                                      ValueWrapper            model) {        
        super(logicalName, dependencies);
        this.model = model;
            
        this.model.addChangeListener(this.changeListener);
        refresh();
    }
    
    @Override
    protected List computeElements() {
        // A value that is not a List fails here with ClassCastException; a null value becomes an
        // immutable empty list.
        List list = (java.util.List)this.model.getValue();
        if (list == null) {
            list = Collections.emptyList();
        }
        return list;
    }
}
