/*
 * Renders a volume product as a tiled raster overlay and supplies the mouse and wheel handlers for
 * it. The layer to paint is null at first and is set through assignLayer. A selection change
 * listener and the slice kind, position and item visibility sources are registered so that changes
 * lead to a redraw. Painting is wrapped in the base notifier's beginPaint and endPaint, with an
 * interruption check, so that refresh can cancel work in progress.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.AbstractBoundsNotifier;
import com.valrinix.viz.RectangleListener;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * renders a {@link VolumeProduct}.
 */
public class VolumeLayer extends AbstractBoundsNotifier implements
		OverlayRenderer2, InteractionHandler2 {
	/**
	 * Set from the constructor's second argument (state), not from its first.
	 */
	private final ViewModelBase dataSet;
	private OverlayRenderer2 layer = null;
	private final ChangeListener resizeListener;
	/**
	 * One adapter serves as both the mouse listener and the mouse motion listener.
	 */
	private final MouseInputAdapter mouseHandler = new MouseHandler2(this);
	private final MouseWheelListener wheelHandler = new ZoomOnWheelListener(this);

	public VolumeLayer(SeismicViewerModel dataSet,
			ViewModelBase state, final ValueWrapper sliceKind,
			ValueWrapper currentPosition) {
		
		this.dataSet = state;
		// The listener is given the slice kind and the current position, and it is attached to the
		// slice kind below.
		this.resizeListener = new SelectionChangeListener(this,
				sliceKind, currentPosition);
		sliceKind.addChangeListener(resizeListener);
		this.attachSources(new Observable2[] { sliceKind });
		this.attachSources(new Observable2[] { currentPosition });
	}

	protected OverlayRenderer2 createVolumeLayer(VolumeProduct item,
			final ValueWrapper sliceKind) {
		// The filler reads amplitudes for the given item and slice kind and feeds the tiled view
		// built below.
		AmplitudeRasterFiller textureProvider = new AmplitudeRasterFiller(item,
				item.getState(), dataSet, sliceKind);
		// The item's visibility is added as a source, so toggling it triggers a redraw.
		attachSources(new Observable2[] { item.visible });
		return new TiledRasterView(textureProvider, null, dataSet, 128, 512);
	}

	/** Drops what is being drawn for this layer and starts it again. */
	void refresh() {
		cancelAndReset();
	}

	public void paint(Graphics2D g, Rectangle bounds) {
		// Until assignLayer has been called there is nothing to paint.
		if (this.layer == null)
			return;
		beginPaint();
		try {
			// Called after beginPaint, so a paint cancelled by refresh stops here before any
			// drawing starts.
			checkInterrupted();
			// The layer draws on a copy, so any transform, clip or colour it sets does not leak
			// into the caller's Graphics2D.
			Graphics2D copy = (Graphics2D) g.create();
			try {
				this.layer.paint(copy, bounds);
			} finally {
				copy.dispose();
			}
		} finally {
			// endPaint always runs, even when the check above or the layer itself throws.
			endPaint();
		}
	}

	/**
	 * Keyboard input is not handled, and the left and right properties are likewise null.
	 */
	public KeyListener getKeyListener() {
		return null;
	}

	public MouseListener getMouseListener() {
		return mouseHandler;
	}

	public MouseMotionListener getMouseMotionListener() {
		return mouseHandler;
	}

	public MouseWheelListener getMouseWheelListener() {
		return wheelHandler;
	}

	public ValueWrapper getLeftProperty() {
		return null;
	}

	public ValueWrapper getRightProperty() {
		return null;
	}

	static ViewModelBase getDataSetOf(VolumeLayer volumeLayer) {
		return volumeLayer.dataSet;
	}

	/**
	 * Returns the item just stored, so callers can assign and use it in one expression.
	 */
	static OverlayRenderer2 assignLayer(VolumeLayer volumeLayer, OverlayRenderer2 item) {
		return volumeLayer.layer = item;
	}

	static RectangleListener getCanvasOf(VolumeLayer volumeLayer) {
		return volumeLayer.boundsListener;
	}

	static OverlayRenderer2 getLayerOf(VolumeLayer volumeLayer) {
		return volumeLayer.layer;
	} 

}
