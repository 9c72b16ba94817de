/*
 * Reads the combinedProperty field of a DataRequests object, giving null instead of failing when
 * the request itself is null.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.util.ValueWrapper;

final class CombinedPropertyFunction implements F<DataRequests, ValueWrapper> {
    public ValueWrapper apply(DataRequests dataRequests) {
        return dataRequests == null ? null : dataRequests.combinedProperty;
    }

    @Override
    public ValueWrapper f(DataRequests dataRequests) {
        return apply(dataRequests);
    }
}
