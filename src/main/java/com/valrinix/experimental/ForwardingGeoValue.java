/*
 * Wraps another GeoValue and forwards getSource, getScale and getOffset to it unchanged, and
 * getInner exposes the wrapped value. These three are the only overrides here; a null inner fails
 * on the first forwarded call.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;

public class ForwardingGeoValue extends GeoValue {
    private final GeoValue inner;

    public ForwardingGeoValue(GeoValue inner) {
        this.inner = inner;
    }

    public GeoValue getInner() {
        return inner;
    }

    @Override
    public CurveProvider getSource() {
        return inner.getSource();
    }

    @Override
    public double getScale() {
        return inner.getScale();
    }

    @Override
    public float getOffset() {
        return inner.getOffset();
    }
}
