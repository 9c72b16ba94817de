/*
 * Builds a JGoodies form panel that edits the options of a PickMultipleHorizonsProcess held in the
 * inherited processor field, which is cast back to that type at each use. Combo boxes pick the
 * volume, top and bottom horizons, area, shape and polarity, and bounded number fields edit
 * window, percent, threshold, maximum distance and size. The enabled state of the selectors, the
 * run bar, the stop bar and the progress bar is bound to values built from the process's
 * flagOption, so the form follows that flag as it changes. Callers go through create, because the
 * constructor is private.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.PickMultipleHorizonsProcess;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Builds the settings form for a pick-multiple-horizons process.
 */
public class ProcessFormPanel3 extends AbstractDerivedValues {
    /**
     * Fifteen static strings used by index. Entries 5 and 2 are FormLayout column specs, 0 and 1
     * are the run and stop button texts, and the rest are row labels. The form uses the row labels
     * in the order 14, 12, 7, 10, 8, 11, 3, 9, 4, 13, 6, not in array order.
     */
    private static String[] labels = {
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars("")),
                decodeString(toXorChars(""))
    };

    public static JComponent create(PickMultipleHorizonsProcess process, SeismicViewerModel model) {
        return new ProcessFormPanel3(model, process).buildForm();
    }

    private ProcessFormPanel3(SeismicViewerModel model, PickMultipleHorizonsProcess product) {
        super(model, product);
    }

    private JComponent buildForm() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[5]));
        // Volume choices come from computeValues, which this class overrides to return the base
        // class's default list.
        JComboBox volumeCombo = FieldFactory.createComboBoxSelected(((PickMultipleHorizonsProcess) processor).volumeOption, computeValues());
        // The top and bottom selectors both take their choices from horizonChoices.
        JComboBox topCombo = FieldFactory.createComboBoxSelected(((PickMultipleHorizonsProcess) processor).topHorizonOption, horizonChoices());
        JComboBox bottomCombo = FieldFactory.createComboBoxSelected(((PickMultipleHorizonsProcess) processor).bottomHorizonOption, horizonChoices());
        JComboBox areaCombo = FieldFactory.createComboBoxSelected(((PickMultipleHorizonsProcess) processor).areaOption, areaChoices());
        JComboBox shapeCombo = FieldFactory.createComboBoxSelected(((PickMultipleHorizonsProcess) processor).shapeOption, shapeChoices);
        // One binding derived from flagOption sets the enabled state of all five selectors
        // together.
        FieldFactory.bindAllEnabled(Thunk.writeStringBinding(((PickMultipleHorizonsProcess) processor).flagOption), new JComponent[]{volumeCombo, topCombo, bottomCombo, areaCombo, shapeCombo});
        JComboBox timeField = FieldFactory.createSelectableComboBox(((PickMultipleHorizonsProcess) processor).timeOption, ((PickMultipleHorizonsProcess) processor).displayGroup);
        // The time selector depends on both dataGroup and flagOption, combined into one binding,
        // so a change in either re-evaluates it.
        FieldFactory.bindAllEnabled(Thunk.combine(Thunk.writeEnumBinding(((PickMultipleHorizonsProcess) processor).dataGroup), Thunk.writeStringBinding(((PickMultipleHorizonsProcess) processor).flagOption)), new JComponent[]{timeField});
        builder.append(labels[14], volumeCombo);
        // This row's label is built from resultGroup rather than taken from the static labels.
        builder.append(FieldFactory.createLabel(((PickMultipleHorizonsProcess) processor).resultGroup), timeField);
        builder.append(labels[12], topCombo);
        builder.append(labels[7], bottomCombo);
        builder.append(labels[10], areaCombo);
        builder.append(labels[8], shapeCombo);
        builder.append(labels[11], FieldFactory.createArrayComboBox(((PickMultipleHorizonsProcess) processor).polarityOption, ExtremumType.values()));
        // Window accepts integers from 1 to 1000, percent and threshold take floats from 0 to 100,
        // and maximum distance and size take any int from 1 up to Integer.MAX_VALUE.
        builder.append(labels[3], FieldFactory.createIntField(((PickMultipleHorizonsProcess) processor).windowOption, 1, 1000, false));
        builder.append(labels[9], FieldFactory.createFloatField(((PickMultipleHorizonsProcess) processor).percentOption, 0.0f, 100.0f, 1, false));
        builder.append(labels[4], FieldFactory.createFloatField(((PickMultipleHorizonsProcess) processor).thresholdOption, 0.0f, 100.0f, 1, false));
        builder.append(labels[13], FieldFactory.createIntField(((PickMultipleHorizonsProcess) processor).maxDistanceOption, 1, Integer.MAX_VALUE, false));
        builder.append(labels[6], FieldFactory.createIntField(((PickMultipleHorizonsProcess) processor).sizeOption, 1, Integer.MAX_VALUE, false));
        // The button panel is appended with a column span of 3.
        builder.append(buildButtonPanel(), 3);
        JComponent panel = builder.getPanel();
        // Names the panel after the process's nameOption value, which must be a String or the cast
        // throws.
        panel.setName((String) ((PickMultipleHorizonsProcess) processor).nameOption.getValue());
        return panel;
    }

    private JPanel buildButtonPanel() {
        // The same kind of flagOption binding the selectors use, here driving the run bar.
        ValueWrapper isRunning = Thunk.writeStringBinding(((PickMultipleHorizonsProcess) processor).flagOption);
        JButton runButton = new JButton(labels[0]);
        JButton stopButton = new JButton(labels[1]);
        JPanel runBuilder = ButtonBarFactory.buildCenteredBar(runButton);
        JPanel stopBuilder = ButtonBarFactory.buildCenteredBar(stopButton);
        JProgressBar progressField = FieldFactory.createProgressBar(((PickMultipleHorizonsProcess) processor).offsetOption);
        // Enabling is bound on the centered bars that wrap each button. The stop bar and progress
        // bar follow flagOption directly rather than the derived binding.
        FieldFactory.bindEnabled((Component) runBuilder, isRunning);
        FieldFactory.bindEnabled((Component) stopBuilder, (ValueWrapper) ((PickMultipleHorizonsProcess) processor).flagOption);
        FieldFactory.bindEnabled((Component) progressField, (ValueWrapper) ((PickMultipleHorizonsProcess) processor).flagOption);
        // The run handler receives both this panel and its button; the stop handler receives only
        // the panel.
        runButton.addActionListener(new ButtonActionListener3(this, runButton));
        stopButton.addActionListener(new QueueRefreshAction(this));
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[2]));
        builder.append(runBuilder);
        builder.append(stopBuilder);
        builder.append(progressField);
        return builder.getPanel();
    }

    @Override
    protected ObservableList computeValues() {
        return defaultValues();
    }

    private static char[] toXorChars(String s) { char[] c=s.toCharArray();if(c.length== 1)c[0]^=23;return c;}
    private static String decodeString(char[] c) { for(int i=0,n=c.length;i<n;i++)c[i]^=i%5==0?42:i%5==1?124:i%5==2?13:i%5==3?63:23;return new String(c).intern();}
}
