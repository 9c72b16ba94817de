/*
 * Bounds drawing with OpenGL's six user clip planes to the box held by a location value derived
 * from the viewer's group model. The constructor derives the location holder from the model holder
 * with a mapper and registers both holders with the GL viewer through attachSources. render reads
 * both current values and hands them to renderClipped, which enables and places the planes.
 * disableClipPlanes turns the same six planes off, so calls to it pair with render around the
 * clipped drawing.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;

import javax.media.opengl.GL;

public class ClipPlaneRenderer {

	protected final SceneViewer context;
	protected final ValueWrapper modelHolder;
	protected final ValueWrapper locationHolder;
	
	public ClipPlaneRenderer(SceneViewer fe, AbstractGLViewer sc) {

		context = fe;
		modelHolder = context.groupValue;
		locationHolder = modelHolder.reduceWith(SeismicPositionModel.createMapper());

		sc.attachSources(new Observable2 [] {locationHolder, modelHolder} );
	}

	public void render(GL gl) {
		renderClipped(gl, (SeismicPositionModel)modelHolder.getValue(), (LocationBox)locationHolder.getValue());	
	}

	protected void renderClipped(GL gl, SeismicPositionModel model, LocationBox location) {

		// When either value is absent nothing is enabled or placed, and the planes keep their
		// earlier state.
		if(model == null || location == null) return;

		gl.glEnable (GL.GL_CLIP_PLANE0);
		gl.glEnable (GL.GL_CLIP_PLANE1);
		gl.glEnable (GL.GL_CLIP_PLANE2);
		gl.glEnable (GL.GL_CLIP_PLANE3);
		gl.glEnable (GL.GL_CLIP_PLANE4);
		gl.glEnable (GL.GL_CLIP_PLANE5);		

		if(model.isUnbound()) {

			// Each equation (a, b, c, d) keeps points where ax+by+cz+d >= 0. For example, a minX
			// mapped to world x 10 gives x - 10 >= 0 here, and plane 1 keeps x <= the mapped maxX.
			// X and y are converted to world coordinates, while z is used as given.
			gl.glClipPlane (GL.GL_CLIP_PLANE0, new double[] {1, 0, 0, -context.toWorldX(location.getMinX())}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE1, new double[] {-1, 0, 0, context.toWorldX(location.getMaxX())}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE2, new double[] {0, 1, 0, -context.toWorldY(location.getMinY())}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE3, new double[] {0, -1, 0, context.toWorldY(location.getMaxY())}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE4, new double[] {0, 0, 1, -location.getMinZ()}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE5, new double[] {0, 0, -1, location.getMaxZ()}, 0);

			// With ViewerFlags.active false, the world-space planes set above are final; otherwise
			// the section-space planes below replace them.
			if(!ViewerFlags.active) {
				return;
			}
		}

		gl.glMatrixMode(GL.GL_MODELVIEW);	

		// OpenGL transforms a clip plane by the inverse of the modelview matrix current at
		// glClipPlane. The section transform is therefore multiplied in first so the planes below
		// are given in section-local coordinates, and the pop in finally restores the modelview
		// even if a call throws.
		gl.glPushMatrix();

		try {	    

			ViewerGLUtils.multiplyTransform(gl, context.transformFor(model.getSectionModel()));

			gl.glClipPlane (GL.GL_CLIP_PLANE0, new double[] {1, 0, 0, -location.getMinX()}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE1, new double[] {-1, 0, 0, location.getMaxX()}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE2, new double[] {0, 1, 0, -location.getMinY()}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE3, new double[] {0, -1, 0, location.getMaxY()}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE4, new double[] {0, 0, 1, -location.getMinZ()}, 0);

			gl.glClipPlane (GL.GL_CLIP_PLANE5, new double[] {0, 0, -1, location.getMaxZ()}, 0);

		} finally {
			gl.glPopMatrix();	
		}

	}	

    public void disableClipPlanes(GL gl) {
        
        gl.glDisable (GL.GL_CLIP_PLANE0);
        gl.glDisable (GL.GL_CLIP_PLANE1);
        gl.glDisable (GL.GL_CLIP_PLANE2);
        gl.glDisable (GL.GL_CLIP_PLANE3);
        gl.glDisable (GL.GL_CLIP_PLANE4);
        gl.glDisable (GL.GL_CLIP_PLANE5);
        
    }	
	
}
