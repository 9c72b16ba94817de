/*
 * Two-argument function that combines an existing list and one new VolumeProduct into a fresh
 * list.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Merges a product into a list, dropping duplicates.
 */
final class ProductListMerger implements F2 {
    /**
     * Works through a HashSet, so entries equal by equals appear once and the result order need
     * not match the input; a null list or null item is skipped, so (null, null) gives an empty
     * list. For [a, b, a] plus b the result holds a and b once each.
     */
    public List merge(List existing, VolumeProduct newItem) {
        Set mergedSet = new HashSet();
        if (existing != null) {
            mergedSet.addAll(existing);
        }
        if (newItem != null) {
            mergedSet.add(newItem);
        }
        return new ArrayList(mergedSet);
    }

    @Override
    public Object f(Object object1, Object object2) {
        return this.merge((List) object1, (VolumeProduct) object2);
    }
}
