/*
 * Serves as an fj.F that maps a seismic kind to a value wrapper. The NONE kind gets a constant
 * 0.0, and every other kind gets the position value of the viewer model's slice for that kind.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductFunction
    implements F
{
    final Horizon  owner;
    final SeismicViewerModel viewerProduct;

    ProductFunction(Horizon h0, SeismicViewerModel vp0)
    {
        owner = h0;
        viewerProduct = vp0;
    }

    public ValueWrapper evaluate(SeismicKind sk)
    {
        // NONE is handled first because it is answered without consulting the viewer model at all.
        if (SeismicKind.NONE.equals(sk))
            return ConstantProperty.of(Float.valueOf(0.0F));

        // Any other kind is cast to CurveProvider; a kind that does not implement it throws
        // ClassCastException.
        return viewerProduct.getSliceFor((CurveProvider)sk).positionValue;
    }

    @Override
    public Object f(Object arg)
    {
        return evaluate((SeismicKind)arg);
    }
}
