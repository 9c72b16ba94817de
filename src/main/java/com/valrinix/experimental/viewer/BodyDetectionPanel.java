/*
 * Builds the form for a body detection process. create appends one field per process value to a
 * jgoodies form builder and names the resulting panel. The panel instance itself only computes the
 * choices of the first combo box.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.DistanceLimit;
import com.valrinix.experimental.Side;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.BodyDetectionProcess;
import com.valrinix.util.ObservableList;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

/**
 * The body detection process's form: its input volume, the crop box (a position model), the threshold and gain
 * limit, the polarity and surface type, and the colour of the bodies, each under its own name.
 */
public class BodyDetectionPanel extends ProcessFormPanel {
    /**
     * Private: instances are made only inside create, where one supplies computeValues for the
     * base-state combo.
     */
    private BodyDetectionPanel(final SeismicViewerModel model, final BodyDetectionProcess process) {
        super(model, process);
    }

    @Override
    protected ObservableList computeValues() {
        // The base state's choices are the base class's first values, passed on unfiltered.
        return getFirstValues();
    }

    public static JComponent create(final BodyDetectionProcess process, final SeismicViewerModel model) {
        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(LAYOUT));
        // Rows appear in append order. This first combo's choices come from a panel instance built
        // just to call computeValues and then dropped.
        appendField(builder, process.baseState, FieldFactory.createComboBoxSelected(process.baseState, new BodyDetectionPanel(model, process).computeValues()));
        // sourceState offers the viewer model's position models as its choices.
        appendField(builder, process.sourceState, FieldFactory.createComboBoxSelected(process.sourceState, model.getPositionModels()));
        // Threshold accepts 0 up to Float.MAX_VALUE, shown with 2 decimals; gainLimit below takes
        // the same range with 0 decimals.
        appendField(builder, process.threshold, FieldFactory.createRangedFloatField(process.threshold, 0f, Float.MAX_VALUE, 2, false));
        appendField(builder, process.gainLimit, FieldFactory.createRangedFloatField(process.gainLimit, 0f, Float.MAX_VALUE, 0, false));
        appendField(builder, process.polarity, FieldFactory.createArrayComboBox(process.polarity, Side.values()));
        appendField(builder, process.surfaceType, FieldFactory.createArrayComboBox(process.surfaceType, DistanceLimit.values()));
        appendField(builder, process.progress, FieldFactory.createColourSwatch(process.progress, null));
        final JComponent panel = builder.getPanel();
        // The cast expects nameValue to hold a String or null. The name is read once here, so
        // later changes to nameValue do not reach the panel's name.
        panel.setName((String) process.nameValue.getValue());
        return panel;
    }
}
