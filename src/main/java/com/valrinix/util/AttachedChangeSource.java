package com.valrinix.util;

import fj.F;

import javax.swing.event.ChangeListener;

/**
 * Follows the observable that the source's value maps to (like ListeningMapping) and also tells its own listeners
 * when the source changes, since the observable it stands for has then changed.
 */
final class AttachedChangeSource extends ChainedObservable {
    final ValueWrapper source;
    final F mapper;
    private Observable2 current;
    private final ChangeListener changeListener = new ForwardingChangeListener2(this);

    AttachedChangeSource(String name, ChangeSource[] dependencies, ValueWrapper source, F mapper) {
        super(name, dependencies);
        this.source = source;
        this.mapper = mapper;
        this.source.addChangeListener(changeListener);
        rebind();
    }

    /**
     * Detaches the previous observable first, so at most one is listened to; a null source value
     * leaves it unbound without calling the mapper.
     */
    private void rebind() {
        if (current != null) {
            current.removeChangeListener(this);
        }
        Object from = source.getValue();
        current = from == null ? null : (Observable2) mapper.f(from);
        if (current != null) {
            current.addChangeListener(this);
        }
    }

    /**
     * Rebinds before firing, so listeners told of the change already find the new observable
     * followed.
     */
    static void refresh(AttachedChangeSource owner) {
        owner.rebind();
        owner.fireStateChanged();
    }
}
