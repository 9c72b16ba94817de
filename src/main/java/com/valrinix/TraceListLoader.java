/*
 * Recomputes, whenever its dependencies change, a list of viewer styles with one entry per item of
 * the owner's model.traces, in the same order. Each style comes from owner.settings.getStyleFor.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;

/** The styles of the processing's data sets (model.traces), as the viewer panel lists them. */
class TraceListLoader extends ObservableList {
    final ViewerPanel owner;

    TraceListLoader(ViewerPanel owner, String name, Observable2[] dependencies) {
        super(name, dependencies);
        this.owner = owner;
    }

    @Override
    protected List computeElements() {
        List ret = new ArrayList();
        for (Object item : owner.model.traces.getItems()) {
            // Each item is cast to ViewerItem, so any other kind of item fails here.
            ret.add(owner.settings.getStyleFor((ViewerItem) item));
        }
        return ret;
    }
}
