/*
 * Maps a well-data binding to the WellLogModel that the owner panel's model holds cached for it.
 * The cast fails if the cached object is of another type.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.WellDataViewModel;

import fj.F;

class ProductMapper implements F<WellDataViewModel,WellLogModel>
{
    final ViewerPanel owner;

    ProductMapper(ViewerPanel owner)
    {
        this.owner = owner;
    }

    public WellLogModel f(WellDataViewModel binding)
    {
        return (WellLogModel) owner.model.getCached(binding);
    }
}
