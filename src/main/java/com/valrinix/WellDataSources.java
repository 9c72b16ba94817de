package com.valrinix;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueSource;

import java.util.ArrayList;
import java.util.List;

/** The values of the nodes it follows: the data set of the well a model's logs are read from. */
class WellDataSources extends ObservableList {
    private Observable2[] sources;

    WellDataSources() {
        // Starts with no name and no sources, so it has no elements until setSources is called.
        super(null, new Observable2[0]);
    }

    @Override
    public void setSources(Observable2[] sources) {
        // The sources are stored before super.setSources, which may recompute and so call
        // computeElements, which reads this field.
        this.sources = sources;
        super.setSources(sources);
    }

    @Override
    protected List computeElements() {
        List values = new ArrayList();
        if (sources != null) {
            for (Observable2 source : sources) {
                // Sources that aren't ValueSources, and null values, are skipped, so the list can
                // be shorter than the sources.
                Object value = source instanceof ValueSource ? ((ValueSource) source).getValue() : null;
                if (value != null) values.add(value);
            }
        }
        return values;
    }
}
