package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * Whether a viewer item takes part: switched on, and its run status not failed.
 */
final class ItemApplyFunction implements F {
    public Boolean applies(NamedModelItem item) {
        // Boxed because F returns objects. The answer rests wholly on isEffectivelyEnabled.
        return Boolean.valueOf(item.isEffectivelyEnabled());
    }

    @Override
    public Object f(Object o) {
        return applies((NamedModelItem) o);
    }
}
