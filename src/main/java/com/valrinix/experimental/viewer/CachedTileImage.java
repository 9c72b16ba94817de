/*
 * Serves an RGB image as a grid of tiles that are painted in the background. getTile returns a
 * raster at once; for a tile not yet stored it creates a blank raster, stores it, and submits a
 * render task to a shared worker pool, tracking the task in pendingTasks by tile index. While a
 * tile is still being painted, a copy that finished earlier is shown from recentTiles, but only
 * within two seconds of the last rectangle change. onRectangleChanged cancels and evicts the
 * affected tiles so the next getTile re-renders them, and dispose and finalize cancel whatever is
 * still queued.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.RectangleListener;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.jai.ImageLayout;
import javax.media.jai.PlanarImage;

public class CachedTileImage extends PlanarImage implements RectangleListener {

    private static final Logger logger = Logger.getLogger(CachedTileImage.class.getName());
    private final com.valrinix.experimental.ReferenceCache tileStore;
    /**
     * Holds finished tiles keyed by tile index. getTile puts a ready tile here each time it
     * returns one, and getCachedTile both serves entries from here and prunes them.
     */
    private Map recentTiles = Collections.synchronizedMap(new LruCache2(this, 20, 0.75F));
    /**
     * Time of the last onRectangleChanged call; once two seconds have passed, tiles stamped before
     * it count as stale.
     */
    private long lastAccessTime = System.currentTimeMillis();
    /**
     * Each rectangle change sets this false, and the first stale sweep after the two-second window
     * sets it back to true, so each change triggers at most one sweep. It starts true, so no sweep
     * runs before the first change.
     */
    private boolean cleanupDue = true;
    private final RasterPainter painter;
    /**
     * Held weakly so the image does not keep its owner reachable; once the owner is collected,
     * bound notifications are skipped.
     */
    private final WeakReference ownerRef;
    /**
     * Volatile so that a dispose on one thread is seen by getTile on another, which then stops
     * scheduling renders.
     */
    private volatile boolean disposed;
    /**
     * Maps a tile index to its in-flight task, with at most one per tile because scheduling a new
     * task cancels the one it replaces. getTile and cancelPendingTasks lock on this map.
     */
    private final Map pendingTasks = new HashMap();
    /**
     * Format patterns for the FINE log messages, built once at class load and picked by the index
     * in the trailing comments.
     */
    private static String[] strings = {
            decode(toChars("")),  //0
            decode(toChars("")),  //1
            decode(toChars("")), //2
            decode(toChars("")), //3
            decode(toChars("")), //4
            decode(toChars("")),//5
            decode(toChars("")) //6
    };

    /**
     * Package-visible entry points for tile logging: this one takes the level, while
     * logTileDefault below always logs at FINE.
     */
    static void logTileLevel(Level level, String cacheValue, RasterPainter painter, int tx, int ty) {
        logTileAt(level, cacheValue, painter, tx, ty);
    }

    static void logTileDefault(String cacheValue, RasterPainter painter, int tx, int ty) {
        logTile(cacheValue, painter, tx, ty);
    }


    /**
     * The first two arguments become the image width and height in pixels, with the origin and
     * tile grid at 0,0, so PlanarImage derives the tile range from them. For example, width 1000
     * with tileWidth 256 gives getMaxTileX 3. Each tile's sample model uses the default ARGB
     * colour model, and the image registers itself with the painter, which dispose undoes.
     */
    public CachedTileImage(int maxTileX, int maxTileY, int tileWidth, int tileHeight, RasterPainter painter, final BoundsListener owner) {
        this.painter = painter;
        ownerRef = new WeakReference(owner);
        colorModel = ColorModel.getRGBdefault();
        sampleModel = colorModel.createCompatibleSampleModel(tileWidth, tileHeight);
        setImageLayout(new ImageLayout(0, 0, maxTileX, maxTileY, 0, 0, tileWidth, tileHeight, sampleModel, colorModel));
        tileStore = new com.valrinix.experimental.ReferenceCache();
        painter.addNode(this);
    }

    /**
     * Only the first call has an effect. Afterwards getTile still hands out blank rasters for new
     * tiles but no longer schedules rendering.
     */
    public void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.cancelPendingTasks();
            this.painter.removeNode(this);
        }
    }

    /**
     * Cancels queued renders when the image is collected, in case dispose was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        this.cancelPendingTasks();
        super.finalize();
    }

    private void cancelPendingTasks() {
        boolean cancelled = ViewerFlags.cancelled;
        // Cancels and clears under the map's lock, so getTile cannot add a task in the middle of
        // the sweep.
        synchronized (this.pendingTasks) {

            for (Iterator iterator = this.pendingTasks.values().iterator(); iterator.hasNext(); ) {
                CallbackFutureTask task = (CallbackFutureTask) iterator.next();
                if (!task.isDone()) {
                    task.cancel(true);
                }
                if (cancelled) {
                    break;
                }
            }

            this.pendingTasks.clear();
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.fine(String.format(strings[5], this.painter));
        }

    }

    /**
     * Computes a row-major index: with getMaxTileX 3 there are four columns, so tile (2,1) gives
     * 1*4+2 = 6. This index is the key in tileStore, recentTiles and pendingTasks.
     */
    public int tileIndex(int tx, int ty) {
        return (ty * (this.getMaxTileX() + 1)) + tx;
    }

    @Override
    public Raster getTile(int tx, int ty) {

        // A tile outside 0..max on either axis yields null.
        if (tx >= 0 && ty >= 0 && tx <= this.getMaxTileX() && ty <= this.getMaxTileY()) {
            int ix = this.tileIndex(tx, ty);
            RasterTile cached = (RasterTile) this.tileStore.get(ix);
            // A miss means the tile was never requested or has since been removed. The blank
            // raster is stored before the render is scheduled, so repeated calls during rendering
            // find it and do not schedule again.
            if (cached == null) {
                WritableRaster task = this.createTileRaster(tx, ty);
                cached = new RasterTile(task);
                this.tileStore.put(ix, cached);

                if (!this.disposed) {
                    TileRenderTask task1 = new TileRenderTask(this.tileStore, ix, tx, ty, cached, this.painter, this.getTileRect(tx, ty), null);
                    CallbackFutureTask futureTask = new CallbackFutureTask(task1, this.ownerRef, null);
                    synchronized (this.pendingTasks) {
                        // Replacing an older task for the same index cancels that task.
                        FutureTask previous = (FutureTask) this.pendingTasks.put(ix, futureTask);
                        if (previous != null) {
                            previous.cancel(true);
                        }
                    }

                    WorkerThreadPool.EXECUTOR.execute(futureTask);
                }
            }

            // A ready tile is also recorded in recentTiles, so a later re-render of this tile can
            // fall back to it.
            if (cached.ready) {
                this.recentTiles.put(ix, cached);
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine(String.format(strings[0], this.painter, tx, ty));
                }

                return cached.raster;
            } else {
                // While the tile is still rendering, this returns the last finished copy if the
                // time window allows, and otherwise the blank, partly painted raster.
                RasterTile cached2 = this.getCachedTile(ix);
                if (cached2 != null) {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine(String.format(strings[1], this.painter, tx, ty));
                    }

                    return cached2.raster;
                } else {
                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine(String.format(strings[2], this.painter, tx, ty));
                    }

                    return cached.raster;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Reports true only when the stored tile has finished rendering. It never schedules a render
     * and does no bounds check.
     */
    public boolean hasTile(int tx, int ty) {
        int ix = this.tileIndex(tx, ty);
        RasterTile cached = (RasterTile) this.tileStore.get(ix);
        return cached != null && cached.ready;
    }

    /**
     * Returns the stored raster if it is ready, otherwise the recent copy, otherwise null, and
     * never starts a render.
     */
    public WritableRaster getTileData(int tx, int ty) {
        int ix = this.tileIndex(tx, ty);
        RasterTile cached = (RasterTile) this.tileStore.get(ix);

        if (cached == null || !cached.ready) {
            cached = this.getCachedTile(ix);
        }

        return cached == null ? null : cached.raster;
    }


    /**
     * Returns the recent copy within 2000 ms of the last rectangle change: for example, a change
     * at 10000 ms and a call at 11500 ms returns the copy. After the window, the first call sweeps
     * out stale copies and every call returns null.
     */
    private RasterTile getCachedTile(int ix) {
        boolean cancelled = ViewerFlags.cancelled;

        if (System.currentTimeMillis() - this.lastAccessTime < 2000L) {
            return (RasterTile) this.recentTiles.get(ix);
        } else {
            if (!this.cleanupDue) {
                this.cleanupDue = true;
                BoundsListener owner = (BoundsListener) this.ownerRef.get();
                // Iterates over a copy of the keys so that entries can be removed during the loop.
                Iterator iterator = (new ArrayList(this.recentTiles.keySet())).iterator();

                // Drop tiles older than the last change and report their bounds
                while (iterator.hasNext()) {
                    Integer key = (Integer) iterator.next();
                    RasterTile value = (RasterTile) this.recentTiles.get(key);
                    if (value != null && value.timestamp < this.lastAccessTime) {
                        this.recentTiles.remove(key);
                        if (owner != null) {
                            // The owner receives the pixel bounds of each tile whose stale copy
                            // was dropped.
                            owner.onBoundsChanged(value.raster.getBounds());
                        }
                    }

                    if (cancelled) {
                        break;
                    }
                }
            }


            return null;
        }
    }

    private static void logTile(String cacheValue, RasterPainter painter, int tx, int ty) {
        logTileAt(Level.FINE, cacheValue, painter, tx, ty);
    }

    private static void logTileAt(Level level, String cacheValue, RasterPainter painter, int tx, int ty) {
        if (logger.isLoggable(level)) {
            logger.log(level, String.format(strings[6], painter, cacheValue, tx, ty));
        }

    }

    private WritableRaster createTileRaster(int tx, int ty) {

        // Places the raster at its pixel position in image coordinates: with tileWidth 256, tx 2
        // starts at x 512.
        Point location = new Point(tx * this.tileWidth, ty * this.tileHeight);
        return Raster.createWritableRaster(this.sampleModel, location);
    }

    /**
     * Records the change time and re-arms the stale sweep. Then, for each tile position that
     * getTileIndices gives for the rectangle, it cancels the pending render and removes the stored
     * tile, so the next getTile re-renders it while the old copy in recentTiles can still be
     * shown.
     */
    @Override
    public void onRectangleChanged(Rectangle rectangle) {
        boolean cancelled = ViewerFlags.cancelled;
        this.lastAccessTime = System.currentTimeMillis();
        this.cleanupDue = false;

        if (rectangle != null) {
            Point[] indices = this.getTileIndices(rectangle);
            int index;
            if (indices != null) {
                Point[] points = indices;
                int length = indices.length;
                int i = 0;
                do {
                    if (i >= length) {
                        break;
                    }

                    Point point = points[i];


                    index = this.tileIndex(point.x, point.y);
                    FutureTask task = (FutureTask) this.pendingTasks.remove(index);
                    if (task != null && !task.isDone()) {
                        task.cancel(true);
                    }

                    if (this.tileStore.remove(index) != null && logger.isLoggable(Level.FINE)) {
                        logger.fine(String.format(strings[4], this.painter, point.x, point.y));
                    }

                    ++i;
                } while (!cancelled);
            }

            if (!cancelled) {
                return;
            }
        }

        // Reached for a null rectangle: every pending task is cancelled and the whole store is
        // emptied.
        this.cancelPendingTasks();
        this.tileStore.clear();
        if (logger.isLoggable(Level.FINE)) {
            logger.fine(String.format(strings[3], this.painter));
        }

    }


    // Flips a single-character string before decoding
    private static char[] toChars(String s) {//char数组
        char[] cs = s.toCharArray();
        if (cs.length ==  1) {
            cs[0] = (char) (115 ^ cs[0]);
        }
        return cs;
    }

    // Undoes the rolling five-value XOR key
    private static String decode(char[] cs) {
        for (int i = 0, len = cs.length; i < len; i++) {
            cs[i] = (char) (cs[i] ^ (
                    i % 5 == 3 ? 97 : (
                            i % 5 == 2 ? 77 : (
                                    i % 5 == 1 ? 36 : (
                                            i % 5 == 0 ? 33 : 115)))));
        }
        // Interned, so equal results share one instance.
        return new String(cs).intern();
    }
}
