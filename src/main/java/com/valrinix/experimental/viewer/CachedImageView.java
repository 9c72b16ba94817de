package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.viz.AbstractBoundsNotifier;
import com.valrinix.viz.RectangleListener;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.swing.Timer;
import javax.swing.event.ChangeListener;

/**
 * The data layers of a section or map view (volume images, horizons, drag handles, watermark)
 * painted together into one image of the view's size, cached in tiles ({@link TileCachingImage}),
 * so that the overlays above repaint without repainting the data.
 * <p>
 * When the view model changes a new image is started and its visible part is filled in the
 * background ({@link DataLoadTask}); meanwhile the previous image stays on screen, until a timer
 * ({@link ActionListenerAdapter}) drops it.
 */
public class CachedImageView extends AbstractBoundsNotifier implements OverlayRenderer2, RectangleListener {

    static final Logger LOG = Logger.getLogger(CachedImageView.class.getName());

    private static final int TILE_SIZE = 256;
    private static final int PREVIOUS_IMAGE_DELAY = 500;
    /**
     * A single worker runs background fills one at a time, in the order they were started.
     */
    private static final ExecutorService loader = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, CachedImageView.class.getSimpleName());
        // The daemon thread does not keep the JVM alive once the application's other threads end.
        thread.setDaemon(true);
        return thread;
    });

    private final ViewModelBase model;
    private final CompositeRenderer layers = new CompositeRenderer();
    private final RasterPainter painter = new RasterPaintLayer(layers);
    private final ChangeListener changeListener = new ChangeRefreshListener2(this);
    private final Timer previousImageTimer = new Timer(PREVIOUS_IMAGE_DELAY, new ActionListenerAdapter(this));

    /**
     * volatile, so that a write on one thread is seen by the next read on another. Painting and
     * background filling touch these from different threads.
     */
    private volatile TileCachingImage currentImage;
    private volatile TileCachingImage previousImage;
    private Rectangle visibleBounds;

    public CachedImageView(ViewModelBase model) {
        this.model = model;
        // One-shot: each restart drops the previous image once, after 500 ms.
        previousImageTimer.setRepeats(false);
        layers.addNode(this);
        model.addListener(changeListener);
    }

    /** Adds a layer painted into the image above the present ones. */
    public void addLayer(OverlayRenderer2 layer) {
        layers.addLayer(layer);
        resetCache(this);
    }

    /** Repaints the wheel-zoomed view (see {@link ZoomWheelListener}). */
    public void refreshImage() {
        refreshCurrentImage(this);
    }

    @Override
    public void paint(Graphics2D g, Rectangle clip) {
        // The clip is remembered so that the next refresh fills only the part of the new image
        // that is on screen.
        visibleBounds = clip;
        // While a previous image is held it is shown instead of the current one, which may still
        // be filling.
        TileCachingImage shown = previousImage;
        if (shown == null) {
            shown = currentImage;
            if (shown == null) {
                // The image is created lazily on first paint. createImage returns null for an
                // empty view, and then nothing is drawn.
                shown = currentImage = createImage();
            }
        }
        if (shown != null) {
            g.drawRenderedImage(shown, new AffineTransform());
        }
    }

    /** A layer changed within {@code bounds} (all of the image when null): its tiles there are painted anew. */
    @Override
    public void onRectangleChanged(Rectangle bounds) {
        TileCachingImage image = currentImage;
        if (image != null) {
            // null bounds repaint the whole image.
            image.onRectangleChanged(bounds);
        }
        zoomTo(bounds);
    }

    @Override
    public void dispose() {
        model.removeChangeListener(changeListener);
        previousImageTimer.stop();
        // Only the current image is cancelled. A previous image still held is only released by the
        // timer.
        TileCachingImage image = currentImage;
        if (image != null) {
            image.cancel();
        }
        layers.dispose();
    }

    private TileCachingImage createImage() {
        Dimension size = model.getViewDimension();
        // A zero or negative view size gives no image at all.
        if (size.width <= 0 || size.height <= 0) {
            return null;
        }
        // The image is cached in 256-pixel tiles, so a 1000 by 600 view spans 4 by 3 tiles.
        return new TileCachingImage(size.width, size.height, TILE_SIZE, TILE_SIZE, painter);
    }

    static ViewModelBase getModel(CachedImageView view) {
        return view.model;
    }

    static TileCachingImage getCurrentImage(CachedImageView view) {
        return view.currentImage;
    }

    static TileCachingImage getPreviousImage(CachedImageView view) {
        return view.previousImage;
    }

    static void setPreviousImage(CachedImageView view, TileCachingImage image) {
        view.previousImage = image;
    }

    /** Drops the tiles painted so far, so that the image is painted anew. */
    static void resetCache(CachedImageView view) {
        // null stands for all of the image. This also calls zoomTo(null).
        view.onRectangleChanged(null);
    }

    /**
     * Starts a new image for the changed view: the present one stays shown while the new one's visible
     * part is filled in the background.
     */
    static void refreshCurrentImage(CachedImageView view) {
        TileCachingImage old = view.currentImage;
        TileCachingImage image = view.createImage();
        if (old != null) {
            // The old image's fill is cancelled, since its result is no longer wanted.
            old.cancel();
            // Kept only if no previous image is held. During a burst of changes, the image from
            // before the burst stays on screen.
            if (view.previousImage == null) {
                view.previousImage = old;
            }
        }
        view.currentImage = image;
        if (image != null) {
            // Only the part of the new image that is on screen is filled. Before the first paint
            // that is the whole image.
            Rectangle bounds = view.visibleBounds == null ? image.getBounds() : view.visibleBounds.intersection(image.getBounds());
            loader.execute(new DataLoadTask(view, image, bounds));
        }
        // Restarted on every refresh, so the previous image is dropped 500 ms after the last
        // change.
        view.previousImageTimer.restart();
        view.zoomTo(null);
    }
}
