/*
 * An observable list rebuilt from its dependency observables. Each rebuild maps the viewer's
 * volumes through a ProductMatcher for the product chosen in the selector.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the viewer model that match the currently selected product.
 */
class WellItemList extends ObservableList {
    final ViewerPanel owner;

    WellItemList(ViewerPanel owner, String key, Observable2[] deps) {
        super(key, deps);
        this.owner = owner;
    }

    @Override
    protected List computeElements() {
        ViewerModel5 viewerModel = (ViewerModel5) owner.model.productSelector.getValue();
        List list = new ArrayList();
        // Each call returns a new list, which stays empty while no product is selected.
        if (viewerModel != null) {
            list.addAll(ViewerPanel.getViewerModel(owner).getVolumes().map2(new ProductMatcher(this, viewerModel)).getElements());
        }
        return list;
    }

}
