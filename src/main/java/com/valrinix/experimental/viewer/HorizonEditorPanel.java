/*
 * Builds the Swing forms for a curve editor over a SeismicViewerModel and supplies the layout
 * hooks AbstractCurvePanel calls. These are a header, one row per well with a level field and two
 * unit-filtered curve combos, an optional panel holding a toolbar and a tolerance field, and a
 * body for each VolumeOptions item. createRowBody lists the model's horizons and builds two
 * range-entry panels and a source-group panel each for the primary and secondary options. It also
 * adds a toolbar whose up/down buttons depend on the row index. ViewerFlags.flag is read and
 * sometimes advanced here, and it changes how later row bodies and toolbars are built.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.earth.well.log.Well;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class HorizonEditorPanel extends AbstractCurvePanel {
    /**
     * Widget text is looked up by fixed index (0 to 28) in the methods below, so the order of
     * these 29 entries must not change; they are computed once when the class loads.
     */
    private static String[] labels = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")) };

    public HorizonEditorPanel(SeismicViewerModel seismicViewerModel, CloneableViewState cloneableViewState) {
        super(seismicViewerModel, cloneableViewState);
    }

    @Override
    protected DefaultFormBuilder createLayerBuilder() {
        // The second and third headers append the unit of the first and second curve columns that
        // fillRow fills.
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(labels[28], ""));
        defaultFormBuilder.append(new JLabel(labels[27]));
        defaultFormBuilder.append(new JLabel(labels[25] + GeophysicsUnits.firstCurveUnit + ""));
        defaultFormBuilder.append(new JLabel(labels[26] + GeophysicsUnits.secondCurveUnit + ""));
        return defaultFormBuilder;
    }

    @Override
    protected void fillRow(DefaultFormBuilder defaultFormBuilder, ViewerState viewerState, Well well, Collection collection) {
        // The cast requires stateValue to hold a String, or a ClassCastException is thrown.
        defaultFormBuilder.append(FieldFactory.createRowWithDefaultLevel((String) viewerState.model.stateValue.getValue(), viewerState.testBounds));
        // The first combo gets a new Vector copied from firstCurveUnits, while the second passes
        // secondCurveUnits as is; each combo also carries its own workflow type.
        defaultFormBuilder.append(createCurveComboSimple(viewerState.firstCurve, well, collection, new Vector(GeophysicsUnits.firstCurveUnits),
                WellCurveWorkflowClass.typeZeta));
        defaultFormBuilder.append(createCurveComboSimple(viewerState.secondCurve, well, collection, GeophysicsUnits.secondCurveUnits,
                WellCurveWorkflowClass.typeAlpha));
    }

    @Override
    protected JPanel createOptionalPanel() {
        // Stacks the inherited second toolbar and then the extra panel, each under its own
        // separator.
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(labels[1], ""));
        defaultFormBuilder.appendSeparator(labels[0]);
        defaultFormBuilder.append("", createToolbar2());
        defaultFormBuilder.appendSeparator(labels[2]);
        defaultFormBuilder.append("", createExtraPanel());
        return defaultFormBuilder.getPanel();
    }

    @Override
    protected JPanel createExtraPanel() {
        // The upper bound is Integer.MAX_VALUE as a double; the cast throws unless state holds a
        // CloneableViewState.
        JTextField jTextField = FieldFactory.createDoubleField(((CloneableViewState) state).tolerance, 0.0, 2.147483647E9, 1, false);
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(labels[5], ""));
        defaultFormBuilder.append(labels[4], jTextField, new JLabel(""));
        JPanel jPanel = defaultFormBuilder.getPanel();
        jPanel.setName(labels[3]);
        return jPanel;
    }

    @Override
    protected JPanel createRowBody(ViewState viewState, int i, ObservableList componentFactoryGroup) {
        // A nonzero flag makes the loop stop after the first horizon. With three horizons and flag
        // 0, the list is the factory entry plus three NamedItems (4 entries); with a nonzero flag
        // it has 2.
        int flowState = ViewerFlags.flag;
        // Capacity is one slot per horizon plus one for VolumeOptions.factory, which is always the
        // first choice.
        ArrayList arrayList = new ArrayList(viewerModel.dataSource().size() + 1);
        arrayList.add(VolumeOptions.factory);
        for (Horizon horizon : (Iterable<Horizon>) viewerModel.dataSource()) {
            arrayList.add(new NamedItem(horizon));
            if (flowState != 0) {
                break;
            }
        }
        ViewerOptions primaryOptions = ((VolumeOptions) viewState).primaryState;
        // The primary value field takes integers from 0 to Integer.MAX_VALUE; the secondary one
        // below takes floats.
        JTextField jTextField = FieldFactory.createIntField(primaryOptions.colorScale, 0, Integer.MAX_VALUE, true);
        JPanel jPanel = createSourceGroupPanel(primaryOptions, arrayList, jTextField, labels[19]);
        jPanel.setName(labels[18]);
        ViewerOptions secondaryOptions = ((VolumeOptions) viewState).secondaryState;
        JTextField jTextField2 = FieldFactory.createFloatField(secondaryOptions.colorScale, 0.0F, 2.1474836E9F, 2, true);
        // The secondary group is labelled with the second curve unit, and the primary one with
        // labels[19]; this text also prefixes the inner panel names.
        JPanel jPanel2 = createSourceGroupPanel(secondaryOptions, arrayList, jTextField2, GeophysicsUnits.secondCurveUnit.toString());
        jPanel2.setName(labels[24]);
        // Both range panels share componentFactoryGroup, one built from the first range and list
        // and one from the second.
        JPanel jPanel3 = createRowEntries(componentFactoryGroup, viewState.getFirstRange(), viewState.getFirstList());
        jPanel3.setName(labels[20]);
        JPanel jPanel4 = createRowEntries(componentFactoryGroup, viewState.getSecondRange(), viewState.getSecondList());
        jPanel4.setName(labels[23]);
        // The order of the appends sets the visual order: title, toolbar, the two range sections,
        // then the primary and secondary source groups.
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(labels[22]));
        defaultFormBuilder.append(new JLabel((String) viewState.title.getValue()));
        defaultFormBuilder.append(createToolbar(viewState, i));
        defaultFormBuilder.appendSeparator(labels[20]);
        defaultFormBuilder.append(jPanel3, 3);
        defaultFormBuilder.appendSeparator(labels[23]);
        defaultFormBuilder.append(jPanel4, 3);
        defaultFormBuilder.appendSeparator(labels[21]);
        defaultFormBuilder.append(jPanel, 3);
        defaultFormBuilder.appendSeparator(labels[24]);
        defaultFormBuilder.append(jPanel2);
        JPanel jPanel5 = defaultFormBuilder.getPanel();
        // Advancing the shared flag here changes the horizon loop and toolbar wiring for every
        // later row built.
        if (Memento.flowCounter != 0) {
            flowState++;
            ViewerFlags.flag = flowState;
        }
        return jPanel5;
    }

    protected VolumeOptions newRowModel() {
        return new VolumeOptions();
    }

    /**
     * Both radio buttons share one ButtonGroup bound to options.visible. The check boxes and combo
     * follow visible, while the text field follows its negation through Thunk.negate, so each
     * choice enables opposite controls.
     */
    private JPanel createSourceGroupPanel(ViewerOptions options, List list, JTextField jTextField, String str) {
        ButtonGroup buttonGroup = new ButtonGroup();
        JRadioButton jRadioButton = FieldFactory.createRadioButton(labels[13], options.visible, buttonGroup);
        JRadioButton jRadioButton2 = FieldFactory.createSwitchRadioButton(labels[10], options.visible, buttonGroup);
        JCheckBox jCheckBox = FieldFactory.createCheckBox(labels[11], options.smoothed);
        JCheckBox jCheckBox2 = FieldFactory.createCheckBox(labels[6], options.reversed);
        // The combo is filled from a snapshot array, so later changes to list do not reach it.
        JComboBox comboBox = FieldFactory.createComboBox(options.label, list.toArray());
        FieldFactory.bindToggleButton((JComponent) jCheckBox, (ValueWrapper) options.visible);
        FieldFactory.bindToggleButton((JComponent) jCheckBox2, (ValueWrapper) options.visible);
        FieldFactory.bindEnabled(comboBox, options.visible);
        FieldFactory.bindEnabled(jTextField, Thunk.negate(options.visible));
        comboBox.setPreferredSize(new Dimension(200, 25));
        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(new FormLayout(labels[14]));
        defaultFormBuilder.append("", jCheckBox);
        defaultFormBuilder.nextLine();
        defaultFormBuilder.append("", jCheckBox2, comboBox);
        // Prefixing with str keeps the primary and secondary inner panels distinctly named.
        defaultFormBuilder.getPanel().setName(str + labels[8]);
        DefaultFormBuilder defaultFormBuilder2 = new DefaultFormBuilder(new FormLayout(labels[7]));
        defaultFormBuilder2.append(jRadioButton2, jTextField, new JLabel(str));
        defaultFormBuilder2.getPanel().setName(str + labels[9]);
        // The outer panel shows the first radio button, then the check box and combo panel, then
        // the second radio button with the value field and unit label.
        DefaultFormBuilder defaultFormBuilder3 = new DefaultFormBuilder(new FormLayout(labels[12], ""));
        defaultFormBuilder3.append(jRadioButton);
        defaultFormBuilder3.append(defaultFormBuilder.getPanel());
        defaultFormBuilder3.append("", defaultFormBuilder2.getPanel());
        return defaultFormBuilder3.getPanel();
    }

    /**
     * The remove button is always wired. Down is disabled on the last row (i equal to
     * testBounds.size() - 1) and up on the first. With three rows, row 0 has up off, row 2 has
     * down off, and row 1 has both on. When the flag is 0, the disabled buttons get no listener.
     */
    private JToolBar createToolbar(ViewState viewState, int i) {
        int flowState = ViewerFlags.flag;
        JButton b = UiButtons.createButton(IconType.MINUS, labels[15]);
        JButton b2 = UiButtons.createButton(IconType.UP, labels[17]);
        JButton b3 = UiButtons.createButton(IconType.DOWN, labels[16]);
        b.addActionListener(new RemoveTabAction(this, b, viewState));
        if (i == ((CloneableViewState) state).testBounds.size() - 1) {
            b3.setEnabled(false);
            if (flowState != 0) {
                b3.addActionListener(new ApplyActionListener5(this, viewState));
            }
        } else {
            b3.addActionListener(new ApplyActionListener5(this, viewState));
        }
        if (i == 0) {
            b2.setEnabled(false);
            if (flowState == 0) {
                // The early return skips adding the up listener to the disabled button of the
                // first row.
                return ToolBarFactory.componentToolBar(new JComponent[] { b, b2, b3 });
            }
        }
        b2.addActionListener(new ApplyAction2(this, viewState));
        return ToolBarFactory.componentToolBar(new JComponent[] { b, b2, b3 });
    }

    @Override
    protected ViewState newItem() {
        // Each added row gets a fresh VolumeOptions through newRowModel.
        return newRowModel();
    }

    // XOR-decodes a string constant with a five-value rolling key.
    private static String decodeString(char[] chars) {
        // The array is changed in place, and the key repeats every five characters; for example,
        // index 7 uses 7 % 5 = 2, the key 56. intern returns the shared String instance.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character input has its character XORed with 101, the same value as the fifth key
     * slot; longer input passes through unchanged to decodeString.
     */
    private static char[] decodeChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length ==  1) {
            charArray[0] = (char) (charArray[0] ^ 101);
        }
        return charArray;
    }
}
