/*
 * Predicate selecting volume products whose product context is one given volume model. It wraps
 * the test as a function for collection filtering.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;

class VolumeMatchPredicate implements F {
    final VolumeModel target;
    final BrickRenderer owner;

    VolumeMatchPredicate(BrickRenderer brickRenderer, VolumeModel volumeModel) {
        owner = brickRenderer;
        target = volumeModel;
    }

    public Boolean matches(AbstractVolumeProduct product) {
        // Compares by reference, so an equal but distinct model instance does not match.
        return product.getProductContext() == target;
    }

    @Override
    public Object f(Object o) {
        return matches((AbstractVolumeProduct) o);
    }
}
