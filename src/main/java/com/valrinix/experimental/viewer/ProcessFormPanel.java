/*
 * Passes the session model and process to AbstractDerivedValues and builds the dips process's
 * two-column JGoodies form. create makes an anonymous form whose computeValues returns
 * getFirstValues and feeds those values to the state combo box. It then adds seven ranged float
 * fields, four integer fields and a checkbox, each labelled with its value's name, and names the
 * panel after the process's name value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.DipsProcess;
import com.valrinix.experimental.viewer.model.process.ProcessSettings;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

/**
 * A process form (the forms name their session model viewerModel and their process coherency), and the dips
 * process's form: its input volume and its parameters, each under its own name.
 */
public abstract class ProcessFormPanel extends AbstractDerivedValues {
    protected final SeismicViewerModel viewerModel;
    protected final ProcessSettings coherency;

    protected ProcessFormPanel(final SeismicViewerModel viewerModel, final ProcessSettings process) {
        super(viewerModel, process);
        this.viewerModel = viewerModel;
        this.coherency = process;
    }

    /**
     * Labels are right-aligned at their preferred width, followed by a 4dlu gap, then a field
     * column at least 60dlu wide that takes any extra width.
     */
    static final String LAYOUT = "right:pref, 4dlu, fill:60dlu:grow";

    static void appendField(final DefaultFormBuilder builder, final ObservableValue value, final JComponent field) {
        builder.append(value.name, field);
    }

    public static JComponent create(final DipsProcess process, final SeismicViewerModel model) {
        final ProcessFormPanel form = new ProcessFormPanel(model, process) {
            @Override
            protected ObservableList computeValues() {
                return getFirstValues();
            }
        };
        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(LAYOUT));
        appendField(builder, process.state, FieldFactory.createComboBoxSelected(process.state, form.computeValues()));
        for (final ObservableValue value : new ObservableValue[] { process.maxDistance, process.minDistance, process.maxDip,
                process.smoothing, process.weight, process.startDip, process.endDip })
            appendField(builder, value, FieldFactory.createRangedFloatField(value, 0f, 10000f, 2, false));
        for (final ObservableValue value : new ObservableValue[] { process.traceWindow, process.inlineWindow, process.passes,
                process.iterations })
            appendField(builder, value, FieldFactory.createIntField(value, 0, 10000, false));
        // The checkbox carries its own label, so it spans 3 columns (the label, gap and field
        // columns) instead of going through appendField.
        builder.append(FieldFactory.createCheckBox(process.enabled.name, process.enabled), 3);
        final JComponent panel = builder.getPanel();
        panel.setName((String) process.nameValue.getValue());
        return panel;
    }
}
