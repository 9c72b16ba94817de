/*
 * Routes each volume product kind to the HorizonAttributeModel builder that matches it, passing
 * along the model this dispatcher was created for. 2D, 2D gather, 3D and 4D products each get
 * their own builder. Gather 3D products, their variant, and unknown products get no attribute
 * source and return null, so callers must handle a null result.
 */
package com.valrinix.experimental.viewer.model.horizon;


import com.valrinix.experimental.horizon.HorizonAttributeSource;
import com.valrinix.experimental.viewer.VolumeProductDispatcher;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.Gather3DVariantProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;

class ProductDispatcher extends VolumeProductDispatcher
{
    final HorizonAttributeModel owner;

    ProductDispatcher(HorizonAttributeModel hf)
    {
        owner = hf;
    }

    @Override
    protected HorizonAttributeSource handle2DProduct(Volume2DProduct m0)
    {
        // Builds the attribute source from a 2D volume product, using the owning model.
        return HorizonAttributeModel.buildFrom2DOf(owner, m0);
    }

    @Override
    protected HorizonAttributeSource handle2DGathersProduct(Volume2DGathersProduct pca2d)
    {
        // Builds the attribute source from a product of 2D gathers, using the owning model.
        return HorizonAttributeModel.buildFrom2DGathersOf(owner, pca2d);
    }

    @Override
    protected HorizonAttributeSource handle3DProduct(Volume3DProduct m0)
    {
        // Builds the attribute source from a 3D volume product, using the owning model.
        return HorizonAttributeModel.buildFrom3DOf(owner, m0);
    }

    @Override
    protected HorizonAttributeSource handle4DProduct(Volume4DProduct m0)
    {
        // Builds the attribute source from a 4D volume product, using the owning model.
        return HorizonAttributeModel.buildFrom4DOf(owner, m0);
    }

    @Override
    protected HorizonAttributeSource handleGather3DProduct(Gather3DProduct pca3d)
    {
        // Gather 3D products have no horizon attribute source, so this returns null.
        return null;
    }

    @Override
    protected HorizonAttributeSource handleGather3DVariantProduct(Gather3DVariantProduct pKind)
    {
        return null;
    }

    @Override
    protected HorizonAttributeSource handleUnknownProduct()
    {
        return null;
    }
}
