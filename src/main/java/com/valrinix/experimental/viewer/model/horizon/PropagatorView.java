/*
 * Grid horizon key bound to a UTM horizon model, which it returns both as its model and as its
 * horizon. Its location converts the inherited inline and crossline indices into coordinates
 * through the model's two samplings.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.PlanePoint;

class PropagatorView extends GridHorizonKey
{

    private PropagatorView(UtmHorizonModel model, int i, int j, int k)
    {
        super(model, i, j, k);
        owner = model;
    }

    public UtmHorizonModel getOwner()
    {
        return owner;
    }

    @Override
    public PlanePoint getLocation()
    {
        return PlanePoint.of(owner.getInlineSampling().coordinateAt(inlineIndex), owner.getCrosslineSampling().coordinateAt(crosslineIndex));
    }

    @Override
    public AbstractHorizonModel getModel()
    {
        return getOwner();
    }

    @Override
    public Horizon getHorizon()
    {
        return getOwner();
    }

    /**
     * The constants argument is ignored; this constructor only forwards to the private one.
     */
    PropagatorView(UtmHorizonModel model, int i, int j, int k, HorizonConstants constants)
    {
        this(model, i, j, k);
    }

    final UtmHorizonModel owner;
}
