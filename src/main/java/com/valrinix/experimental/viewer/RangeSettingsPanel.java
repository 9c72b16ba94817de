/*
 * Settings panel showing two integer range fields plus shared selection controls. createContent
 * builds a horizontal row in a fixed order. Each range field is bound to one bound, and its
 * verifier is handed the opposite bound, so the lower and upper fields are checked against each
 * other. A SelectionPanel helper attaches to the layout, adds its own field and items panel, saves
 * on show and restores its divider once the panel is ready. Hover status uses Gather location mode
 * and the model's depth source.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.InputVerifier;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

public class RangeSettingsPanel extends BaseViewerPanel {
    /**
     * One helper shared by attach, addField, addItemsPanel, save and restoreDivider below.
     */
    final SelectionPanel helper = new SelectionPanel(this, false);
    /**
     * Row labels, filled once at class load. Index 1 labels the lower row and index 0 the upper
     * row.
     */
    private static String strings[] = {
            decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

    public RangeSettingsPanel(SeismicViewerModel seismicviewermodel) {
        super(seismicviewermodel);
    }

    protected void layoutContent(JPanel jpanel) {
        helper.attach(jpanel);
    }

    protected JPanel createContent() {
        // The order of the add calls below sets the order of components in the row.
        JPanel jpanel = ComponentFactory.createHorizontalPanel();
        jpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addBusyIndicator(jpanel);
        addHeader(jpanel);
        addRangeFields(jpanel);
        addFooter(jpanel);
        addSizeCombo(jpanel);
        return jpanel;
    }

    protected void addRangeFields(JPanel jpanel) {
        jpanel.add(Box.createHorizontalGlue());
        jpanel.add(Box.createHorizontalStrut(5));
        // The lower field edits lowerBound and receives upperBound as its limit. The next line
        // does the reverse, so the two fields cross-reference each other.
        JFormattedTextField jformattedtextfield = createRangeField(model.lowerBound, model.upperBound);
        JFormattedTextField jformattedtextfield1 = createRangeField(model.upperBound, model.lowerBound);
        jpanel.add(FieldFactory.createTextFieldRow(strings[1], model.getLowerLevel(), jformattedtextfield, model.lowerValue));
        jpanel.add(FieldFactory.createTextFieldRow(strings[0], model.getUpperLevel(), jformattedtextfield1, model.upperValue));
        helper.addField(jpanel);
    }

    private JFormattedTextField createRangeField(ObservableValue observablevalue, ObservableValue observablevalue1) {
        JFormattedTextField jformattedtextfield = (JFormattedTextField) FieldFactory.createIntField(observablevalue, 1, 100, false);
        // The factory's own verifier is captured and passed into the replacement, together with
        // the opposite bound.
        InputVerifier inputverifier = jformattedtextfield.getInputVerifier();
        jformattedtextfield.setInputVerifier(new LimitInputVerifier(this, jformattedtextfield, inputverifier, observablevalue1));
        return jformattedtextfield;
    }

    protected void addFooter(JPanel jpanel) {
        helper.addItemsPanel(jpanel);
    }

    protected void onShow() {
        helper.save();
    }

    protected void onPanelReady(JPanel jpanel) {
        helper.restoreDivider(jpanel);
    }

    protected HoverInfoProvider createStatusModel() {
        // depthSource is mapped through a SeismicToPropertyMapper, and the result feeds the hover
        // info.
        Thunk backedvalue = Thunk.defaultOptions().mapTo(model.depthSource, new SeismicToPropertyMapper(this));
        return new HoverInfoProvider(model, createModel(), backedvalue);
    }

    /**
     * Fixed to Gather. Because the method is protected, subclasses may return another mode.
     */
    protected LocationMode createModel() {
        return LocationMode.Gather;
    }

    private static char[] decodeChars(String s) {
        char ac[] = s.toCharArray();
        // Only a one-character input gets this extra XOR with 0x76.
        if (ac.length == 1)
            ac[0] ^= 0x76;
        return ac;
    }

    private static String decodeString(char ac[]) {
        char ac1[] = ac;
        int i = ac.length;
        for (int j = 0; j < i; j++) {
            char c = ac1[j];
            char c1;
            // Five-entry rolling XOR keyed by index mod 5. It rewrites the array in place, and the
            // result is interned.
            switch (j % 5) {
                case 0: // '\0'
                    c1 = 'u';
                    break;

                case 1: // '\001'
                    c1 = '?';
                    break;

                case 2: // '\002'
                    c1 = '\003';
                    break;

                case 3: // '\003'
                    c1 = '\024';
                    break;

                default:
                    c1 = 'v';
                    break;
            }
            ac1[j] = (char) (c ^ c1);
        }

        return (new String(ac1)).intern();
    }
}
