package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewer;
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
    /** The views the section tool and the volume tool show (the session's inline section and crossline view). */
    public final BaseViewer primaryLine, secondaryLine;
    public final SectionRectangleTool sceneView;
    public final ScaledModelView volumeView;
    /** The volume's product (a VolumeProduct, or null), that the scene's volume panels follow (GridExtractor). */
    public final ValueWrapper data;

    /** The volume's own members the tools read (its lines primaryLine/secondaryLine, ...) are not written yet. */
    public ViewerContext(SceneViewer viewer, VolumeModel volume) {
        this.primaryLine = (BaseViewer) viewer.getModel2().inlineSection.getValue();
        this.secondaryLine = (BaseViewer) viewer.getModel2().crosslineSection.getValue();
        this.sceneView = new SectionRectangleTool(viewer, this);
        this.volumeView = new ScaledModelView(viewer, this);
        this.data = volume.getProductValue();
    }
}
