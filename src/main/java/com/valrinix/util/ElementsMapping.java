/*
 * Listens to the observable that each element of the source's list maps to, so a change in any of
 * them reaches this object's listeners. When the source itself changes, the old subscriptions are
 * dropped and the new list is mapped again before the event is passed on.
 */
package com.valrinix.util;

import fj.F;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

/** Follows the observables that the elements of the source's list map to (like ListeningMapping for each element). */
final class ElementsMapping extends ChainedObservable {
    final ValueWrapper source;
    final F mapper;
    private final List bound = new ArrayList();

    ElementsMapping(String name, ValueWrapper source, F mapper) {
        super(name, new ChangeSource[]{source});
        this.source = source;
        this.mapper = mapper;
        rebind();
    }

    private void rebind() {
        // Detaching first keeps an observable that is still mapped from being listened to twice.
        for (Object o : bound) ((Observable2) o).removeChangeListener(this);
        bound.clear();
        List items = (List) source.getValue();
        if (items == null) return;
        for (Object item : items) {
            Observable2 o = (Observable2) mapper.f(item);
            if (o != null) {
                o.addChangeListener(this);
                bound.add(o);
            }
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (e != null && e.getSource() == source) rebind();
        super.stateChanged(e);
    }
}
