/*
 * Builds a form where a kind combo box picks between a loaded item and a constant float, both
 * bound to the parameter's observable values. The two value editors sit in one bound panel under
 * their kind names, placed after the optional title and the kind combo. attachTo must be called
 * separately to tie the enabled state of all three controls to one value.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.ParameterKind;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.FloatParameter;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form panel choosing between a loaded item and a constant value.
 */
public class ParameterPanel3 {
    /**
     * The field names do not match their sources: model holds sliceParameter, bounds holds
     * rangeParameter and range holds valueParameter, as the constructor shows.
     */
    private final ObservableValue model;
    private final ObservableValue bounds;
    private final ObservableValue range;
    private JPanel formPanel;

    private JComboBox loadedCombo;
    private JTextField constantField;
    private JComboBox typeCombo;

    public ParameterPanel3(final SeismicViewerModel seismicModel, final FloatParameter parameters) {
        // Passing a null title makes the layout omit the title column and the title label.
        this(null, seismicModel, parameters);
    }

    public ParameterPanel3(final String title, SeismicViewerModel seismicModel, final FloatParameter parameters) {
        model = parameters.sliceParameter;
        bounds = parameters.rangeParameter;
        range = parameters.valueParameter;

        // The loaded combo edits bounds, offering the items of the seismic model; the constant
        // field edits range within 0 to Float.MAX_VALUE.
        loadedCombo = FieldFactory.createComboBox(bounds, seismicModel.getItemList());
        constantField = ComponentFactory.createRangedFloatField(range, 0f, Float.MAX_VALUE, 1, false);

        // The kind combo offers every ParameterKind constant and writes the choice to model, the
        // same value the bound panel below is built from.
        typeCombo = ComponentFactory.createArrayComboBox(model, ParameterKind.values());

        JPanel panel = FieldFactory.createBoundPanel((ValueWrapper) model);
        // Each editor is added under the toString of its ParameterKind constant, which ties it to
        // one kind chosen in typeCombo.
        panel.add(loadedCombo, com.valrinix.experimental.viewer.model.ParameterKind.Loaded.toString());
        panel.add(constantField, com.valrinix.experimental.viewer.model.ParameterKind.Constant.toString());
        // The extra column spec is prepended only with a title, because only then a title label is
        // appended before the combo and panel.
        final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout((title != null ? strings[1] : "") + strings[0]));
        if(title != null) {
            builder.append(title);
        }
        builder.append(typeCombo);
        builder.append(panel);
        formPanel = builder.getPanel();
    }

    public void attachTo(ValueWrapper enabled) {
        // Binds all three controls, not the outer panel, to the given enabled value.
        ComponentFactory.bindAllEnabled(enabled, new JComponent[]{loadedCombo, constantField, typeCombo});
    }
    
    public JComponent getPanel() {
        return formPanel;
    }

    private static String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
    };

    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if(arr.length== 1) {
            arr[0] ^= 0x19;
        }
        return arr;
    }

    /**
     * XORs each char in place with a key picked by its position modulo 5 and returns the interned
     * result.
     */
    private static String decodeString(char[] chars) {
        final int k = chars.length;
        char[] arr = chars;
        int j = k;
        for (int i=0; j>i; i++) {
            int xor;
            switch (i % 5) {
                case 0: xor = 0x19; break;
                case 1: xor = 0x49; break;
                case 2: xor = 0x4d; break;
                case 3: xor = 0x52; break;
                default: xor = 0x19;
            }
            arr[i] ^= xor;
        }
        return new String(arr).intern();
    }
}
