package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;

/** Where a horizon's data come from (source), and whether the horizon follows it (enabledProperty); a derived horizon takes over its source's. */
public class HorizonDataSource {
    public final ObservableValue enabledProperty = new ObservableValue(null, Boolean.TRUE);
    private final ObservableValue source = new ObservableValue();

    public void setSource(ValueSource value) { source.setValueNotify(value); }

    public void copyFrom(HorizonDataSource other) {
        // The enabled flag is copied before the source; each set notifies its listeners.
        enabledProperty.setValueNotify(other.enabledProperty.getValue());
        // The source object is shared, not copied.
        setSource((ValueSource) other.source.getValue());
    }
}
