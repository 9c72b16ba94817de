/*
 * Keeps the dual-view panel's selection in step with the selection panel's model. On each change
 * it clears the selection to NaN unless the model is enabled and its seismic is a KeyedSurveyMap
 * whose isEmpty() is true. In that remaining case it centres a window on the offset of the map's
 * origin.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.GeoValue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueRangeListener implements ChangeListener {
    final DualViewPanel panel;

    ValueRangeListener(DualViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // enabledValue must hold a Boolean; a null value here throws on unboxing.
        Boolean b = (Boolean)SelectionPanel.modelOf(this.panel.frame).enabledValue.getValue();
        if (!b.booleanValue()) {
            this.panel.selection.setValue(Float.NaN);
            return;
        }
        SeismicSource seismicSource = (SeismicSource)SelectionPanel.modelOf(this.panel.frame).seismicValue.getValue();
        if (!(seismicSource instanceof KeyedSurveyMap)) {
            this.panel.selection.setValue(Float.NaN);
            return;
        }
        KeyedSurveyMap keyedSurveyMap = (KeyedSurveyMap)seismicSource;
        if (!keyedSurveyMap.isEmpty()) {
            this.panel.selection.setValue(Float.NaN);
            return;
        }
        GeoValue origin = keyedSurveyMap.getOrigin();
        if (this.panel.selection.getVolume() != origin.getSource()) {
            this.panel.selection.setMinimum(origin.getSource());
        }
        // The window spans 100 on either side of the origin's offset. An offset of 1500 gives
        // minimum 1400, maximum 1600 and value 1500.
        float f = origin.getOffset();
        this.panel.selection.setMinimum(f - 100.0f);
        this.panel.selection.setMaximum(f + 100.0f);
        this.panel.selection.setValue(Float.valueOf(f));
    }
}
