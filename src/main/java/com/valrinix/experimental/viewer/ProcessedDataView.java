/*
 * Surface renderer for a body-detection process. It hands the process's processor, gain limit,
 * progress and name to the base renderer, together with a data source built from the process and
 * the volume model.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.process.BodyDetectionProcess;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;

public class ProcessedDataView extends SurfaceGLRenderer {
    public ProcessedDataView(SceneViewer viewer, BodyDetectionProcess process, VolumeModel model, Observable2[] sources) {
        super(viewer, process.processor, process.gainLimit, createDataSource(process, model), process.progress, process.name);
    }

    private static Thunk createDataSource(BodyDetectionProcess process, VolumeModel model) {
        // The process's enabled flag and filtered volume are the change sources given to the
        // MatchBinding, along with the process and the model.
        ChangeSource[] sources = new ChangeSource[]{process.enabled, process.filteredVolume};
        return new MatchBinding(sources, process, model);
    }
}
