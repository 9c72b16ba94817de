/*
 * Draws each slice model of the layer as a textured quad in OpenGL, keeping one GlTextureUnit
 * drawer per model. drawQuad first calls syncDrawers, which rebuilds the drawer map only when the
 * layer's item list object changes. Then, for each model, renderModel pushes that model's bounds
 * and indices into the shared TileTextureGrid before drawing. init resets the drawers and drawGL
 * releases and removes them; both null currentModels, so the next drawQuad runs the sync again.
 */
package com.valrinix.experimental.viewer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.SliceView;
import com.valrinix.util.ComputedValue;
import com.valrinix.util.ObservedValue;
import com.valrinix.util.SelectedValue;

public class ModelLayerRenderer
        extends AbstractGLLayer {

    /**
     * Texture unit index passed to every drawer that syncDrawers creates.
     */
    private static final int zeroIndex = 0;
    private final ComputedValue modelSource;
    private final ValueBinding xBounds = ValueBinding.create();
    private final ValueBinding yBounds = ValueBinding.create();
    private final ValueBinding zBounds = ValueBinding.create();
    private final SelectedValue geometryLayer;
    /**
     * LinkedHashMap keeps the item list's order, so drawQuad renders models in that order.
     */
    private final Map drawersByModel = new LinkedHashMap();
    private final TextureResource shaderProgram;
    private final TileTextureGrid renderState;
    /**
     * Last item list seen by syncDrawers, compared by identity; null forces a rebuild on the next
     * drawQuad.
     */
    private List currentModels;

    public ModelLayerRenderer(AbstractModelController modelController) {
        super(modelController.getDataSource(), modelController);
        modelSource = ComputedValue.defaultOptions().create(layerModel.itemsHolder, modelController.getConfig(), Collections.emptyList());
        geometryLayer = ComputedValue.defaultOptions().select(modelSource, SliceView.getItems(layerModel));
        shaderProgram = new TextureResource(this, xBounds, modelController.getConfig());
        // The grid draws with shaderProgram and takes the z and y bindings that renderModel
        // rebinds for each model.
        renderState = new TileTextureGrid(shaderProgram, null, zBounds, yBounds);
        // Half opacity relies on the alpha blending that renderModel enables before drawing.
        renderState.opacity.setValueNotify(0.5f);
        renderState.dimensionCount.setValueNotify(3);
        attachSources(new ObservedValue[]{geometryLayer});
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {

    }

    @Override
    public void init(GLAutoDrawable drawable) {
        // With the debug flag set, each loop in this class stops after its first element, so only
        // one drawer is reset here.
        boolean xyc = ViewerFlags.debugEnabled;
        shaderProgram.dispose();
        for (Iterator i = drawersByModel.values().iterator(); i.hasNext(); ) {
            GlTextureUnit d = (GlTextureUnit) i.next();
            d.reset();
            if (xyc)
                break;
        }
        // The drawers stay in the map, so the next syncDrawers rebuild takes them over again.
        currentModels = null;

    }

    @Override
    public void drawGL(GL object) {
        boolean xyc = ViewerFlags.debugEnabled;
        shaderProgram.upload(object);
        for (Iterator i = drawersByModel.values().iterator(); i.hasNext(); ) {
            GlTextureUnit d = (GlTextureUnit) i.next();
            d.release(object);
            if (xyc)
                break;
        }
        // Unlike init, this path empties the map, so every drawer is created anew on the next
        // sync.
        drawersByModel.clear();
        currentModels = null;
    }

    @Override
    public void drawQuad(GL object, AbstractFrame abstractFrame) {
        boolean xyc = ViewerFlags.debugEnabled;
        // Sync has to run first so the map matches the current item list before iterating it.
        syncDrawers(object);
        for (Iterator i = drawersByModel.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            renderModel(abstractFrame, (SliceView) entry.getKey(), (GlTextureUnit) entry.getValue(),
                    object);
            if (xyc)
                break;
        }
    }

    // Rebuilds the drawer map when the model list changes, reusing existing drawers and releasing unused ones
    @SuppressWarnings("unchecked")
    private void syncDrawers(GL gl) {
        boolean xyc = ViewerFlags.debugEnabled;
        List allModels = (List) layerModel.itemsHolder.getValue();
        // Reference comparison: a new list object triggers a rebuild even with equal contents,
        // while changes made in place to the same list are not seen.
        if (allModels != currentModels) {
            currentModels = allModels;
            // The copy lets drawers of models still listed be taken over; whatever remains in it
            // afterwards is unused.
            Map table = new HashMap(drawersByModel);
            drawersByModel.clear();
            SliceView model;
            GlTextureUnit d;
            // E.g. old models A and B, new list B and C: B keeps its drawer, C gets a new one, and
            // A's drawer is released below.
            for (Iterator i = currentModels.iterator(); i.hasNext(); ) {
                model = (SliceView) i.next();
                d = (GlTextureUnit) table.remove(model);
                if (d == null) {
                    d = GlTextureUnitFactory.create(zeroIndex, new TextureUploader(this,
                            model));
                    d.setBuffer(model.buffer);
                }
                drawersByModel.put(model, d);
                if (xyc)
                    break;
            }

            // Drawers left in the copy belong to models no longer listed and are released with the
            // current GL.
            for (Iterator i = table.values().iterator(); i.hasNext(); ) {
                ((GlTextureUnit) i.next()).release(gl);
                if (xyc)
                    break;
            }
        }
    }

    private void renderModel(AbstractFrame frame, SliceView model,
                             GlTextureUnit drawer, GL gl) {
        // Models whose axis differs from the layer's line colour value are skipped.
        if (!model.axis.equals(layerData.getLineColour()))
            return;
        AxisSpec modelSpec = (AxisSpec) model.samples.getValue();
        // x bounds are rebound even when shaderProgram is not ready; the rest of the state is set
        // only when it is.
        xBounds.bindTo(model.product.viewConfig.xBinding);
        if (shaderProgram.isReady()) {
            zBounds.bindTo(model.product.zBinding);
            yBounds.bindTo(model.product.viewConfig.yBinding);
            renderState.textureHolder.setValueNotify(drawer);
            renderState.minIndex.setValueNotify(model.columns);
            renderState.maxIndex.setValueNotify(model.rows);
            renderState.scaleMode.setValueNotify(model.range);
            try {
                renderState.bind(gl);
                // Depth test with LEQUAL, alpha blending, and a polygon offset factor of 2 push
                // the quad back in depth so coplanar geometry can draw over it.
                gl.glEnable(GL.GL_DEPTH_TEST);
                gl.glDepthFunc(GL.GL_LEQUAL);
                gl.glEnable(GL.GL_BLEND);
                gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
                gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);
                gl.glPolygonOffset(2.0f, 0.0f);
                drawTexturedQuad(gl, frame, modelSpec);
            }

            finally {
                // Runs even if drawing throws; depth test and blending stay enabled afterwards.
                renderState.unbind(gl);
                gl.glPolygonOffset(0.0f, 0.0f);
                gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);
            }
        }
    }
}
