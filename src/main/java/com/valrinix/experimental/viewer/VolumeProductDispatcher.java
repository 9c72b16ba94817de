/*
 * Routes a VolumeProduct to one of six abstract handlers by its runtime type and returns whatever
 * that handler returns. Anything that matches none of the six, null included, goes to
 * handleUnknownProduct, and subclasses supply every result.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.Gather3DVariantProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

public abstract class VolumeProductDispatcher
{
	public Object dispatch(final VolumeProduct product)
	{
		// The instanceof checks run in this order and the first match wins, so if one product type
		// extends another, reordering the branches could change which handler an instance reaches.
		if (product instanceof Volume2DProduct)
		{
			return handle2DProduct((Volume2DProduct) product);
		}
		else if (product instanceof Volume2DGathersProduct)
		{
			return handle2DGathersProduct((Volume2DGathersProduct) product);
		}
		else if (product instanceof Volume3DProduct)
		{
			return handle3DProduct((Volume3DProduct) product);
		}
		else if (product instanceof Volume4DProduct)
		{
			return handle4DProduct((Volume4DProduct) product);
		}
		else if (product instanceof Gather3DProduct)
		{
			return handleGather3DProduct((Gather3DProduct) product);
		}
		else if (product instanceof Gather3DVariantProduct)
		{
			return handleGather3DVariantProduct((Gather3DVariantProduct) product);
		}

		// null fails every instanceof test, so a null product arrives here instead of throwing.
		return handleUnknownProduct();
	}

	protected abstract Object handle2DProduct(final Volume2DProduct product);

	protected abstract Object handle2DGathersProduct(final Volume2DGathersProduct product);

	protected abstract Object handle3DProduct(final Volume3DProduct product);

	protected abstract Object handle4DProduct(final Volume4DProduct product);

	protected abstract Object handleGather3DProduct(final Gather3DProduct product);

	protected abstract Object handleGather3DVariantProduct(final Gather3DVariantProduct product);

	/**
	 * Receives no argument, so this handler cannot inspect the product it was given.
	 */
	protected abstract Object handleUnknownProduct();
}
