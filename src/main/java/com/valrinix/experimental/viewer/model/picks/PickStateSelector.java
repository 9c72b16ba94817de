/*
 * Maps a pick state to one of four per-line sample-map caches held by the owning gather-sample
 * product. Autopicked or repicked, smoothed or unsmoothed picks are all selected through this one
 * function.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SortOrder;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.util.ValueWrapper;

import fj.F;

import java.util.Map;

/**
 * Selector de estado de una pick.
 */
class PickStateSelector implements F<SortOrder, ValueWrapper<Map<String, UpdatableGenericSample2D>>> {

    final GatherSampleProduct owner;

    PickStateSelector(GatherSampleProduct owner) {
        this.owner = owner;
    }

    public ValueWrapper<Map<String, UpdatableGenericSample2D>> selectState(final SortOrder pickState) {
        // Each listed state returns a different cache, for example REPICKED_SMOOTHED gives
        // fillCache. A null state throws NullPointerException at the switch.
        switch (pickState) {
            case AUTOPICKED_UNSMOOTHED:
                return owner.xMapCache;
            case AUTOPICKED_SMOOTHED:
                return owner.yMapCache;
            case REPICKED_UNSMOOTHED:
                return owner.velocityCache;
            case REPICKED_SMOOTHED:
                return owner.fillCache;
        }
        // Reached only for an enum constant not listed above.
        return null;
    }

    @Override
    public ValueWrapper<Map<String, UpdatableGenericSample2D>> f(final SortOrder pickState) {
        return selectState(pickState);
    }
}
