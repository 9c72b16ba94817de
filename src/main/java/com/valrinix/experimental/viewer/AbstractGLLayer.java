package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import javax.media.opengl.GL;
import javax.swing.event.ChangeListener;

public abstract class AbstractGLLayer extends AbstractFunctionWrapper
{
	public AbstractGLLayer(final SceneViewer sceneViewer)
	{
		this(sceneViewer, null);
	}

	/** A layer drawing the frames of the controller's model; it is active while the controller is loaded. */
	public AbstractGLLayer(final SceneViewer sceneViewer, final AbstractModelController controller)
	{
		super(sceneViewer);
		renderer = new ClipPlaneRenderer(sceneViewer, this);
		sceneContext = controller;
		layerModel = controller == null ? null : controller.model;
		layerData = layerModel;
		activation = controller == null ? null : controller.getGatherSource();
	}

	protected void initGL(final GL gl)
	{
		renderer.render(gl);
	}

	protected void disposeGL(final GL gl)
	{
		renderer.disableClipPlanes(gl);
	}

	/** Sources attached to the layer also invalidate it, so listeners of the layer hear of them. */
	@Override
	public void attachSources(final Observable2... sources)
	{
		super.attachSources(sources);
		invalidation.dependOn(sources);
	}

	public void addChangeListener(final ChangeListener listener)
	{
		invalidation.addChangeListener(listener);
	}

	public void removeChangeListener(final ChangeListener listener)
	{
		invalidation.removeChangeListener(listener);
	}

	public synchronized void update()
	{
		invalidation.update();
	}

	/** Whether computations of this layer are still running, so that it must be drawn again. */
	protected boolean needsRepaint()
	{
		return !isReady();
	}

	public boolean accepts(final AbstractFrame frame)
	{
		return frame.context == sceneContext;
	}

	public void render(final GL gl, final AbstractFrame frame)
	{
		if (activation == null || Boolean.TRUE.equals(activation.getValue()))
			drawQuad(gl, frame);
	}

	/** Draws this layer on the given frame. */
	public void drawQuad(final GL gl, final AbstractFrame frame)
	{
	}

	protected void drawQuadVertices(final GL gl, final AbstractFrame frame)
	{
		final float[][] corners = frame.getCoordinates();
		gl.glBegin(GL.GL_QUADS);
		try {
			for (int i = 0; i < corners.length; i++)
				gl.glVertex3fv(corners[i], 0);
		} finally {
			gl.glEnd();
		}
	}

	/** Draws the frame with texture coordinates that the given mapping gives for its corners. */
	protected void drawTexturedQuad(final GL gl, final AbstractFrame frame, final AxisSpec mapping)
	{
		final float[][] corners = frame.getCoordinates();
		final float[][] texCoords = frame.mapCorners(mapping);
		gl.glBegin(GL.GL_QUADS);
		try {
			for (int i = 0; i < corners.length; i++) {
				gl.glTexCoord2fv(texCoords[i], 0);
				gl.glVertex3fv(corners[i], 0);
			}
		} finally {
			gl.glEnd();
		}
	}

	protected final ClipPlaneRenderer renderer;

	/** The controller of the drawn model; null for layers made from the viewer alone. */
	protected final AbstractModelController sceneContext;

	protected final BaseViewer layerModel;
	/** layerModel, as the model layers name it. */
	protected final BaseViewer layerData;

	/** Whether the controller's lines are loaded. */
	protected final ValueWrapper activation;

	/** Changes whenever this layer must be drawn again. */
	protected final Thunk invalidation = changeNotifier;

	/** Redraws this layer when a layer it holds changes. */
	protected final ChangeListener repaintListener = changeListener;
}
