/*
 * fj.F adapter that maps a computed Grid2D to its storage Range2; AbstractPathLayer uses it to
 * derive sampleSetting from the sample task's output.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class SampleHeaderMapper
        implements F {
    final AbstractPathLayer owner;

    SampleHeaderMapper(AbstractPathLayer paramAbstractPathLayer) {
        this.owner = paramAbstractPathLayer;
    }

    public com.valrinix.util.Range2 getHeader(com.valrinix.experimental.sample.Grid2D paramGrid) {
        return paramGrid.getStorage();
    }

    @Override
    public Object f(Object paramObject) {
        return getHeader((com.valrinix.experimental.sample.Grid2D) paramObject);
    }
}
