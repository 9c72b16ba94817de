package com.valrinix;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.Arrays;
import java.util.List;

/** The tie panel's trace plots (WellTieTraceList's elements) as the list its settings rows show. */
class TieLayerList extends ObservableList {
    private final WellTieTraceList traces;

    TieLayerList(WellTiePanel panel, ChangeSource[] deps) {
        // The copy throws ArrayStoreException unless every dep is an Observable2.
        super(Arrays.copyOf(deps, deps.length, Observable2[].class));
        traces = new WellTieTraceList(panel, new ChangeSource[0]); // only its computeElements is used: this list follows deps
    }

    @Override
    protected List computeElements() {
        return traces.computeElements();
    }
}
