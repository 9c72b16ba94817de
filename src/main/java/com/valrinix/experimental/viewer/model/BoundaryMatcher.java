/*
 * Picks, from the owner's cached viewer models, the one whose product's dataSet is the given
 * registry item, compared by reference with ==. When choose is false, or no entry matches, the
 * fallback model is returned unchanged.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;

import fj.F3;

import java.util.Map;

class BoundaryMatcher implements F3<ViewerModel, Boolean, NamedRegistryItem, ViewerModel> {
    final AbstractCurveModel owner;

    BoundaryMatcher(AbstractCurveModel owner) {
        this.owner = owner;
    }

    @Override
    public ViewerModel f(ViewerModel fallback, Boolean choose, NamedRegistryItem item) {
        boolean legacyMode = BaseViewerModel.legacyMode;
        if (!choose) {
            return fallback;
        }
        for (Object element : owner.itemStore.copyCache().entrySet()) {
            Map.Entry entry = (Map.Entry) element;
            if (((ViewerModel) entry.getValue()).getProduct().dataSet == item) {
                return (ViewerModel) entry.getValue();
            }
            // With legacyMode set, the loop stops after the first entry, so only that entry is
            // compared.
            if (legacyMode) {
                break;
            }
        }
        return fallback;
    }
}
