/*
 * Binds one horizon to a GL scene viewer but draws nothing itself, since drawFrame is empty. The
 * constructor takes the horizon's sampler from the viewer and routes changes to the title and to
 * the horizon's data through one listener, and changes to its state through another. Its mouse
 * handler is offered only while the horizon is interactive. The static accessors let the separate
 * listener and mouse classes built in the field initializers reach this view's fields, map world
 * points to view points, find the seismic source under a point, and request a redraw.
 */
package com.valrinix.experimental.viewer;


import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import javax.media.opengl.GLAutoDrawable;
import javax.swing.event.ChangeListener;

public class HorizonView extends AbstractGLViewer {

	private final com.valrinix.experimental.viewer.model.horizon.Horizon horizon;
	private final SceneViewer viewModel;
	private final HorizonSampler binding;
	private final com.valrinix.util.ObservableValue valueModel;
	/**
	 * titleKey is static, so it is set when the class loads, before any instance initializer reads
	 * it here.
	 */
	private final com.valrinix.util.ObservableValue titleModel = com.valrinix.util.ObservableValue.withName(titleKey);
	private final ChangeListener modelListener = new PointSelectionListener(this);
	private final ChangeListener horizonListener = new SyncChangeListener(this);
	private final MouseAdapter mouseHandler = new GridMouseListener(this);
	private static String titleKey = decode(toKeyChars(""));

	public HorizonView(SceneViewer viewModel, com.valrinix.experimental.viewer.model.horizon.Horizon horizon) {
		this.horizon = horizon;
		this.viewModel = viewModel;
		binding = viewModel.getSampler(horizon);
		// valueModel is the sampler's xRange. toViewPoint reads its current value as the axis on
		// each call, so a new axis value takes effect at the next conversion.
		valueModel = (com.valrinix.util.ObservableValue) binding.xRange;
		titleModel.addChangeListener(modelListener);
		horizon.dataProperty.addChangeListener(modelListener);
		horizon.stateProperty.addChangeListener(horizonListener);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public int getLayerOrder() {
		return 115;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void drawFrame(GLAutoDrawable drawable) {

	}

	/**
	 * @inheritDoc
	 */
	@Override
	public MouseListener getMouseListener() {
		// While the horizon is not interactive this returns null, so the view supplies no mouse
		// listener. The same handler serves both click and motion events.
		return horizon.isInteractive() ? mouseHandler : null;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public MouseMotionListener getMouseMotionListener() {
		return horizon.isInteractive() ? mouseHandler : null;
	}

	private Point2D.Double toViewPoint(com.valrinix.util.math.Point3D worldPoint) {
		com.valrinix.experimental.viewer.model.BaseViewer axis = (com.valrinix.experimental.viewer.model.BaseViewer) valueModel.getValue();
		// The x coordinate is the axis's position for the (x, y) map location and the y coordinate
		// is the world z, unchanged. For example, world point (100, 200, 1.5) becomes (locatePoint
		// of (100, 200), 1.5).
		return new Point2D.Double(axis.locatePoint(com.valrinix.experimental.PlanePoint.of(worldPoint.getX(), worldPoint.getY())), worldPoint.getZ());
	}

	/**
	 * Ignores z and asks the horizon for the source at the point's (x, y) map location.
	 */
	private com.valrinix.experimental.SeismicSource pickHorizonAt(com.valrinix.util.math.Point3D point) {
		double x = point.getX();
		double y = point.getY();
		com.valrinix.experimental.PlanePoint point2 = com.valrinix.experimental.PlanePoint.of(x, y);
		return horizon.sourceAt(point2);
	}

	static com.valrinix.util.ObservableValue titleModelOf(HorizonView view) {
		return view.titleModel;
	}

	static com.valrinix.experimental.viewer.model.horizon.Horizon horizonOf(HorizonView view) {
		return view.horizon;
	}

	static HorizonSampler bindingOf(HorizonView view) {
		return view.binding;
	}

	static SceneViewer viewModelOf(HorizonView view) {
		return view.viewModel;
	}

	static com.valrinix.util.ObservableValue valueModelOf(HorizonView view) {
		return view.valueModel;
	}

	static Point2D.Double viewPointOf(HorizonView view, com.valrinix.util.math.Point3D worldPoint) {
		return view.toViewPoint(worldPoint);
	}

	static ChangeListener modelListenerOf(HorizonView view) {
		return view.modelListener;
	}

	static void redraw(HorizonView view) {
		view.requestRedraw();
	}

	/** viewPointOf, as the mouse handler names it. */
	static Point2D.Double convertPoint(HorizonView view, com.valrinix.util.math.Point3D worldPoint) {
		return view.toViewPoint(worldPoint);
	}

	static com.valrinix.experimental.SeismicSource sourceAt(HorizonView view, com.valrinix.util.math.Point3D point) {
		return view.pickHorizonAt(point);
	}

	// Restores an encoded string constant
	private static char[] toKeyChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0xd;
		}
		return cs;
	}

	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 13;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

}
