/*
 * Draws a mesh surface from OpenGL vertex buffer objects. A cached thunk derives the MeshBuffers
 * from the process main stage and the input value through a SampleEvaluator. A second thunk, gated
 * by the selected value, wraps the first, and drawFrame uploads the mesh from it. When the dirty
 * flag is set, drawFrame deletes the three buffers, and the next frame that finds a ready mesh
 * uploads it again. Static accessors let same-package helpers read the model, remap a mesh between
 * seismic units, set the dirty flag and trigger a refresh.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.MeshBuffers;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.DenoiseProcessGroup;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.data.Option;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.swing.event.ChangeListener;

public class SurfaceGLRenderer extends AbstractGLViewer
{
	private final SceneViewer viewer;
	private final SeismicViewerModel model;

	private final DenoiseProcessGroup process;

	private final ConfigModel config;

	private final ValueWrapper selectedValue;

	private final ValueWrapper extraValue;

	private final ValueSource labelValue;

	private final Thunk optionsThunk;

	private final Thunk readyThunk;

	/**
	 * Set through setPending. When true, the next drawFrame deletes all three buffers so they are
	 * rebuilt from the current mesh.
	 */
	private boolean dirty;

	/**
	 * GL buffer names, with -1 meaning not uploaded. Only vertexBuffer is tested before uploading,
	 * so all three are created and deleted together.
	 */
	private int vertexBuffer = -1;
	private int normalBuffer = -1;
	private int indexBuffer = -1;
	private int indexCount;

	private ChangeListener changeListener = new RefreshChangeListener(this);

	public static boolean debugMode = false;

	public SurfaceGLRenderer(SceneViewer viewer, DenoiseProcessGroup process,
		ValueWrapper inputValue, ValueWrapper selectedValue, ValueWrapper extraValue,
		ValueSource labelValue)
	{
		this.config = new ConfigModel();
		this.viewer = viewer;
		this.model = viewer.getModel2();
		this.process = process;
		this.selectedValue = selectedValue;
		this.extraValue = extraValue;
		this.labelValue = labelValue;
		// Registers the process's sourceChange as a source for this renderer's change support.
		this.changeSupport.addListener(new ChangeSource[] { process.sourceChange });
		this.optionsThunk = Thunk.cachedOptions().defaults().derive(
			process.mainStage, inputValue, new SampleEvaluator(this,viewer));
		this.readyThunk = Thunk.threadedOptions().gated(optionsThunk, selectedValue);
		// The display mode is added as an extra dependency of the mesh thunk.
		optionsThunk.addDependencies(new ChangeSource[] { model.displayMode });
		readyThunk.addChangeListener(changeListener);
		attachSources(new Observable2[] { viewer.selection, extraValue });
		if (debugMode)
		{
			Memento.counter ++;
		}
	}

	/** Tells if this mesh is ready for drawing. */
	@Override
	protected boolean isReadyToDraw()
	{
		// A degenerate process counts as ready regardless of the base class check.
		return super.isReadyToDraw() || process.isDegenerate();
	}

	@Override
	public void init(GLAutoDrawable dra)
	{
		// A newly created GL context keeps no buffer names from an earlier one, so the ids are
		// forgotten here rather than deleted.
		config.reset();
		vertexBuffer = -1;
		normalBuffer = -1;
		indexBuffer = -1;
	}

	@Override
	public void drawFrame(GLAutoDrawable dra)
	{
		GL gl = dra.getGL();

		if (dirty)
		{
			dirty = false;
			// deleteBuffer returns -1, so each id is reset and the upload block below runs again.
			vertexBuffer = deleteBuffer(gl,vertexBuffer);
			normalBuffer = deleteBuffer(gl,normalBuffer);
			indexBuffer = deleteBuffer(gl, indexBuffer);
		}

		// When the selected value is false, nothing is drawn, although any pending buffer deletion
		// above has already happened.
		boolean visible = (Boolean) selectedValue.getValue();

		// Skip drawing while the mesh is hidden.
		if (!visible)
		{
			return;
		}

		// Create GPU buffers as needed.
		if (vertexBuffer == -1)
		{
			// An empty option means there is no mesh yet. This frame draws nothing, and because
			// vertexBuffer stays -1 the upload is retried on the next frame.
			Option option = readyThunk.tryGetValue();
			if (option.isNone())
			{
				return;
			}

			MeshBuffers mesh = (MeshBuffers) option.some();
			if (mesh == null) return;

			vertexBuffer = ViewerGLUtils.uploadFloatVertexBuffer(gl, mesh.getVertices());
			normalBuffer = ViewerGLUtils.uploadFloatVertexBuffer(gl, mesh.getNormals());
			// The index count comes from the buffer's limit; for example, 300 indices draw 100
			// triangles.
			indexCount = mesh.getIndices().limit();
			indexBuffer = ViewerGLUtils.uploadIndexBuffer(gl, mesh.getIndices());
		}

		// An empty mesh keeps its buffers but draws nothing.
		if (indexCount == 0) return;

		// A selected surface is drawn as a wireframe, otherwise it is filled.
		boolean selected = ((Boolean) viewer.selection.getValue()).booleanValue();
		gl.glPolygonMode(GL.GL_FRONT_AND_BACK, selected ? GL.GL_LINE : GL.GL_FILL);

		// Apply the colour property.
		ViewerGLUtils.applyColorPropertyOpaque(gl, extraValue);

		try
		{
			// Specular strength is set to 0.3 on every frame, before the configuration is applied.
			config.specular.setValue(Float.valueOf(0.3f));

			// Apply per-mesh configuration.
			config.apply(gl);

			// Render using the primary color.
			config.applyColor(gl);

			// enable back-face culling
			gl.glEnable(GL.GL_CULL_FACE);

			// A negative depth scale mirrors the scene, which reverses the on-screen winding of
			// triangles. The front face is therefore switched to clockwise so that culling removes
			// the intended side.
			boolean transformReflectedVolume = ViewerGLUtils.getCurrentView().getDepthScale() < 0.0;
			if (transformReflectedVolume)
			{
				gl.glFrontFace(GL.GL_CW);
				if (debugMode)
				{
					gl.glFrontFace(GL.GL_CCW);
				}
			}
			else
			{
				gl.glFrontFace(GL.GL_CCW);
			}

			gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL.GL_NORMAL_ARRAY);

			gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vertexBuffer);
			// Three floats per vertex, tightly packed, read from offset 0 of the bound buffer.
			gl.glVertexPointer(3, GL.GL_FLOAT, 0, 0L);

			gl.glBindBuffer(GL.GL_ARRAY_BUFFER, normalBuffer);
			gl.glNormalPointer(GL.GL_FLOAT, 0, 0L);

			gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
			// Indices are unsigned ints, and every three consecutive indices form one triangle.
			gl.glDrawElements(GL.GL_TRIANGLES, indexCount, GL.GL_UNSIGNED_INT, 0L);

			// Unbinding resets the buffer bindings to zero, so later client-array drawing does not
			// read from these buffers.
			gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
			gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
		finally
		{
			// The finally block restores the front face, culling, client arrays and config state
			// even if drawing throws. The next layer therefore starts from these defaults.
			gl.glFrontFace(GL.GL_CCW);

			gl.glDisable(GL.GL_CULL_FACE);

			gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL.GL_NORMAL_ARRAY);

			config.restore(gl);
		}
	}

	/**
	 * Deletes the buffer if one exists and always returns -1, so a caller can reset its field in
	 * one assignment.
	 */
	private int deleteBuffer(GL gl, int buffer)
	{
		if (buffer != -1)
		{
			gl.glDeleteBuffers(1, new int[]{buffer}, 0);
		}

		return -1;
	}

	/**
	 * Converts a mesh between seismic units using the model's velocity pair. Equal units return
	 * the same mesh, and a missing transform yields null.
	 */
	private MeshBuffers remapMesh(MeshBuffers mesh, SeismicUnit from,
		SeismicUnit to, AxisSpec depthScale)
	{
		if (from.equals(to))
		{
			return mesh;
		}
		VelocityPair velocityPair = (VelocityPair) model.velocityPair.getValue();
		SeismicTransform timeTransform = velocityPair.getTransform(from, to);

		if (timeTransform == null)
		{
			return null;
		}

		return mesh.transform(timeTransform.forAxis(depthScale).toMeshTransform());
	}

	@Override
	public String toString()
	{
		return describe();
	}

	/**
	 * The label source supplies the text, so toString reflects its current value.
	 */
	public String describe()
	{
		return (String) labelValue.getValue();
	}

	@Override
	public int getLayerOrder()
	{
		return 80;
	}

	/**
	 * These static accessors give same-package helpers access to private state and methods.
	 */
	static SeismicViewerModel getSeismicModel(SurfaceGLRenderer renderer)
	{
		return renderer.model;
	}

	static MeshBuffers buildSurface(SurfaceGLRenderer renderer, MeshBuffers mesh, SeismicUnit from,
		SeismicUnit to, AxisSpec depthScale)
	{
		return renderer.remapMesh(mesh, from, to, depthScale);
	}

	static void setPending(SurfaceGLRenderer renderer, boolean pending)
	{
		renderer.dirty = pending;
	}

	static void refresh(SurfaceGLRenderer renderer)
	{
		renderer.refresh();
	}
}
