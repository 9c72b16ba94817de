package com.valrinix.experimental.viewer;

import com.valrinix.experimental.TransformFactory;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;

import fj.data.Option;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/**
 * A layer of the 3-D view that draws one volume product: {@link #sampleSource} builds what is
 * drawn ({@link #createSample}) again when the controller's lines, the viewer model, the product
 * or the settings change, and the layer is refreshed then.
 */
public abstract class VolumeRenderer extends AbstractGLLayer {

	protected final BaseViewer model;
	/** The controller whose lines are drawn, as the subclasses read it. */
	protected final AbstractModelController overlay;
	protected final ViewState2 viewState;
	protected final VolumeProduct volume;
	/** The settings; the subclasses read them under these three names. */
	protected final VolumeRenderState state, holders, limitSetting;
	protected final DelegatingProperty sampleSource;
	/** The image drawn: what {@link #sampleSource} built, packed to the product's colour range. */
	protected final HorizonLoadTask renderSource;
	/** When the image being built was started; 0 while none is built. */
	private final AtomicLong lastUpdateTime = new AtomicLong();
	private final ReentrantLock renderLock = new ReentrantLock();
	private final GlTextureUnit texture = GlTextureUnitFactory.create(0, new VolumeUploadFunction(this));
	private volatile TileTextureData image;

	protected VolumeRenderer(SceneViewer viewer, AbstractModelController controller, VolumeProduct product) {
		super(viewer, controller);
		model = controller.getModel();
		overlay = controller;
		viewState = controller;
		volume = product;
		// One settings object under three names.
		state = holders = limitSetting = new VolumeRenderState(viewer);
		// A change of any of these sources rebuilds the sample.
		sampleSource = new DelegatingProperty(this, new ChangeSource[] { model.changes, controller.getFilter(),
				product.visible, state.sliceIndex, state.maxSizeHolder, state.positionModel, state.seismicUnitHolder });
		sampleSource.addChangeListener(new RendererRefreshListener(this));
		// A colour range change repacks the image without building the sample again.
		renderSource = new HorizonLoadTask(this, new ChangeSource[] { sampleSource, product.colourHolder }, viewer);
		attachSources(renderSource);
	}

	/** What is drawn, built from the product and the settings. */
	protected abstract SampleProvider createSample();

	protected SampleResult toSample(DataVolume sample) {
		// A null sample gives the shared empty result.
		return sample == null ? SampleResult.EMPTY : new SampleResult(sample);
	}

	static BaseViewer getModel(VolumeRenderer renderer) {
		return renderer.model;
	}

	/** One image is built at a time. */
	void beginRender() {
		// Each lock must be matched by endRender on the same thread; ReentrantLock.unlock throws
		// IllegalMonitorStateException otherwise.
		renderLock.lock();
	}

	void endRender() {
		renderLock.unlock();
	}

	static AtomicLong getLastUpdateTime(VolumeRenderer renderer) {
		return renderer.lastUpdateTime;
	}

	/** The range of values the colours span. */
	static ValueWrapper getRangeHolder(VolumeRenderer renderer) {
		return renderer.volume.colourHolder;
	}

	/** Packs the built sample to the colour range, with the mapping from the frame's coordinates to sample indices. */
	static TileTextureData renderSlice(VolumeRenderer renderer) {
		Object built = renderer.sampleSource.getValue();
		Range2 range = (Range2) getRangeHolder(renderer).getValue();
		DataVolume sample = null;
		AxisSpec space = null;
		if (built instanceof VolumeSampleResult) {
			sample = ((VolumeSampleResult) built).sample;
			// Only a VolumeSampleResult brings its own mapping; otherwise the mapping is made from
			// the sample.
			space = ((VolumeSampleResult) built).space;
		} else if (built instanceof SampleResult) {
			sample = ((SampleResult) built).sample;
		}
		// Without a sample or a colour range, the empty image is drawn.
		if (sample == null || range == null)
			return TileTextureData.EMPTY;
		return TileTextureData.create(sample, range, space != null ? space : TransformFactory.createSampleTransform(sample));
	}

	static Boolean uploadTextureFor(VolumeRenderer renderer, GL gl, ByteBuffer buffer) {
		TileTextureData shown = renderer.image;
		// An upload for a buffer that is no longer the shown image's is refused and reports false.
		if (shown == null || shown.data != buffer)
			return false;
		// The edges are clamped so the border texels do not wrap to the opposite side; the
		// filtering is linear.
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		// The image is one float channel, stored as 16-bit luminance.
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_LUMINANCE16, shown.width, shown.height, 0,
				GL.GL_LUMINANCE, GL.GL_FLOAT, buffer);
		return true;
	}

	/** A new GL context holds none of the old texture. */
	@Override
	public void init(GLAutoDrawable drawable) {
		texture.reset();
		// The image is cleared, so the next drawQuad sets the buffer again in the new context.
		image = null;
	}

	@Override
	public void drawFrame(GLAutoDrawable drawable) {
	}

	/** Draws the latest image on the frame; the texture matrix takes sample indices to texel centres. */
	@Override
	public void drawQuad(GL gl, AbstractFrame frame) {
		Option next = renderSource.evaluateAsync();
		// While no new image is ready, the previous one stays on screen.
		if (next.isSome() && next.some() != image) {
			image = (TileTextureData) next.some();
			texture.setBuffer(image.data);
		}
		TileTextureData shown = image;
		if (shown == null || shown.data == null || !texture.bind(gl))
			return;
		gl.glMatrixMode(GL.GL_TEXTURE);
		gl.glPushMatrix();
		try {
			gl.glLoadIdentity();
			// GL applies the translate first: index i maps to (i + 0.5) / width. With width 256,
			// index 0 gives 0.5/256 and index 255 gives 255.5/256.
			gl.glScalef(1f / shown.width, 1f / shown.height, 1f);
			gl.glTranslatef(0.5f, 0.5f, 0f);
			// The modelview matrix must be current again before the quad is drawn.
			gl.glMatrixMode(GL.GL_MODELVIEW);
			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
			drawTexturedQuad(gl, frame, (AxisSpec) shown.palette);
		} finally {
			// The texture matrix is always popped and the modelview restored, even if drawing
			// throws.
			texture.unbind(gl);
			gl.glMatrixMode(GL.GL_TEXTURE);
			gl.glPopMatrix();
			gl.glMatrixMode(GL.GL_MODELVIEW);
		}
	}
}
