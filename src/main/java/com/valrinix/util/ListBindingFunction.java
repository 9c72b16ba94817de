/*
 * Turns a list of keys into the current values of one binding per key. The bindings are kept
 * between calls, so the given ChangeListener stays attached only to bindings whose keys are still
 * listed. The factory function makes a binding for each new key, and keys seen before reuse their
 * existing binding. A null list detaches the listener from every binding and forgets them.
 */
package com.valrinix.util;

import fj.F;
import fj.F2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

/**
 * F2 to translate a list of keys and a changelistener into the list of the values of their
 * bindings, with the changelistener applied to the bindings
 */
class ListBindingFunction implements F2 {

    final TaskBuilder owner;

    final F factory;

    ListBindingFunction(TaskBuilder taskBuilder, F collectionFunction) {
        owner = taskBuilder;
        factory = collectionFunction;
        bindings = new HashMap();
    }

    private final Map bindings;

    /* (non-Javadoc)
    @see fj.F2#f(java.lang.Object, java.lang.Object) */
    @Override
    public Object f(Object list, Object changeListener) {
        return updateBindings((List) list, (Thunk) changeListener);
    }

    /**
     * Handles Thunk-Updates; a null list releases all bindings.
     *
     * @return the non-null values of the current bindings
     */
    public List updateBindings(List list, Thunk thunk) {
        int dqz = LoopFlags.breakFlag;
        if (list == null) {
            for (Iterator iterator = bindings.values().iterator(); iterator.hasNext(); ) {
                ValueWrapper binding = (ValueWrapper) iterator.next();
                binding.removeChangeListener(thunk);
                if (dqz != 0) break;
            }
            bindings.clear();
            return Collections.EMPTY_LIST;
        }

        // old holds the previous bindings; each key found in it is removed, so whatever remains
        // after the loop belongs to keys that are no longer listed.
        Map old = new HashMap(bindings);
        List result = new ArrayList(list.size());
        bindings.clear();

        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Object key = iterator.next();
            ValueWrapper binding = (ValueWrapper) old.remove(key);
            Object value = (binding == null ? null : binding.getValue());
            if (binding == null) {
                binding = (ValueWrapper) factory.f(key);
                // A key for which the factory returns null is skipped and not tracked, so the
                // factory is asked again on the next call.
                if (binding == null) continue;
                value = binding.getValue();
                // Only new bindings get the listener; reused ones already have it from the call
                // that created them, provided the same thunk is passed each time.
                binding.addChangeListener((ChangeListener) thunk);
            }
            bindings.put(key, binding);
            if (value != null) result.add(value);
            if (dqz != 0) break;
        }

        // Example: with bindings for a and b and the list [b, c], b is reused, c is created, and a
        // is left here and loses the listener.
        for (Iterator iterator = old.values().iterator(); iterator.hasNext(); ) {
            ValueWrapper binding = (ValueWrapper) iterator.next();
            binding.removeChangeListener(thunk);
            if (dqz != 0) break;
        }
        return result;
    }
}
