/*
 * Function from a RenderState to an AxisSpec, built by HorizonRenderer.axisSpecOf from the owner
 * and the state's X and Y axes.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.interpolation.AxisSpec;

class SampleMapper implements F
{

    final HorizonRenderer owner;

    SampleMapper(final HorizonRenderer owner)
    {

        this.owner = owner;
    }


    public AxisSpec mapSample(final RenderState sampleVolume)
    {

        // A null X axis gives null without reading the Y axis, so callers of f must handle a null
        // result.
        if (RenderState.getXAxis(sampleVolume) == null) {
            return null;
        }
        else {
            return HorizonRenderer.axisSpecOf(owner, RenderState.getXAxis(sampleVolume), RenderState.getYAxis(sampleVolume));
        }
    }


    @Override
    public Object f(final Object a1)
    {

        return mapSample((RenderState) a1);
    }


}
