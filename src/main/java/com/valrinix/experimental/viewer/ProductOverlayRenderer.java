/*
 * Layer group that redraws when the axis or border settings, the model's layer list, or the scene
 * viewer's point size, line count or cursor style change. Child renderers for the model's cache
 * are created through ProductRendererFactory2, and the group is drawn only while the model's
 * visible property is true.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.DisplaySettings;

import javax.media.opengl.GLAutoDrawable;

public class ProductOverlayRenderer extends GLLayerGroup {
    private final BaseViewerModel model;

    public ProductOverlayRenderer(SceneViewer sceneViewer, BaseViewerModel model, AbstractGlRenderable parent) {
        super(parent);
        this.model = model;
        DisplaySettings layers = model.getLayers();
        layers.showAxis.addChangeListener(changeListener);
        layers.showBorder.addChangeListener(changeListener);
        model.layers.addChangeListener(changeListener);
        sceneViewer.pointSize.addChangeListener(changeListener);
        sceneViewer.lineCount.addChangeListener(changeListener);
        sceneViewer.cursorStyle.addChangeListener(changeListener);
        registerEvents(model.getCache(), new Mapper2[]{new ProductRendererFactory2(this, sceneViewer, model)});
    }

    @Override
    public void afterDisplay(GLAutoDrawable drawable) {
    }

    @Override
    public boolean canDraw(GLAutoDrawable drawable) {
        return (Boolean) model.visibleProperty().getValue();
    }
}
