/*
 * A tiled image that paints tiles on demand and keeps them in a cache. getTile returns a cached
 * tile, or creates, caches and paints a new one through the RasterPainter. onRectangleChanged
 * drops either the tiles under a changed region or the whole cache. cancel sets disposed: after
 * that, new tiles are still created and cached but are not painted, and invalidations are ignored.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ReferenceCache;
import com.valrinix.viz.RectangleListener;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.jai.ImageLayout;
import javax.media.jai.PlanarImage;

public class TileCachingImage extends PlanarImage implements RectangleListener {
    private static final Logger logger = Logger.getLogger(TileCachingImage.class.getName());

    public TileCachingImage(int width, int height, int tileWidth, int tileHeight, RasterPainter tileRenderer) {
        this.tileRenderer = tileRenderer;
        this.colorModel = ColorModel.getRGBdefault();
        // The sample model is sized to one tile, so every raster from createTile is exactly one
        // tile in size.
        this.sampleModel = colorModel.createCompatibleSampleModel(tileWidth, tileHeight);

        setImageLayout(new ImageLayout(0, 0, width, height, 0, 0, tileWidth, tileHeight, sampleModel, colorModel));

        tileCache = new ReferenceCache();
    }

    public int tileIndex(int tileX, int tileY) {
        // Tiles are indexed in row-major order. With getMaxTileX() = 3 there are four tiles per
        // row, so tile (1,2) has index 1 + 2*4 = 9.
        return tileX + tileY * (getMaxTileX() + 1);
    }

    @Override
    public Raster getTile(int tileX, int tileY) {
        // A request outside the tile grid returns null instead of throwing.
        if (tileX < 0 || tileY < 0 || tileX > getMaxTileX() || tileY > getMaxTileY()) {
            return null;
        }

        int tileIndex = tileIndex(tileX, tileY);
        WritableRaster tile = (WritableRaster) tileCache.get(Integer.valueOf(tileIndex));

        if (tile == null) {
            Rectangle tileRect = getTileRect(tileX, tileY);

            tile = createTile(tileX, tileY);
            // The tile is cached before it is painted, so an invalidation during paintRaster can
            // remove it. The second log check tests whether it is still in the cache.
            tileCache.put(Integer.valueOf(tileIndex), tile);

            if (!disposed) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine(String.format(strings[3], Integer.valueOf(this.hashCode()), Integer.valueOf(tileX), Integer.valueOf(tileY)));
                }
                
                tileRenderer.paintRaster(tile, tileRect);
                
                if (logger.isLoggable(Level.FINE)) {
                    if (tileCache.get(Integer.valueOf(tileIndex)) == tile) {
                        logger.fine(String.format(strings[2], Integer.valueOf(this.hashCode()), Integer.valueOf(tileX), Integer.valueOf(tileY)));
                    }
                }
            }
        }
        return tile;
    }

    private WritableRaster createTile(int tileX, int tileY) {
        // Because the grid starts at 0,0, tile (2,1) with 256-pixel tiles has its origin at
        // (512,256).
        Point origin = new Point(tileX * tileWidth, tileY * tileHeight);
        return Raster.createWritableRaster(sampleModel, origin);
    }

    public void cancel() {
        disposed = true;
    }

    @Override
    public void onRectangleChanged(Rectangle r) {
        final boolean fullRefresh = ViewerOptions.fullRefresh;
        if (disposed) {
            return;
        }

        // Only a non-null region smaller than eight tiles in both directions gets targeted
        // removal. With 256-pixel tiles, for example, a 2047 by 100 region qualifies. Larger or
        // null regions clear the whole cache.
        if (r!=null && r.width<tileWidth*8 && r.height<tileHeight*8) {
            final Point[] indices = getTileIndices(r);

            if (indices != null) {
                for (Point tileIndex : indices) {
                    int key = tileIndex(tileIndex.x, tileIndex.y);
                    // The int key is autoboxed to Integer, which matches the keys that getTile
                    // stores.
                    if (tileCache.remove(key)!= null) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.fine(String.format(strings[0], Integer.valueOf(this.hashCode()), Integer.valueOf(tileIndex.x), Integer.valueOf(tileIndex.y)));
                        }
                    }
                    if (fullRefresh) break;
                }
            }
            // Without fullRefresh, targeted removal ends the call; with it, control falls through
            // to clear the whole cache.
            if (!fullRefresh) {
                return;
            }
        }

        tileCache.clear();
        if (logger.isLoggable(Level.FINE)) {
            logger.fine(String.format(strings[1], this.hashCode()));
        }
    }

    private static char[] decodeChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length== 1) {
            // Only a one-character input gets this extra XOR before decodeString.
            cs[0] ^= 111;
        }
        return cs;
    }

    private static String decodeString(char[] cs) {
        int length = cs.length;
        for (int i=0;length>i;i++) {
            char c = cs[i];
            // Each character is XORed with a key chosen by its index mod 5, and the result is
            // interned.
            cs[i] = (char)(c^((i%5)==0?46:((i%5)==1?65:((i%5)==2?127:((i%5)==3?93:111)))));
        }
        return new String(cs).intern();
    }

    /**
     * These are the log format strings. The first two are used for invalidation and the last two
     * for tile creation and painting.
     */
    private static String[] strings = {
               decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    private final ReferenceCache tileCache;

    private final RasterPainter tileRenderer;
    /**
     * Volatile, so a cancel from one thread is seen by a thread that is painting tiles.
     */
    private volatile boolean disposed;
}
