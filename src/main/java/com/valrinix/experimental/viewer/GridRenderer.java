/*
 * Draws a labelled reference grid in an OpenGL scene, sized from the camera's X and Y ranges.
 * initAxes turns those ranges into two tick series of about ten steps. It builds an inverse
 * transform that maps tick indices to world space. drawFrame applies that transform on top of the
 * scene's translated transform. It then draws one line per tick in index units and billboard
 * labels along the grid edges. The showAxes, colour, label size and decimal settings come from the
 * shared SceneViewer and are registered as sources. Changes to the translated transform are
 * relayed through stateListener.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.Series;
import com.valrinix.lib.math.ColumnVector;
import com.valrinix.util.ChangeNotifier;
import com.valrinix.util.Observable2;
import com.valrinix.util.Range2;
import com.valrinix.viz.AxisScale;

import fj.P2;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.swing.event.ChangeListener;

public class GridRenderer extends AbstractGLViewer {
	private Range2 xRange;
	private Range2 yRange;
	private Series xAxis;
	private Series yAxis;
	private AxisSpec transform;
	private final SceneViewer state;
	private ChangeListener stateListener = new ChangeRelayListener(this);
	/**
	 * Suffixes appended to axis labels: index 1 is used for X labels and index 0 for Y labels.
	 */
	private static String[] axisSuffixes = new String[] {
			fromXorChars(toXorChars("")),
			fromXorChars(toXorChars("")) };
	/**
	 * Homogeneous (x, y, 0, 1) vector holding half the tick count of each axis. For example, 11 X
	 * ticks and 7 Y ticks give (5.5, 3.5, 0, 1); it is passed to every label draw.
	 */
	private ColumnVector viewport;
	/** Tells the scene this layer must be drawn again. */
	private final ChangeNotifier layer = changeSource;

	public GridRenderer(SceneViewer scene3D) {
		this.state = scene3D;

		initAxes();
		scene3D.translatedTransform.addChangeListener(stateListener);
		attachSources(new Observable2[] { scene3D.showAxes, scene3D.darkColor,
				scene3D.labelSize, scene3D.decimals, scene3D.labelColor });
	}

	/**
	 * The camera position value must be a P2 whose two elements are Range2s, the X range first and
	 * the Y range second.
	 */
	private void initAxes() {
		this.xRange = (Range2) ((P2) state.cameraPosition.getValue())._1();
		this.yRange = (Range2) ((P2) state.cameraPosition.getValue())._2();
		xAxis = AxisScale
				.createTicks(ModelHolder.primary, 10, xRange);
		yAxis = AxisScale.createTicks(
				ModelHolder.secondary, 10, yRange);
		// Because the grid is drawn in tick-index units, this transform is what places index i at
		// its world coordinate.
		transform = TransformFactory2.createInverseTransform(xAxis,
				yAxis);
		this.viewport = new ColumnVector(new double[] {
				(double) xAxis.size() / 2d, (double) yAxis.size() / 2d, 0,
				1 });
	}

	public void drawFrame(GLAutoDrawable drawable) {
		// When the debug flag is set, each loop below stops after its first pass, so only one line
		// or label per loop is drawn.
		boolean singlePass = AbstractGLViewer.debug;
		if (!((Boolean) state.showAxes
				.getValue()))
			return;
		GL gl = drawable.getGL();
		gl.glMatrixMode(GL.GL_MODELVIEW);
		// The push is matched by the pop in the finally block, so the modelview matrix is restored
		// even if drawing throws.
		gl.glPushMatrix();
		try {
			// Composes the grid's index transform with the scene's current translated transform
			// before any vertex is issued.
			ViewerGLUtils.multiplyTransform(gl, transform
					.transformResult((AxisSpec) state.translatedTransform
							.getValue()));
			ViewerGLUtils.applyColorProperty(gl,
					state.darkColor);

			int yCount = yAxis.size();
			int xCount = xAxis.size();

			gl.glBegin(GL.GL_LINES);
			try {

				// Example with xCount 3 and yCount 4: vertical lines are drawn at x = 0, 1 and 2
				// from y 0 to 3, and horizontal lines at y = 0 to 3 from x 0 to 2.
				for (int i = 0; i < xCount; ++i) {
					gl.glVertex3f(i, 0, 0);
					gl.glVertex3f(i, yCount - 1, 0);

					if (singlePass) {
						break;
					}
				}

				for (int i = 0; i < yCount; ++i) {
					gl.glVertex3f(0, i, 0);
					gl.glVertex3f(xCount - 1, i, 0);

					if (singlePass) {
						break;
					}
				}
			} finally {
				gl.glEnd();
			}

			float textSize = ((Float) state.labelSize
					.getValue()).floatValue();
			int decimals = ((Integer) state.decimals
					.getValue()).intValue();

			ColumnVector cameraLocation = ViewerGLUtils.getCameraPosition();
			ViewerGLUtils.applyColorProperty(gl,
					state.labelColor);
			// draw labels for major axis at top and bottom
			for (int i = 0; i < xCount; ++i) {
				// Each X label is drawn twice, at grid row 0 and at the last row yCount - 1.
				String t = xAxis.labelAt(i) + axisSuffixes[1];
				// top
				ViewerGLUtils.drawBillboardText(gl, t, cameraLocation, textSize, i, 0, 0,
						viewport, glut, decimals);
				// bottom
				ViewerGLUtils.drawBillboardText(gl, t, cameraLocation, textSize, i, yCount - 1, 0,
						viewport, glut, decimals);

				if (singlePass) {
					break;
				}
			}
			// draw labels for axis at left and right
			for (int i = 1; i < yCount - 1; ++i) {
				// Y labels skip index 0 and the last index, because those rows already carry X
				// labels at the grid corners.
				String t = yAxis.labelAt(i) + axisSuffixes[0];

				ViewerGLUtils.drawBillboardText(gl, t, cameraLocation, textSize, 0, i, 0,
						viewport, glut, decimals);
				ViewerGLUtils.drawBillboardText(gl, t, cameraLocation, textSize, xCount - 1, i,
						0, viewport, glut, decimals);

				if (singlePass) {
					break;
				}
			}
		} finally {
			gl.glPopMatrix();
		}
	}

	/**
	 * Rebuilds ranges, ticks, transform and viewport from the current camera position; instances
	 * do not update these by themselves after construction.
	 */
	static void refreshAxes(GridRenderer _this) {
		_this.initAxes();
	}

	static ChangeNotifier getLayerOf(GridRenderer renderer) {
		return renderer.layer;
	} 

	private static char[] toXorChars(String string) {
		char[] xor = string.toCharArray();
		if (xor.length == 1) {
			xor[0] ^= 'A';
		}
		return xor;
	}

	private static String fromXorChars(final char[] chars) {
		for (int i = 0, len = chars.length; i < len; ++i) {
			char c = chars[i];
			int key = 0;
			switch (i % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 65;
				break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

}
