/*
 * Binding function that keeps a viewer model or replaces it with null. The current product's model
 * is always kept. Any other model is kept only if it has children and at least one of its horizons
 * is not hidden. For each model, it reports the state value and the horizon list wrapper as the
 * values it depends on.
 */
package com.valrinix.experimental.viewer;


import java.util.Arrays;
import java.util.List;

import com.valrinix.experimental.viewer.model.ViewerModel4;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;

class ModelItemFilter extends com.valrinix.util.ListenerBinder {
    final ComboFormPanel owner;

    ModelItemFilter(ComboFormPanel comboFormPanel) {
        owner = comboFormPanel;
    }

    // Keeps the current product's model, or any model with at least one horizon that is not hidden.
    public ViewerModel4 selectVisible(ViewerModel4 model) {
        // When this shared counter is nonzero, the loop stops after the first horizon, so only
        // that one is checked.
        int sharedCount = ProductPanelBuilder.sharedCounter;
        // Reference comparison with the model named by the owner's current product, which is kept
        // even without visible horizons.
        if (model == ((GatherSetProduct) owner.currentProduct).nameValue.getValue()) {
            return model;
        } else if (!model.hasChildren()) {
            return null;
        } else {
            // Returns at the first horizon that is not hidden; a model whose horizons are all
            // hidden gives null.
            for (Horizon horizon : (List<Horizon>) model.view.getValue()) {
                if (!horizon.isHidden()) {
                    return model;
                }
                if (sharedCount != 0)
                    break;
            }
        }
        return null;
    }

    protected List childrenOf(ViewerModel4 viewerModel4) {
        // listenersOf returns these same two wrappers for each model.
        return Arrays.asList(new com.valrinix.util.ValueWrapper[]{viewerModel4.stateValue(), viewerModel4.view});
    }

    @Override
    protected List listenersOf(Object obj) {
        return childrenOf((ViewerModel4) obj);
    }

    @Override
    public Object bind(Object obj) {
        return selectVisible((ViewerModel4) obj);
    }
}
