package com.valrinix.experimental.viewer;

import fj.F3;

/**
 * Computes one bound of an offset range from a size: the non-negative bound when
 * {@code negate} is true, otherwise the non-positive bound.
 */
class SignedHalfFunction implements F3 {
    final boolean negate;                            // pick the positive (start) or negative (end) bound
    final OffsetSettingsPanel target;

    /**
     * Binds the function to a settings panel, toggling which bound it computes.
     * @param target the panel being edited
     * @param negate {@code true} for the start bound, {@code false} for the end bound
     */
    SignedHalfFunction(OffsetSettingsPanel target, boolean negate) {
        this.target = target;
        this.negate = negate;
    }

    /**
     * Example with x = 5: start bound gives 2 (floor of 2.5), end bound gives -3 (negated
     * ceiling), so the two bounds span 5.
     */
    public Float compute(Float x, Boolean dirty, Boolean hasData) {
        if (negate) {
            // For the start bound, dirty wins over hasData and yields 0.
            if (dirty) return (float)0.0f;
            return hasData ? x : (float)Math.floor(x / 2.0f);
        } else {
            // For the end bound, hasData wins over dirty and yields 0; otherwise dirty gives the
            // full -x.
            if (hasData) return (float)0.0f;
            return dirty ? -x : (float)(-Math.ceil(x / 2.0f));
        }
    }

    @Override
    public Object f(Object x, Object dirty, Object hasData) {
        // Arguments must be Float, Boolean and Boolean, or the casts throw ClassCastException.
        return compute((Float) x, (Boolean) dirty, (Boolean) hasData);
    }
}
