package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

/**
 * The settings of a flattening process, as the process tab and the project loader make it.
 */
public class FlattenerProcess extends NamedModelItem implements ProcessSettings {
    public FlattenerProcess(final SeismicViewerModel model) {
    }

    @Override
    public ProcessType getSettings() {
        return ProcessType.Flattener;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
