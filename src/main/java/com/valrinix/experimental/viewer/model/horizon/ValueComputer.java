/*
 * Serves as an ActionBase that computes the horizon's surface for its current product type and
 * selected product sample. The change sources are handed to the base class.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class ValueComputer extends ActionBase
{

    ValueComputer(Horizon horizon, ChangeSource sources[])
    {
        super(sources);
        owner = horizon;
    }

    protected Surface computeValue()
    {
        // The selected-sample property must hold a Float, which is unboxed before getSurface is
        // called.
        return owner.getSurface(owner.getProductType(), ((Float)owner.selectedProductSample.getValue()).floatValue());
    }

    @Override
    protected Object compute()
    {
        return computeValue();
    }

    final Horizon owner;
}
