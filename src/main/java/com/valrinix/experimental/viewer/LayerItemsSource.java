/*
 * Computed item list for a CurveSet. While showFlag is true, it gathers the curves in the cache of
 * each model in owner.viewerModel.models into a new list. Otherwise it returns what
 * findMarkersNear gives for the current marker polyline.
 */
package com.valrinix.experimental.viewer;

import java.util.ArrayList;
import java.util.List;

import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class LayerItemsSource extends Thunk {

    final CurveSet owner;

    LayerItemsSource(CurveSet owner, ChangeSource[] dependencies) {
        super(dependencies);
        this.owner = owner;
    }

    protected List collectItems() {
        int flag1 = CurveSet.breakFlag;

        // showFlag must hold a Boolean; a null value throws when it is unboxed.
        if ((Boolean) owner.showFlag.getValue()) {
            ArrayList result = new ArrayList();

            for (BaseViewerModel model : (Iterable<BaseViewerModel>) owner.viewerModel.models) {

                for (AbstractCurveModel curve : (Iterable<AbstractCurveModel>) model.getCache()) {
                    result.add(curve);
                    // A nonzero CurveSet.breakFlag ends both loops, so only the first curve of the
                    // first model is collected.
                    if (flag1 != 0) break;
                }

                if (flag1 != 0) break;
            }

            return result;
        }
        return owner.findMarkersNear((PolylineModel) owner.markerValues.getValue());
    }

    @Override
    protected Object compute() {
        return collectItems();
    }
}
