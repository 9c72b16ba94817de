/*
 * Thunk whose computed value is the current enabled property of the seismic viewer model; the
 * change sources given to the constructor become its dependencies.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class EnabledThunk extends Thunk {
    final SeismicViewerModel model;

    EnabledThunk(SeismicViewerModel model, ChangeSource[] dependencies) {
        super(dependencies);
        this.model = model;
    }

    protected Boolean getEnabledValue() {
        return (Boolean) SeismicViewerModel.enabledProperty(model).getValue();
    }

    @Override
    protected Boolean compute() {
        return getEnabledValue();
    }
}
