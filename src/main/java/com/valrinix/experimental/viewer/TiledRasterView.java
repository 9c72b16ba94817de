/*
 * Paints a raster produced by a RasterPainter as a grid of tiles that are built lazily on the
 * first paint, sized by the Point held in the view model's crossAction. With no overlay source,
 * the whole tiled image is drawn in one call. Otherwise each tile meeting the clip shows its
 * source tile when that tile is ready. If it is not ready, the overlay tile is shown and the
 * source tile is requested. update drops both caches so the next paint rebuilds them, and the
 * runners of guard-wrapped painters join changeSource so their work can be cancelled.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.viz.AbstractBoundsNotifier;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ThreadInterruptGuard;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

import javax.swing.event.ChangeListener;

/**
 * Renders an image as an array of independently computed image tiles.
 * <p/>
 * When an overlay source is given, its tiles are drawn where the source tiles are not yet available.
 */

public class TiledRasterView
      extends AbstractBoundsNotifier implements OverlayRenderer2 {

   /**
    * Default tile size, used by the two-argument constructor.
    */
   private static final int TILE_WIDTH = 512;
   private static final int TILE_HEIGHT = 512;

   private final ViewModelBase viewModel;
   private final int tileWidth;
   private final int tileHeight;

   private final RasterPainter source;
   /**
    * Null until a paint finds a positive size; releaseTiles sets it back to null so the next paint
    * rebuilds it.
    */
   private CachedTileImage sourceTiles;

   private final RasterPainter overlaySource;
   private CachedTileImage overlayTiles;

   private final BoundsListener tileListener = new RectangleForwarder(this);
   protected final ChangeListener changeListener7 = new OwnerStateListener(this);

   public TiledRasterView(RasterPainter source,
                          RasterPainter overlaySource,
                          ViewModelBase vm,
                          int tileWidth,
                          int tileHeight){
      this.viewModel = vm;
      this.source = source;
      this.overlaySource = overlaySource;
      this.tileWidth = tileWidth;
      this.tileHeight = tileHeight;

      // crossAction's Point value supplies the tile image width and height read in paint.
      viewModel.crossAction.addChangeListenerFirst(changeListener7);

      source.addNode(boundsListener);
      // Make it possible to cancel threads
      if (source instanceof ThreadInterruptGuard){
         ThreadInterruptGuard guard = (ThreadInterruptGuard)source;
         // Adding the guard's runner as a change source lets this view reach the painter's worker.
         changeSource.addSources(new ChangeSource[]{guard.runner});
      }

      if (overlaySource instanceof ThreadInterruptGuard){
         ThreadInterruptGuard overlayGuard = (ThreadInterruptGuard)overlaySource;
         changeSource.addSources(new ChangeSource[]{overlayGuard.runner});
      }

   }

   public TiledRasterView(RasterPainter source, ViewModelBase gs){
      this(source, null, gs, TILE_WIDTH, TILE_HEIGHT);
   }

   @Override
   public void paint(Graphics2D g2d, Rectangle bounds){
      boolean flag = ViewerFlags.cancelled;
      // Paired with endPaint in the finally block, so the early returns and any exception still
      // close the paint.
      beginPaint();
      try {
         if(sourceTiles == null){
            Point size = (Point)this.viewModel.crossAction.getValue();
            int width = size.x, height = size.y;
            // A zero or negative size draws nothing and leaves the caches null, so a later paint
            // tries again.
            if(width <= 0 || height <= 0)
               return;

            // Both caches use the same size and tile size, so one index names the same region in
            // each; tileListener receives their tile events.
            sourceTiles = new CachedTileImage(width, height, tileWidth, tileHeight, source, tileListener);
            if(overlaySource != null)
               overlayTiles = new CachedTileImage(width, height, tileWidth, tileHeight, overlaySource, tileListener);
         }

         if(overlayTiles == null){
            g2d.drawRenderedImage(sourceTiles, new AffineTransform());
         }else{

            Point[] indices = sourceTiles.getTileIndices(bounds);
            // Null indices mean no tile to draw for these bounds.
            if(indices == null)
               return;

            if(allTilesReady(indices)){
               // When every source tile meeting the clip is present, the whole image is drawn in
               // one call.
               g2d.drawRenderedImage(sourceTiles, new AffineTransform());
               if(!flag) return;
            }

            for(final Point it: indices){
               // Checked before each tile so a long paint can stop between tiles.
               checkInterrupted();
               // Draw the source tile if it is available
               if(sourceTiles.hasTile(it.x, it.y)){
                  drawRaster(g2d, sourceTiles.getTileData(it.x, it.y));
                  if(!flag) continue;
               }
               // Otherwise show the overlay tile while the source tile loads
               if(overlayTiles != null && overlayTiles.hasTile(it.x, it.y)){
                  drawRaster(g2d, overlayTiles.getTileData(it.x, it.y));
                  // Initiate loading
                  sourceTiles.getTile(it.x, it.y);
                  if(!flag) continue;
               }

               // Otherwise if we have an overlay source, we can get the overlay
               if(overlayTiles != null){
                  overlayTiles.getTile(it.x, it.y);
                  if(flag) sourceTiles.getTile(it.x, it.y);

               }else{
                  sourceTiles.getTile(it.x, it.y);
               }

               // Draws the source tile if the request above already produced its data.
               WritableRaster raster = sourceTiles.getTileData(it.x, it.y);
               if(raster != null){
                  drawRaster(g2d, raster);
               }
               if(flag) return;
            }
         }
         
      }finally{
         endPaint();
      }
   }

   /**
    * Returns false at the first missing tile; an empty index array returns true.
    */
   private boolean allTilesReady(Point[] idx){
      boolean flag = ViewerFlags.cancelled;
      for(final Point pi: idx){
         if(!sourceTiles.hasTile(pi.x, pi.y))
            return false;
         if(flag) break;
      }
      return true;
   }

   private void drawRaster(Graphics2D g2d, WritableRaster raster){
      // A tile raster's minimum x and y give its place in the image, while a BufferedImage needs a
      // raster based at 0,0. The graphics is therefore moved to the tile's origin and given a
      // rebased child, then moved back so later drawing is unaffected.
      g2d.translate(raster.getMinX(), raster.getMinY());
      WritableRaster rs = raster.createWritableTranslatedChild(0, 0);
      BufferedImage bi = new BufferedImage(ColorModel.getRGBdefault(), rs, false, null);
      g2d.drawRenderedImage(bi, new AffineTransform());
      g2d.translate(-raster.getMinX(), -raster.getMinY());
   }

   /** Drops the painted tiles and has the whole view painted again. */
   public void update(){
      releaseTiles();
      reset();
   }

   protected void releaseTiles(){
      if(sourceTiles != null){
         // The overlay cache is only ever created together with the source cache, so it is
         // released under the same check.
         sourceTiles.dispose();
         if(overlayTiles != null)
            overlayTiles.dispose();

         sourceTiles = null;
         overlayTiles = null;
      }
   }

   @Override
   public void interruptOthers(){
      super.interruptOthers();
      // Interruption is also forwarded to both painters.
      source.interruptOthers();
      if(overlaySource != null)
         overlaySource.interruptOthers();
   }

   @Override
   protected boolean hasActiveThreads(){
      return super.hasActiveThreads()
            || source.isSatisfied()
            || overlaySource != null && overlaySource.isSatisfied();
   }
}
