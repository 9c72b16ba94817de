/*
 * VelocityConversion.buildWithLength wraps each conversion function in this class with the
 * requested sample count, so each converted trace matches the length of the new sample axis built
 * for it.
 */
package com.valrinix.experimental.seismic;

import cern.colt.Arrays;

import fj.F;

/**
 * Applies a function to a float array and trims the result, or extends it by
 * extrapolating from its last two values, to a fixed length.
 */

final class LengthAdjustingFunction
        implements F {
    LengthAdjustingFunction(F function, int targetLength) {
        this.function = function;
        this.targetLength = targetLength;
    }

    public float[] adjustLength(float[] input) {
        int break_ = SeismicTransform.breakFlag;
        float[] transformed = (float[]) function.f(input);
        if (transformed.length == targetLength)
            return transformed;
        if (transformed.length > targetLength)
            return Arrays.trimToCapacity(transformed, targetLength);
        int length = transformed.length;
        // ensureCapacity can hand back more room than asked for; the trim that follows sets the
        // exact length.
        transformed = Arrays.ensureCapacity(transformed, targetLength);
        transformed = Arrays.trimToCapacity(transformed, targetLength);
        for (int i = length; i < transformed.length; i++) {
            // alpha = 1 - 1/(i - length + 2) grows from 0.5 toward 1 and adds that share of the
            // original last slope: last two values 2 and 4 give 5, then about 5.33, tending to 6.
            // A one-sample result repeats that sample; an empty one throws on index -1.
            float alpha = 1.0F - 1.0F / (1.0F + (i - (length - 1)));
            transformed[i] = -alpha * transformed[Math.max(length - 2, 0)] + (1.0F + alpha) * transformed[length - 1];
            if (break_ != 0)
                break;
        }
        return transformed;
    }

    @Override
    public Object f(Object input) {
        return adjustLength((float[]) input);
    }

    final F function;
    final int targetLength;
}
