/*
 * Compares a volume product with the owning ProductFormPanel's current state through isStale; f
 * casts its argument and returns that result.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

class VolumeProductFilter3 implements F
{

    final ProductFormPanel owner;

    VolumeProductFilter3(final ProductFormPanel owner)
    {

        this.owner = owner;
    }


    public Boolean isStale(final VolumeProduct product)
    {

        // Checked first because every later step dereferences productOf(owner); no product gives
        // true.
        if (ProductFormPanel.productOf(owner) == null) {
            return true;
        }
        if (product != ProductFormPanel.productOf(owner).volumeParam.getValue()) {
            return true;
        }
        // With volumeEnabled false the result is false, whatever the ranges hold.
        if (!(Boolean) owner.volumeEnabled.getValue()) {
            return false;
        }

        if (owner.inlineRange.isValid() && owner.crosslineRange.isValid()) {
            if (product instanceof Volume2DGathersProduct) {
                return false;
            }
            // For other products the result is true when gridXParam differs from the inline
            // range's sample on the selected Volume4D's inline axis, or gridYParam from the
            // crossline one.
            final Volume4D srcVolume = (Volume4D) owner.selectedVolume.getValue();
            return !((Series) ProductFormPanel.productOf(owner).gridXParam.getValue()).equals(owner.inlineRange.createSample(srcVolume.getInlineAxis()))
                    || !((Series) ProductFormPanel.productOf(owner).gridYParam.getValue()).equals(owner.crosslineRange.createSample(srcVolume.getCrosslineAxis()));
        }
        else {
            return true;
        }
    }


    @Override
    public Object f(final Object a1)
    {

        return isStale((VolumeProduct) a1);
    }


}
