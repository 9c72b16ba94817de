/*
 * Label model that answers its primary and secondary axis queries with the two range models fixed
 * at construction, while the trace list model goes to the base class. The horizon segment model is
 * kept as the owner.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.DefaultLabelModel;
class DualPropertyModel extends com.valrinix.experimental.viewer.model.DefaultLabelModel {
    final com.valrinix.experimental.viewer.model.AxisRangeModel primaryLink;
    final com.valrinix.experimental.viewer.model.AxisRangeModel secondaryLink;
    final HorizonSegmentModel owner;

    DualPropertyModel(HorizonSegmentModel view, com.valrinix.experimental.viewer.model.TraceListModel model, com.valrinix.experimental.viewer.model.AxisRangeModel primary, com.valrinix.experimental.viewer.model.AxisRangeModel secondary) {
        super(model);
        owner = view;
        primaryLink = primary;
        secondaryLink = secondary;
    }

    @Override
    public com.valrinix.experimental.viewer.model.AxisRangeModel primaryAxis() {
        // Both getters return the stored references every time, so using another axis means
        // building a new model.
        return primaryLink;
    }

    @Override
    public com.valrinix.experimental.viewer.model.AxisRangeModel secondaryAxis() {
        return secondaryLink;
    }
}
