/*
 * Paints a volume product through a renderer chain. It paints the labels layer if the product is
 * visible, advances the chain with nextLayer, then paints the product layer if the product is
 * selected. beginPaint and endPaint bracket the work even if a painter throws.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

class VolumeRenderer2 extends RendererChain
{
	VolumeRenderer2(final VolumeProductRenderer owner, final RasterPainter[] painters, final VolumeProduct volumeProduct,
			final RasterPainter labelsLayer, final RasterPaintLayer productLayer)
	{
		super(painters);
		this.owner = owner;
		this.volumeProduct = volumeProduct;
		this.labelsLayer = labelsLayer;
		this.productLayer = productLayer;
	}

	@Override
	public void paintRaster(final WritableRaster raster, final Rectangle boundaryRect)
	{
		beginPaint();
		try
		{
			if (volumeProduct.isVisible())
			{
				labelsLayer.paintRaster(raster, boundaryRect);
			}
			// nextLayer runs whether or not the labels were painted, so the product layer always
			// lands on the same chain step.
			nextLayer();
			if (volumeProduct.isSelected())
			{
				productLayer.paintRaster(raster, boundaryRect);
			}
		}
		finally
		{
			endPaint();
		}
	}

	final RasterPaintLayer productLayer;
	final RasterPainter labelsLayer;
	final VolumeProduct volumeProduct;
	final VolumeProductRenderer owner;
}
