package com.valrinix.util;

import fj.F;
import fj.F2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * F2 translating a list of keys and the listening thunk into a map from each key to the value of its binding
 * (the map form of ListBindingFunction, compared by map equality); a null list releases all bindings.
 */
class DeepMapFunction implements F2 {

    final TaskBuilder owner;

    final F factory;

    private final Map bindings = new HashMap();

    DeepMapFunction(TaskBuilder taskBuilder, F factory) {
        this.owner = taskBuilder;
        this.factory = factory;
    }

    @Override
    public Object f(Object list, Object thunk) {
        return updateBindings((List) list, (Thunk) thunk);
    }

    public Map updateBindings(List list, Thunk thunk) {
        // Current bindings move to old; each key still listed takes its binding back, so only new
        // keys are made and listened to.
        Map old = new HashMap(bindings);
        bindings.clear();
        Map result = null;
        if (list != null) {
            result = new LinkedHashMap();
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                Object key = iterator.next();
                ValueWrapper binding = (ValueWrapper) old.remove(key);
                if (binding == null) {
                    binding = (ValueWrapper) factory.f(key);
                    // A key the factory maps to null is left out of both the bindings and the
                    // result.
                    if (binding == null) continue;
                    binding.addChangeListener(thunk);
                }
                bindings.put(key, binding);
                // The LinkedHashMap keeps the keys in list order.
                result.put(key, binding.getValue());
            }
        }
        // What is left in old belongs to keys no longer listed and stops notifying the thunk; a
        // null list leaves every binding here.
        for (Iterator iterator = old.values().iterator(); iterator.hasNext(); ) {
            ((ValueWrapper) iterator.next()).removeChangeListener(thunk);
        }
        return result;
    }
}
