/*
 * GL layer group that builds the horizon-related renderables and tools for a SceneViewer. Its
 * constructor subscribes factories to the horizons, surfaces and panels lists of the controller's
 * model, so elements of those lists get renderables from several factories. It also adds a
 * polyline viewer and a horizon picking tool as listeners. Picking does not test the coordinates;
 * it reports the currently selected horizon.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import java.util.List;

import javax.media.opengl.GLAutoDrawable;

public class HorizonLayerGroup extends GLLayerGroup {
    protected final SceneViewer controller;
    private final com.valrinix.experimental.viewer.model.SeismicViewerModel horizonModel;

    public HorizonLayerGroup(SceneViewer controller, AbstractGlRenderable parentRenderable) {
        super(parentRenderable);

        this.controller = controller;
        this.horizonModel = controller.getModel2();
        // The horizons list gets four factories and surfaces three, each registered by a separate
        // call.
        registerEvents(this.horizonModel.getHorizons(), new Mapper2[]{new RenderableFactory2(this, controller)});

        registerEvents(this.horizonModel.getHorizons(), new Mapper2[]{new HorizonFactory(this, controller)});

        registerEvents(this.horizonModel.getHorizons(), new Mapper2[]{new HorizonOutlineFactory(this, controller)});

        registerEvents(this.horizonModel.getSurfaces(), new Mapper2[]{new HorizonMapper(this, controller)});

        registerEvents(this.horizonModel.getSurfaces(), new Mapper2[]{new RenderableFactory(this, controller)});

        registerEvents(this.horizonModel.getPanels(), new Mapper2[]{new HorizonPanelFactory(this, controller)});

        addListener(new PolylineViewer(controller));

        addListener(
                new HorizonPickingTool(controller));

        registerEvents(this.horizonModel.getHorizons(), new Mapper2[]{new HorizonWrapperFactory(this, controller)});

        registerEvents(this.horizonModel.getSurfaces(), new Mapper2[]{new HorizonViewFactory(this, controller)});
    }

    @Override
    public boolean canDraw(GLAutoDrawable paramGLAutoDrawable) {
        return true;
    }

    @Override
    public void afterDisplay(GLAutoDrawable paramGLAutoDrawable) {
    }

    @Override
    public List pick(int paramInt1, int paramInt2) {
        com.valrinix.experimental.viewer.model.horizon.Horizon localHorizon = this.controller.getSelectedHorizon();

        if (localHorizon == null) {
            return null;
        }

        List localList = localHorizon.getPickResults(false, true);

        localList.add(localHorizon.getPickTarget());
        return localList;
    }

    /**
     * Fixed order value 90 positions this group among the other layers.
     */
    @Override
    public int getLayerOrder() {
        return 90;
    }
}
