package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * Computes the inverse of a view model's secondary transform,
 * falling back to the identity when it is not invertible.
 */
class InverseTransformValue extends ActionBase
{
    final ViewModelBase owner;

    InverseTransformValue(final ViewModelBase owner, final ChangeSource[] deps)
    {
        super(deps);
        this.owner = owner;
    }

    protected AffineTransform computeInverse()
    {
        final AffineTransform t = owner.getSecondaryTransform();
        try
        {
            return t.createInverse();
        }
        catch (NoninvertibleTransformException e)
        {
            return new AffineTransform();
        }
    }

    @Override
    protected Object compute()
    {
        return computeInverse();
    }
}
