/*
 * Casts its argument to InterpolationMethod and wraps the comparison result as the function's
 * value.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.InterpolationMethod;

import fj.F;

/**
 * fj.F predicate that accepts all InterpolationMethod values except Nearest.
 */
class NotNearestPredicate implements F
{
    final ViewerModel owner;

    NotNearestPredicate(final ViewerModel owner)
    {
        this.owner = owner;
    }

    public Boolean isNotNearest(final InterpolationMethod fmt)
    {
        // Uses reference comparison. A null argument is not Nearest, so it returns true.
        return fmt != InterpolationMethod.Nearest;
    }

    @Override
    public Object f(final Object o)
    {
        return isNotNearest((InterpolationMethod) o);
    }
}
