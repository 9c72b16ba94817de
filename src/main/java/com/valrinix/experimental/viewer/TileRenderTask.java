/*
 * Paints one raster tile as a Runnable. run logs the tile at FINE level, has the painter fill the
 * tile's raster for its region, and then marks the tile ready and stamps the current time. On
 * interruption the tile index is removed from the scheduler cache. On any other failure the region
 * is filled with the background pattern and the error goes to the shared handler.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.logging.Level;

class TileRenderTask implements Runnable {

	final com.valrinix.experimental.ReferenceCache scheduler;
	final int tileIndex;
	final int rowIndex;
	final int colIndex;
	final RasterPainter painter;
	final RasterTile tile;
	final Rectangle region;
	private static String logCategory = decode(toKeyChars(""));

	private TileRenderTask(com.valrinix.experimental.ReferenceCache scheduler, int tileIndex,
	                       int rowIndex, int colIndex, RasterTile tile, RasterPainter painter, Rectangle region) {
		this.scheduler = scheduler;
		this.tile = tile;
		this.tileIndex = tileIndex;
		this.rowIndex = rowIndex;
		this.colIndex = colIndex;
		this.painter = painter;
		this.region = region;
	}

	@Override
	public void run() {
		try {
			CachedTileImage.logTileLevel(Level.FINE, logCategory, painter, rowIndex, colIndex);
			painter.paintRaster(tile.raster, region);
			// The ready flag and the timestamp are set only after paintRaster returns, so neither
			// failure path sets them.
			tile.ready = true;
			tile.timestamp = System.currentTimeMillis();
		} catch (com.valrinix.util.WrappedInterruptedException ie) {
			// the task was interrupted; drop it from the scheduler
			scheduler.remove(tileIndex);
		} catch (Throwable ex) {
			// Filling first covers any partial output in the region before the error is reported.
			fillBackground(tile);
			com.valrinix.util.ExceptionHandler.handleError(ex);
		}
	}

	// Fills the tile's region with the background paint
	private void fillBackground(RasterTile target) {
		// Wraps the tile's own data buffer in a new raster at origin (0, 0), so drawing into
		// backImg writes directly into the tile's pixels, which the image reads with the default
		// ARGB color model.
		WritableRaster ras = Raster.createWritableRaster(target.raster.getSampleModel(),
				target.raster.getDataBuffer(), new Point(0, 0));
		BufferedImage backImg = new BufferedImage(ColorModel.getRGBdefault(), ras, false, null);
		final Graphics2D g2d = backImg.createGraphics();
		try {
			// Translating by the negated region origin maps region coordinates onto the tile's
			// pixels, so a region at (512, 256) starts at pixel (0, 0). The clip keeps the fill
			// inside the region.
			g2d.translate(-region.x, -region.y);
			g2d.setClip(region);
			// Cover the region with the background paint
			g2d.setPaint(com.valrinix.util.ui.components.CheckerboardPanel.coarsePaint);
			g2d.fill(region);
		} finally {
			g2d.dispose();
		}
	}

	TileRenderTask(com.valrinix.experimental.ReferenceCache scheduler, int tileIndex, int rowIndex, int colIndex,
	               RasterTile tile, RasterPainter painter, Rectangle region, TileTaskAccess access) {
		this(scheduler, tileIndex, rowIndex, colIndex, tile, painter, region);
	}

	// Restores an encoded string constant
	private static char[] toKeyChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x49;
		}
		return cs;
	}

	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 73;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

}
