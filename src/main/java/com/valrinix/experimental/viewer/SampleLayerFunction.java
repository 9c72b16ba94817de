/*
 * Maps a horizon set to a cached value computed from that set's bound source and the viewer's
 * selection options.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.earth.HorizonSet;
import fj.F;

class SampleLayerFunction
    implements F
{
    final SectionIntersector owner;

	SampleLayerFunction(SectionIntersector sectionintersector)
    {
        owner = sectionintersector;
    }

    public com.valrinix.util.ValueWrapper createLayer(com.valrinix.earth.HorizonSet horizonset)
    {
    	com.valrinix.util.Thunk thunk = horizonset.bindSource(owner.source);
        // zip2 combines the horizon thunk bound to the owner's source with the options selection,
        // and LayerComputer builds the result from both for this horizon set.
        return com.valrinix.util.Thunk.cachedOptions().zip2(thunk, ((com.valrinix.experimental.viewer.model.ViewerSettings)owner.model7).getOptions().selection, new LayerComputer(this, horizonset));
    }

    @Override
    public Object f(Object obj)
    {
        return createLayer((com.valrinix.earth.HorizonSet)obj);
    }
}
