package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

import java.util.HashMap;
import java.util.Map;

/** One value per key, made on first lookup and kept: the slice binding each seismic kind's view shows (BaseViewerPanel.views). */
public class KindValues {
    private final Map values = new HashMap();

    public ObservableValue lookupValue(Object key) {
        ObservableValue value = (ObservableValue) values.get(key);
        // Not synchronized. Once made, the same key always returns the same value; HashMap also
        // accepts a null key.
        if (value == null) values.put(key, value = new ObservableValue());
        return value;
    }
}
