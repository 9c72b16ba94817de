/*
 * Draws a green 3D crosshair in OpenGL at the currently picked seismic location. The renderer
 * reads the pick and display flag from the viewer model and converts the pick's surface point to
 * world coordinates through the scene viewer. It then draws one vertical line plus two small
 * crosses, one at depth 0 and one at the pick origin's minimum value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/**
 * draws a crosshair at the picked location.
 */
public class CrosshairRenderer extends AbstractGLViewer {
	private ValueWrapper pickProperty;
	private SeismicViewerModel context;
	private final SceneViewer state;

	public CrosshairRenderer(SceneViewer state) {
		this.state = state;
		context = state.getModel2();
		// Derived value that yields the current pick; it is built from the model's flag and
		// fallback properties.
		pickProperty = Thunk.andThen(Thunk.writeStringBinding(context.flag), context.fallback);
		this.attachSources(new Observable2[] {pickProperty,context.flag});
		if (Memento.counter != 0) {
			ViewerFlags.count++;
		}
	}

	public void drawFrame(GLAutoDrawable drawable) {
		// The model flag switches the crosshair on or off; when it is false, nothing is drawn.
		if (!(Boolean) context.flag.getValue())
			return;
		SeismicSource pick = (SeismicSource) pickProperty.getValue();
		// A pick is drawn only when it exists, hasData() is true and isEmpty() is true; in every
		// other case the method returns.
		if (pick == null || !pick.hasData() || !pick.isEmpty())
			return;
		PlanePoint worldLocation = pick.getStyle().getSurface();
		float z = pick.getOrigin()
				.getMinValue();
		GL gl = drawable.getGL();
		float xOff = state.toWorldX(worldLocation.getX());
		float yOff = state.toWorldY(worldLocation.getY());
		// The line style thickness sets the height of the vertical line. A thickness of 0 falls
		// back to 5000 units.
		float length = context.getLineStyle().getThickness();
		if (length == 0) {
			length = 5000;
		}
		// Half the length of each tick arm. Each cross therefore spans 2 * tickSize along both X
		// and Y.
		float tickSize = state.toScreenX(25.0F);
		gl.glColor3f(0.0F, 1.0F, 0.0F);
		gl.glBegin(GL.GL_LINES);
		// glEnd sits in a finally block so that glBegin is always closed, even if a vertex call
		// throws.
		try {
			gl.glVertex3d(xOff, yOff, 0);
			gl.glVertex3d(xOff, yOff, length);

			gl.glVertex3d(xOff - tickSize, yOff, 0);
			gl.glVertex3d(xOff + tickSize, yOff, 0);
			gl.glVertex3d(xOff, yOff - tickSize, 0);
			gl.glVertex3d(xOff, yOff + tickSize, 0);


			// The second cross lies at z, the minimum value of the pick origin, which marks the
			// pick's depth on the vertical line.
			gl.glVertex3d(xOff - tickSize, yOff, z);
			gl.glVertex3d(xOff + tickSize, yOff, z);
			gl.glVertex3d(xOff, yOff - tickSize, z);
			gl.glVertex3d(xOff, yOff + tickSize, z);
		} finally {
			gl.glEnd();
		}
	}
}
