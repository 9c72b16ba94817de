/*
 * Recomputes, from its dependencies, the list of unpinned volume products to show, starting at the
 * model's current survey product. The model's samplesLock value is a pair whose first element is a
 * flag and whose second is the product list, and compute() simply delegates to collectProducts().
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ComputedValue;
import com.valrinix.util.ChangeSource;

import fj.P2;

import java.util.ArrayList;
import java.util.List;

class CollectProductsTask extends ComputedValue {
    final SeismicViewerModel model;
    final SceneViewer owner;

    CollectProductsTask(SceneViewer owner, ChangeSource[] dependencies, SeismicViewerModel model) {
        super(dependencies);
        this.owner = owner;
        this.model = model;
    }

    protected List collectProducts() {
        int debugFlag = SceneViewer.facetFlagLow;
        List result = new ArrayList<>();
        P2 p = (P2) this.model.samplesLock.getValue();
        VolumeProduct currentProduct = (VolumeProduct) this.model.currentSurvey.getValue();
        // Products are added while this is true; after each addition it becomes the pair's flag or
        // that product's enabled state, so with the flag false a run of additions ends after the
        // first disabled product.
        boolean solidFound = (Boolean) p._1();

        // Collect unpinned products starting at the current one
        for (VolumeProduct p1 : (List<VolumeProduct>) (List) p._2()) {
            if ((Boolean) p1.pinned.getValue()) {
                continue;
            }
            // Example with the flag false and list A (current, enabled), B (disabled), C: A is
            // added and sets the flag, B is added and clears it, C is skipped.
            if (p1 == currentProduct || solidFound) {
                result.add(p1);
                solidFound = (Boolean) p._1() || p1.isEnabled();
            }
            if (debugFlag != 0) {
                break;
            }
        }

        return result;
    }

    @Override
    protected Object compute() {
        return this.collectProducts();
    }
}
