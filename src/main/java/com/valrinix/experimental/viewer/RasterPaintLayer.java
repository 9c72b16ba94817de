/*
 * Lets an overlay renderer draw straight into a caller's WritableRaster. paintRaster wraps the
 * raster's data buffer in a new raster at origin 0,0 and then in a BufferedImage with the default
 * RGB colour model. Drawing on that image's graphics therefore writes into the caller's buffer.
 * The renderer's paint call is bracketed by beginPaint and endPaint.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paints the wrapped renderer into a raster by way of a BufferedImage
 * sharing the raster's data buffer.
 */
public class RasterPaintLayer extends AbstractViewerPanel implements RasterPainter {

	public RasterPaintLayer(OverlayRenderer2 overlayRenderer2) {
		super(overlayRenderer2);
	}

	
	@Override    public void paintRaster(WritableRaster writableRaster, Rectangle bounds) {
		// BufferedImage rejects a raster whose minimum x or y is not zero, so the same sample
		// model and buffer are rewrapped at origin 0,0.
		WritableRaster writableRaster2 = Raster.createWritableRaster(writableRaster.getSampleModel(), writableRaster.getDataBuffer(), new Point(0, 0));
        BufferedImage bufferedImage = new BufferedImage(ColorModel.getRGBdefault(), writableRaster2, false, null);
        Graphics2D graphics2D = bufferedImage.createGraphics();
        beginPaint();
        try {
        	GraphicsUtils.applyRenderingHints(graphics2D);
            // Translating by the negative bounds origin maps the view region onto raster pixels:
            // with bounds at (100, 40), view point (100, 40) lands on pixel (0, 0); the clip then
            // limits drawing to bounds.
            graphics2D.translate(-bounds.x, -bounds.y);
            graphics2D.setClip(bounds);
            ((OverlayRenderer2)getViewer()).paint(graphics2D, bounds);
        }
        finally {
            // endPaint and dispose run even when the renderer throws.
            endPaint();
            graphics2D.dispose();
        }
	}

}
