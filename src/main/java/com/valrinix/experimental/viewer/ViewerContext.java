package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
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
    /** The volume's survey grid: its inline (value) and crossline (source) axes span the two tools. */
    public final GeoReference experiment;
    /** The sections the two tools cut: the session's inline (a TraceSeries) and crossline (a TraceViewModel) ones. */
    public final BaseViewer primaryLine, volumeModel;
    /** volumeModel, as the 3-D viewer outlines the volume tool's slices (secondaryLine). */
    public final BaseViewer secondaryLine;
    /** The slice settings of the section tool and of the volume tool. */
    private final SliceSettings bounds = new SliceSettings(), volumeModelData = new SliceSettings();
    private final VolumeModel volume;
    public final SectionRectangleTool sceneView;
    public final ScaledModelView volumeView;
    /** The volume's product (a VolumeProduct, or null), that the scene's volume panels follow (GridExtractor). */
    public final ValueWrapper data;

    public ViewerContext(SceneViewer viewer, VolumeModel volume) {
        final SeismicViewerModel session = viewer.getModel2();
        this.volume = volume;
        this.experiment = volume.getGeometry();
        this.primaryLine = (BaseViewer) session.inlineSection.getValue();
        this.volumeModel = (BaseViewer) session.crosslineSection.getValue();
        this.secondaryLine = volumeModel;
        this.sceneView = new SectionRectangleTool(viewer, this);
        this.volumeView = new ScaledModelView(viewer, this);
        this.data = volume.getProductValue();
    }

    public VolumeModel getModel() {
        return volume;
    }

    public GeoReference getExperiment() {
        return experiment;
    }

    /** What places the volume's grid in the scene (this context: see toTransform). */
    public ViewerContext getSceneData() {
        return this;
    }

    /** The volume's grid indices to the scene, given the scene's axes (cf. SceneViewer.transformFor). */
    public Matrix4Transform toTransform(AxisSpec sceneAxes) {
        return Matrix4Transform.from(experiment.getProjection().compose(sceneAxes));
    }

    public SliceSettings getBounds() {
        return bounds;
    }

    public SliceSettings getVolumeModelData() {
        return volumeModelData;
    }
}
