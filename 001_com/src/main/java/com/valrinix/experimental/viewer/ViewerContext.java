package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

/**
 * What the 3D scene shows of one volume (SceneViewer.getViewerContext): its section tool and its volume tool, and
 * whether each is shown (the flags the project settings save per volume).
 */
public class ViewerContext {
    /** Whether the section tool is shown. */
    public final ObservableValue visibleFlag = new ObservableValue(null, Boolean.TRUE);
    /** Whether the volume tool is shown. */
    public final ObservableValue enabledFlag = new ObservableValue(null, Boolean.FALSE);
    public final SectionRectangleTool sceneView;
    public final ScaledModelView volumeView;
    /** The volume's product (a VolumeProduct, or null), that the scene's volume panels follow (GridExtractor). */
    public final ValueWrapper data;

    /** The volume's own members the tools read (its lines primaryLine/secondaryLine, ...) are not written yet. */
    private final VolumeModel volume;

    public ViewerContext(SceneViewer viewer, VolumeModel volume) {
        this.volume = volume;
        this.sceneView = new SectionRectangleTool(viewer, this);
        this.volumeView = new ScaledModelView(viewer, this);
        this.data = volume.getProductValue();
    }

    public VolumeModel getModel() {
        return volume;
    }

    /** The volume's survey geometry. */
    public com.valrinix.experimental.GeoReference getExperiment() {
        return volume.getGeometry();
    }

    /** The geometry that places the volume's grid in the scene (GeoReference.toTransform). */
    public com.valrinix.experimental.GeoReference getSceneData() {
        return volume.getGeometry();
    }
}
