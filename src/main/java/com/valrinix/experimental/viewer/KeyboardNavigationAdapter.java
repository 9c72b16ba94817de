/*
 * Turns key presses into camera moves on a SceneViewer and into commands on a ProductRunner built
 * from the viewer's second model; releases do nothing. Bracket keys zoom, or pan along depth while
 * the primary button is down. H and F1 to F3 rotate, F4 to F7 collect, pause, refresh or stop
 * products, and M is consumed with no action. The static accessors expose the viewer, pan step and
 * zoom to other classes in the package.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import com.valrinix.experimental.viewer.model.ProductRunner;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.ui.InputEvents;

public class KeyboardNavigationAdapter extends KeyAdapter {

	private static final float zoomOutFactor = 0.95f;
	/**
	 * The reciprocal makes one step in undo one step out: 0.95 times 1/0.95 gives 1.
	 */
	private static final float zoomInFactor = 1 / zoomOutFactor;

	private static final float moveStep = 0.005f;
	private static final float rotateStep = 0.01f;


	private final SceneViewer viewer;

	final ViewerMouseListener keyState;

	private final ProductRunner navigator;

	public KeyboardNavigationAdapter(final SceneViewer _viewer) {
		this.viewer = _viewer;

		keyState = new ViewerMouseListener(this);
		navigator = new ProductRunner(_viewer.getModel2());
	}

	private final float scaleStep() {
		// The pan step grows with zoom: at zoom 2 a step is 0.01.
		return moveStep * viewer.getZoom();
	}

	private void zoomOut(final int _count) {
		// Zooms by the factor raised to count: three steps out is 0.95^3, about 0.857.
		viewer.zoom(MathUtil.pow(zoomOutFactor, _count));
	}

	private void zoomIn(final int _count) {
		viewer.zoom(MathUtil.pow(zoomInFactor, _count));
	}

	@Override
	public void keyPressed(final KeyEvent _e) {
		handleKeyEvent(_e, true);
	}

	@Override
	public void keyReleased(final KeyEvent _e) {
	}

	private void handleKeyEvent(final KeyEvent _event, boolean _press) {
		boolean handled = true;
		final boolean primaryDown = InputEvents.isPrimaryButtonDown(_event);

		switch (_event.getKeyCode()) {
			// Z axis
			case KeyEvent.VK_OPEN_BRACKET:
				if (primaryDown) {
					// A depth pan uses ten scale steps, which is 0.05 at zoom 1.
					viewer.pan(0, 0, -1 * scaleStep() * 10);
					break;
				} else {
					zoomIn(1);
				}
				break;
			case KeyEvent.VK_CLOSE_BRACKET:
				if (primaryDown) {
					viewer.pan(0, 0, 1 * scaleStep() * 10);
					break;
				} else {
					zoomOut(1);
				}
				break;

			case KeyEvent.VK_H:
				viewer.rotate(-rotateStep, 0);
				break;
			case KeyEvent.VK_M:
				break;
			case KeyEvent.VK_F1:
				viewer.rotate(rotateStep, 0);
				break;
			case KeyEvent.VK_F2:
				viewer.rotate(0, rotateStep);
				break;
			case KeyEvent.VK_F3:
				viewer.rotate(0, -rotateStep);
				break;

			case KeyEvent.VK_F4:
				navigator.collectProducts();
				break;
			case KeyEvent.VK_F5:
				navigator.pauseAll();
				break;
			case KeyEvent.VK_F6:
				navigator.refreshAll();
				break;
			case KeyEvent.VK_F7:
				navigator.stopAll();
				break;

			default:
				// Unhandled keys stay unconsumed, so other listeners still see them.
				handled = false;
				break;
		}
		if (handled) {
			_event.consume();
		}
	}

	static SceneViewer getViewer(final KeyboardNavigationAdapter _adapter) {
		return _adapter.viewer;
	}

	static float getScaleStep(final KeyboardNavigationAdapter _adapter) {
		return _adapter.scaleStep();
	}

	static void zoomOutOf(final KeyboardNavigationAdapter _adapter, final int _count) {
		_adapter.zoomOut(_count);
	}

	static void zoomInOf(final KeyboardNavigationAdapter _adapter, final int _count) {
		_adapter.zoomIn(_count);
	}
}
