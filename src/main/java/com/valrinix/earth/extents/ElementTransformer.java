/*
 * Turns each Coordinate input into an array through the owner's dimension set, fetched from
 * DefaultExtents on every call; any other input fails the cast.
 */
package com.valrinix.earth.extents;

import com.valrinix.earth.location.core.Coordinate;

import org.apache.commons.collections.Transformer;

class ElementTransformer implements Transformer {

    ElementTransformer(DefaultExtents d) {
        owner = d;
    }

    @Override
    public Object transform(Object o) {
        return DefaultExtents.peekDimensionSet(owner).toArray2((Coordinate)o);
    }

    final DefaultExtents owner;
}
