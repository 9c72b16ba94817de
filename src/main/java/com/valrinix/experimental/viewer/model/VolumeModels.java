package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

import fj.F;
import fj.P;

/** The session's volume products as the volume layers show them: their list, the selected one (layers) and the shown ones. */
public final class VolumeModels {
    private final SeismicViewerModel model;
    /** The selected product (the session's focusedProduct). */
    public final ValueSource layers;

    VolumeModels(final SeismicViewerModel model) {
        this.model = model;
        // The session's focusedProduct object itself, so selections made there show here.
        this.layers = model.focusedProduct;
    }

    public ObservableList getVolumeList() {
        return model.getVolumeSource();
    }

    /** The products shown: the selected one and, with cascade, the stackable ones after it, each while loader's
     *  visibility of it holds (VisibleProductResolver). */
    public ValueWrapper create(final ValueSource selected, final boolean cascade, final F loader) {
        // One resolver per create call, kept by the Thunk for every recompute.
        final VisibleProductResolver resolver = new VisibleProductResolver(model, selected, loader, cascade);
        final ObservableList list = getVolumeList();
        // The selection is a dependency only when it can fire changes; otherwise only list changes
        // recompute.
        return new Thunk(selected instanceof ChangeSource ? new ChangeSource[] {list, (ChangeSource) selected} : new ChangeSource[] {list}) {
            @Override
            protected Object compute() {
                // Starts from FALSE and all list elements; the Thunk itself is handed to the
                // resolver.
                return resolver.filterVisibleProducts(P.p(Boolean.FALSE, list.getElements()), this);
            }
        };
    }
}
