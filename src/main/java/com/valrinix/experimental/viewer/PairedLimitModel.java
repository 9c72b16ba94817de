package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.TraceSeries;
import com.valrinix.experimental.viewer.model.ViewModelBase;

/** The view of the section tool's inline section, along the two given axis ranges (cf. PairedSideModel). */
class PairedLimitModel extends ViewModelBase {
    final SectionRectangleTool owner;
    final AxisRangeModel first, second;

    PairedLimitModel(SectionRectangleTool owner, TraceSeries section, AxisRangeModel first, AxisRangeModel second) {
        super(section);
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    /**
     * Both axes are the range models given at construction, so the view follows changes made to
     * those models.
     */
    @Override
    public AxisRangeModel primaryAxis() {
        return first;
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return second;
    }
}
