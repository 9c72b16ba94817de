package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ListenerBinder;

/** The map's hover binder: a horizon of the session as long as it is drawn (visible), else none. */
class ModelMatcher extends ListenerBinder {
    private final SeismicViewerModel model;

    ModelMatcher(final SeismicViewerModel model) {
        this.model = model;
    }

    @Override
    public Object bind(final Object parent) {
        // Hover needs a Horizon that is both in the session's list and visible. If the list value
        // is null, a Horizon argument throws NullPointerException.
        return parent instanceof Horizon && ((java.util.List) model.horizonList.getValue()).contains(parent)
            && ((Horizon) parent).isVisible() ? parent : null;
    }
}
