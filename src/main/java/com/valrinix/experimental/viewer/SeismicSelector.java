package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ObservableValue;

/** The seismic domain (metres or milliseconds, as SeismicTypeList offers them) a panel cuts its sub-volumes in. */
class SeismicSelector extends ObservableValue {
    SeismicSelector(SeismicUnit unit) {
        super(null, unit);
    }

    SeismicUnit getSelectedSeismic() {
        // Throws ClassCastException if the stored value is not a SeismicUnit; null is returned as
        // null.
        return (SeismicUnit) getValue();
    }
}
