/*
 * Each call to compute builds a new WellModel around the owner.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.WellModel;
import com.valrinix.util.ActionBase;

/**
 * ActionBase that builds a WellModel for the owner.
 */
class ViewFactoryValue extends ActionBase
{
    final SeismicViewerModel owner;

    ViewFactoryValue(final SeismicViewerModel owner)
    {
        this.owner = owner;
    }

    protected WellModel createView()
    {
        final WellModel view = new WellModel(owner);
        return view;
    }

    @Override
    protected Object compute()
    {
        return createView();
    }
}
