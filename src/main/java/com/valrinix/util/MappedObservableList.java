/*
 * Shows a source ObservableList through a mapping function, with results cached per source
 * element. The constructor subscribes to the source. updateValue and removeValue maintain the
 * cache, and any list change makes refresh rebuild the elements from it in source order.
 */
package com.valrinix.util;

import fj.F;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MappedObservableList extends ObservableList implements ValueListener {

    private final ObservableList source;
    private final F mapper;
    private final Map<Object, Object> cache = new HashMap<Object, Object>();

    public MappedObservableList(ObservableList listSource, F mapping) {
        super(new Observable2[0]);
        this.source = listSource;
        this.mapper = mapping;
        listSource.addListener(this);
    }

    @Override
    public void updateLists(List additions, List deletions) {
        refresh();
    }

    @Override
    public void updateValue(Object value) {
        Object result = mapper.f(value);
        // Null results are not stored.
        if (result != null) { cache.put(value, result); }
    }

    @Override
    public void removeValue(Object value) {
        cache.remove(value);
    }

    @Override
    protected List computeElements() {
        boolean flag = ObservableList.reversed;
        List elements = source.getElements();
        List values = new ArrayList(elements.size());
        for (Object element : elements) {
            // An element with no cache entry appears as null in the result.
            values.add(cache.get(element));
            if (flag) { break; }
        }
        return values;
    }

}
