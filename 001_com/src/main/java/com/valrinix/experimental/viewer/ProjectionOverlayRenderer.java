package com.valrinix.experimental.viewer;

/** The session's horizons, surfaces and horizon panels drawn through the viewer's projection (HorizonLayerGroup). */
public class ProjectionOverlayRenderer extends HorizonLayerGroup {
    public ProjectionOverlayRenderer(SceneViewer viewer, AbstractGlRenderable projection) {
        super(viewer, projection);
    }
}
