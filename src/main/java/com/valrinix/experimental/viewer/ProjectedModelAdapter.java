package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

class ProjectedModelAdapter extends DerivedProperty {
    final SceneViewer owner;

    ProjectedModelAdapter(SceneViewer viewer, ValueWrapper axis) {
        super(axis);
        this.owner = viewer;
    }

    /**
     * Returns the step value of the given slice settings.
     *
     * @param value upstream {@code SliceSettings} value
     * @return the step value of {@code value}
     */
    protected ValueWrapper selectGrid(SliceSettings value) {
        return value.stepValue;
    }

    @Override
    protected ValueWrapper derive(Object value) {
        return this.selectGrid((SliceSettings) value);
    }
}
