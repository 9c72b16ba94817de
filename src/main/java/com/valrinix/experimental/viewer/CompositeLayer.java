package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/**
 * Composite layer aggregating multiple child layers.
 * 	<p>
 * 	All child layers are initialised and drawn through the composite layer,
 *  and their interaction state contributes to whether the composite needs repainting.
 * 	</p>
 */
public class CompositeLayer extends AbstractGLLayer
{	
	/**
	 * Creates a composite layer from the provided controller.
	 * 	<p>
	 * 	The method constructs the appropriate set of child layers based on the type of
	 *  the controller instance and binds an interaction property over the child layers.
	 * 	</p>
	 * 
	 * @param controller
	 *     the abstract model controller that provides the data source and context
	 *  for layer rendering (must not be null)
	 * @see ModelLayerRenderer#ModelLayerRenderer
	 * @see SceneLayer#SceneLayer
	 * @see SceneOverlayLayer#SceneOverlayLayer
	 * @see TransparentRenderPass#TransparentRenderPass
	 * @see HorizonViewer#HorizonViewer
	 */
	public CompositeLayer(final AbstractModelController controller)
	{
		super(controller.getDataSource(), controller);
		
		addLayer(new SceneLayer(controller));
		addLayer(new TextureLayerRenderer(controller));
		addLayer(new ModelLayerRenderer(controller));

		if (!(controller instanceof BoundingBoxOverlay))
		{
			addLayers(controller);
		}
		
		layerFilter = new ViewerInteraction(ConstantProperty.of(layers));
		invalidation.dependOn(new ChangeSource[] {layerFilter.enabledState});
		
		activation.addChangeListener(changeListener);
	}
	
	/**
	 * Adds the transparency and horizon child layers.
	 * 
	 * @param controller
	 *     	the abstract model controller that supplies context for the child layers
	 * @see TransparentRenderPass#TransparentRenderPass
	 * @see HorizonViewer#HorizonViewer
	 * 	
	 */
	private void addLayers(final AbstractModelController controller)
	{
		addLayer(new TransparentRenderPass(controller));
		addLayer(new HorizonViewer(controller));
	}
	
	/**
	 * Adds a child layer to the list of layers and registers it for change notifications.
	 * 	<p>
	 * 	The layer is appended to the internal list and given the composite's repaint listener.
	 * 	</p>
	 * 	
	 * @param layer
	 *     	the layer to be added as a child of the composite layer
	 */
	private void addLayer(final AbstractGLLayer layer)
	{
		layers.add(layer);
		layer.addChangeListener(repaintListener);
	}
	
	@Override
	public synchronized void update()
	{
		layerFilter.notifyListeners();
		
		super.update();
	}
	
	@Override
	protected boolean needsRepaint()
	{
		return super.needsRepaint() || layerFilter.isEnabled();
	}

	@Override
	public void init(final GLAutoDrawable drawable)
	{
		boolean skipRemaining = ViewerFlags.skipRemaining;

		for (AbstractGLLayer layer : (List<AbstractGLLayer>) layers)
		{
			layer.init(drawable);
			
			if (skipRemaining) return;
		}
	}
	
	@Override
	public synchronized void drawFrame(final GLAutoDrawable drawable)
	{
		boolean skipRemaining = ViewerFlags.skipRemaining;

		for (AbstractGLLayer layer : (List<AbstractGLLayer>) layers)
		{
			layer.drawFrame(drawable);
			
			if (skipRemaining) return;
		}
	}
	
	@Override
	public void drawGL(final GL gl)
	{
		boolean skipRemaining = ViewerFlags.skipRemaining;

		for (AbstractGLLayer layer : (List<AbstractGLLayer>) layers)
		{
			layer.drawGL(gl);
			if (skipRemaining) return;
		}
	}

	@Override
	public void drawQuad(final GL gl, final AbstractFrame quad)
	{
		boolean skipRemaining = ViewerFlags.skipRemaining;
		for (final AbstractGLLayer layer : (List<AbstractGLLayer>) layers)
		{
			layer.drawQuad(gl, quad);
			
			if (skipRemaining) return;
		}
	}
	
	private final ViewerInteraction layerFilter;
	
	private final List layers = new ArrayList();
}
