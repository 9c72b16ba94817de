package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public class FlattenerProcess extends NamedModelItem implements ProcessSource {
    public FlattenerProcess(final SeismicViewerModel model) {
    }
}
