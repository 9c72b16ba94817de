package com.valrinix.util;

/** The value range a display maps onto its colours, low and high as the shaders take them. */
public final class DisplayRange {
    private final float low, high;

    public DisplayRange(final float low, final float high) {
        this.low = low;
        this.high = high;
    }

    /** The range r (a Range2) as a display range; null for none. */
    public static DisplayRange of(final Object r) {
        // r must be a Range2; its bounds are narrowed to float, so finer precision is lost.
        return r == null ? null : new DisplayRange((float) ((Range2) r).getLow(), (float) ((Range2) r).getHigh());
    }

    public float getLow() {
        return low;
    }

    public float getHigh() {
        return high;
    }
}
