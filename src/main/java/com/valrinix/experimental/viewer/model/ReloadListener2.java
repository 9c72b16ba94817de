/*
 * Listener that ignores both lists it is given and refreshes the owning seismic viewer model's
 * fields object.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.NullValueListener;

import java.util.List;

class ReloadListener2 extends NullValueListener {
    final SeismicViewerModel model;

    ReloadListener2(SeismicViewerModel $outer) {
        model = $outer;
    }

    @Override
    public void updateLists(List sources, List listeners) {
        SeismicViewerModel.fieldsOf(model).refresh();
    }
}
