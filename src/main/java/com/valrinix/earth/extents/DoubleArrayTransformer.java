/*
 * Adapts a DefaultExtents to the commons-collections Transformer interface, turning each double[]
 * input into a point through the owner's dimension set, fetched on every call.
 */
package com.valrinix.earth.extents;

import org.apache.commons.collections.Transformer;

class DoubleArrayTransformer implements Transformer {

    DoubleArrayTransformer(DefaultExtents d) {
        owner = d;
    }

    @Override
    public Object transform(Object o) {
        return DefaultExtents.peekDimensionSet(owner).toPoint((double[])(double[])o);
    }

    final DefaultExtents owner; 
}
