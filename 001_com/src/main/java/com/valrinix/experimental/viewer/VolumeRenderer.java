package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;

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

	protected VolumeRenderer(SceneViewer viewer, AbstractModelController controller, VolumeProduct product) {
		super(viewer);
		model = controller.getModel();
		overlay = controller;
		viewState = controller;
		volume = product;
		state = holders = limitSetting = new VolumeRenderState(viewer);
		sampleSource = new DelegatingProperty(this, new ChangeSource[] { model.changes, controller.getFilter(),
				product.visible, state.sliceIndex, state.maxSizeHolder, state.positionModel, state.seismicUnitHolder });
		sampleSource.addChangeListener(new RendererRefreshListener(this));
	}

	/** What is drawn, built from the product and the settings. */
	protected abstract SampleProvider createSample();

	protected SampleResult toSample(DataVolume sample) {
		return sample == null ? SampleResult.EMPTY : new SampleResult(sample);
	}

	static BaseViewer getModel(VolumeRenderer renderer) {
		return renderer.model;
	}

	@Override
	public void drawFrame(GLAutoDrawable drawable) {
	}
}
