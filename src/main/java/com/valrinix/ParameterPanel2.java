/*
 * Builds a Swing parameter form with JGoodies DefaultFormBuilder, binding each field or checkbox
 * to an observable in SeismicSettings so that edits go directly into those values. The constructor
 * stacks sub-panels into one main builder in order: a basic block, then an advanced group of
 * settings and rock-property rows when ExecutionFlags.enabled is set, then a bottom block for
 * presets and set selection. A reload ToolAction runs an ActionTrigger and is enabled according to
 * settings.dirty. Labels and layout specs come from the static strings table, which is filled when
 * the class loads, and getPanel returns the finished panel.
 */
package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.P2;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class ParameterPanel2 {
    /**
     * These labels read strings in instance field initializers, which works because the static
     * table is filled during class initialization, before any instance exists.
     */
    private final JLabel gainLabel = new JLabel(strings[4]);
    private final JLabel unitsLabel = new JLabel(strings[32]);
    private final JPanel panel;
    private final ToolAction reloadButton;
    /**
     * Holds the listener returned by bindActionEnabled, which ties the reload button's enabled
     * state to settings.dirty.
     */
    private ChangeListener changeListener;
    /**
     * The code reads entries by fixed index, so their order matters: for example, 2, 5, 14, 19 and
     * 23 are FormLayout specs, 20, 31 and 10 are joined into the rock layout, and 0 and 1 label
     * the range fields of each rock row.
     */
    private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    public ParameterPanel2(final SeismicSettings settings, ValueWrapper binding) {
        // The action is created first so that the next line can bind its enabled state, and
        // ActionTrigger receives both this panel and the settings it acts on.
        reloadButton = ToolAction.createAction(IconType.RELOAD_GREEN.getImageIcon(), strings[38], new ActionTrigger(this, settings));
        changeListener = ComponentFactory.bindActionEnabled(reloadButton, settings.dirty);
        // mainBuilder receives the basic panel, then the advanced group if the flag is set, then
        // the bottom panel, and the final panel is taken from it.
        DefaultFormBuilder mainBuilder = new DefaultFormBuilder(new FormLayout(strings[2]));
        DefaultFormBuilder basicBuilder = new DefaultFormBuilder(new FormLayout(strings[5]));
        // Each ranged field carries its own bounds: noise level is held between 1.0 and 2.0, while
        // most of the rows that follow are open up to Float.MAX_VALUE.
        basicBuilder.append(strings[6], ComponentFactory.createRangedFloatField(settings.noiseLevel, 1.0f, 2.0f, 2, false));
        basicBuilder.append("", ComponentFactory.createRangedFloatField(settings.peakOffset, 1.0f, Float.MAX_VALUE, 3, false));
        basicBuilder.append("", ComponentFactory.createRangedFloatField(settings.tracePadding, 0.0f, Float.MAX_VALUE, 3, false));
        basicBuilder.append(strings[29], ComponentFactory.createRangedFloatField(settings.maxOffset, 0.0f, Float.MAX_VALUE, 3, false));
        basicBuilder.append(strings[8], ComponentFactory.createRangedFloatField(settings.smoothWidth, 1.0f, Float.MAX_VALUE, 3, false));
        basicBuilder.append(strings[9], ComponentFactory.createRangedFloatField(settings.wavelengthScale, 0.0f, Float.MAX_VALUE, 3, false));
        // The iteration limit is an integer field bounded from 1 to 1000000.
        basicBuilder.append(strings[27], ComponentFactory.createIntField(settings.iterationLimit, 1, 1000000, false));
        // gainLabel and unitsLabel are appended as label components rather than as text, so the
        // same JLabel fields head these two rows.
        basicBuilder.append(this.gainLabel, ComponentFactory.createRangedFloatField(settings.gainFactor, 0.0f, 1000.0f, 3, false));
        basicBuilder.append(this.unitsLabel, ComponentFactory.createCheckBox("", settings.invertPolarity));
        // ExecutionFlags.enabled is checked three times in this constructor; when it is false, the
        // clip checkbox, the whole advanced group and the labelled bottom rows are left out, and
        // the else branch at the bottom adds the set selector instead.
        if (ExecutionFlags.enabled) {
            basicBuilder.appendSeparator();
            // The clipEnabled checkbox is added only under the same flag as the advanced group
            // whose visibility it controls further down.
            basicBuilder.append(strings[24], ComponentFactory.createCheckBox("", settings.clipEnabled));
        }
        mainBuilder.append(basicBuilder.getPanel());
        if (ExecutionFlags.enabled) {
            // These two fields are kept in locals because, unlike the other fields, they are later
            // enabled or disabled together by settings.pEnabled.
            JTextField timeWindowField = ComponentFactory.createFloatField(settings.timeWindow, 0.0f, 1000.0f, 1, false);
            JTextField sampleIntervalField = ComponentFactory.createFloatField(settings.sampleInterval, 1.0f, 100.0f, 1, false);
            DefaultFormBuilder settingsBuilder = new DefaultFormBuilder(new FormLayout(strings[19]));
            // Plain float fields here have tighter bounds than the ranged ones: incidence angle
            // runs from 10 to 300, and the scale values run from 0 or 10 up to 1000.
            settingsBuilder.append(strings[18], ComponentFactory.createFloatField(settings.incidenceAngle, 10.0f, 300.0f, 1, false));
            settingsBuilder.append(strings[37], ComponentFactory.createFloatField(settings.vpScale, 0.0f, 1000.0f, 0, false));
            settingsBuilder.append(strings[28], ComponentFactory.createFloatField(settings.vsScale, 0.0f, 1000.0f, 0, false));
            settingsBuilder.append(strings[17], ComponentFactory.createFloatField(settings.densityScale, 0.0f, 1000.0f, 0, false));
            settingsBuilder.append(strings[12], ComponentFactory.createFloatField(settings.rhoScale, 10.0f, 1000.0f, 0, false));
            settingsBuilder.append(strings[30], ComponentFactory.createFloatField(settings.sScale, 10.0f, 1000.0f, 0, false));
            settingsBuilder.append(strings[26], ComponentFactory.createFloatField(settings.pScale, 10.0f, 1000.0f, 0, false));
            // Stack count and maximum traces are integer fields with a lower bound of 1 and no
            // upper bound beyond Integer.MAX_VALUE.
            settingsBuilder.append(strings[11], ComponentFactory.createIntField(settings.stackCount, 1, Integer.MAX_VALUE, false));
            settingsBuilder.append(strings[7], ComponentFactory.createIntField(settings.maxTraces, 1, Integer.MAX_VALUE, false));
            settingsBuilder.append(strings[22], timeWindowField);
            settingsBuilder.append(strings[13], sampleIntervalField);
            // An empty JPanel with an empty label takes up one label-and-field slot in the
            // settings layout.
            settingsBuilder.append("", new JPanel());
            settingsBuilder.append(strings[3], ComponentFactory.createRangedFloatField(settings.maxAngle, 0.0f, Float.MAX_VALUE, 3, false));
            settingsBuilder.append(strings[36], ComponentFactory.createRangedFloatField(settings.endOffset, 0.0f, Float.MAX_VALUE, 3, false));
            settingsBuilder.append(strings[34], ComponentFactory.createRangedFloatField(settings.minAngle, 0.0f, Float.MAX_VALUE, 3, false));
            settingsBuilder.append(strings[16], ComponentFactory.createRangedFloatField(settings.startOffset, 0.0f, Float.MAX_VALUE, 3, false));
            settingsBuilder.append(strings[21], ComponentFactory.createRangedFloatField(settings.startAngle, 0.0f, Float.MAX_VALUE, 3, false));
            settingsBuilder.append(strings[35], ComponentFactory.createRangedFloatField(settings.shift, 0.0f, Float.MAX_VALUE, 3, false));
            String prefix = strings[20];
            // The rock layout spec is built by concatenation as prefix, strings[31], prefix,
            // strings[10], so strings[20] appears twice.
            DefaultFormBuilder rockBuilder = new DefaultFormBuilder(new FormLayout(prefix + strings[31] + prefix + strings[10]));
            rockBuilder.appendSeparator(strings[25]);
            // Six rows are added, one for each ElasticProperty used here, and each row binds an
            // enable flag plus a lower and an upper bound from settings.
            this.appendRockRow(rockBuilder, ElasticProperty.PIMP, settings.pEnabled, settings.pMin, settings.pMax);
            this.appendRockRow(rockBuilder, ElasticProperty.VPVS, settings.vpvsEnabled, settings.vpvsMin, settings.vpvsMax);
            this.appendRockRow(rockBuilder, ElasticProperty.RHO, settings.rhoEnabled, settings.rhoMin, settings.rhoMax);
            this.appendRockRow(rockBuilder, ElasticProperty.SIMP, settings.sEnabled, settings.sMin, settings.sMax);
            this.appendRockRow(rockBuilder, ElasticProperty.Vp, settings.vpEnabled, settings.vpMin, settings.vpMax);
            this.appendRockRow(rockBuilder, ElasticProperty.Vs, settings.vsEnabled, settings.vsMin, settings.vsMax);
            // The time window and sample interval fields are editable only while the PIMP row's
            // enable flag, settings.pEnabled, is true.
            ComponentFactory.bindAllEnabled((ValueWrapper) settings.pEnabled, new JComponent[]{sampleIntervalField, timeWindowField});
            DefaultFormBuilder groupBuilder = new DefaultFormBuilder(new FormLayout(strings[23]));
            groupBuilder.append(settingsBuilder.getPanel());
            groupBuilder.append(rockBuilder.getPanel());
            JPanel groupPanel = groupBuilder.getPanel();
            // The whole advanced group is shown or hidden by clipEnabled, so clearing that
            // checkbox hides both the settings rows and the rock rows without rebuilding them.
            ComponentFactory.bindVisibleAll((ValueWrapper) settings.clipEnabled, (Component[]) new JPanel[]{groupPanel});
            mainBuilder.append(groupPanel);
        }
        DefaultFormBuilder bottomBuilder = new DefaultFormBuilder(new FormLayout(strings[14]));
        bottomBuilder.appendSeparator();
        bottomBuilder.append(strings[15]);
        // The preset combo box is bound to the settings' raw presets and to the binding passed to
        // the constructor, and it spans 5 columns.
        bottomBuilder.append(ComponentFactory.createEditableComboBox(settings.rawPresets, binding, true), 5);
        // With the flag set, the set selector gets a labelled row next to the offset range field,
        // and in DataPanel.singleMode a second, wider selector is added; both selectors are bound
        // to the same selectedSet and presetOptions.
        if (ExecutionFlags.enabled) {
            bottomBuilder.append(strings[33], ComponentFactory.createSelectionComboBox(settings.selectedSet, settings.presetOptions));
            bottomBuilder.append(strings[39], ComponentFactory.createFloatField(settings.offsetRange, 0.0f, Float.MAX_VALUE, 0, false));
            if (DataPanel.singleMode) {
                bottomBuilder.append(strings[33]);
                bottomBuilder.append(ComponentFactory.createSelectionComboBox(settings.selectedSet, settings.presetOptions), 5);
            }
        } else {
            // Without the flag, only the wide set selector appears, preceded by its label text.
            bottomBuilder.append(strings[33]);
            bottomBuilder.append(ComponentFactory.createSelectionComboBox(settings.selectedSet, settings.presetOptions), 5);
        }
        bottomBuilder.appendSeparator();
        mainBuilder.append(bottomBuilder.getPanel());
        // panel is assigned only after every sub-panel has been appended, so getPanel returns the
        // complete form.
        this.panel = mainBuilder.getPanel();
    }

    /**
     * RockTypeSwitchMap.rockTypeIndex maps the property's ordinal to a case, and cases 1 and 2
     * give columns = 2 while any other value gives 0. For example, a property that maps to 2
     * creates its range pair with 2 and one that maps to 3 creates it with 0.
     */
    private void appendRockRow(DefaultFormBuilder builder, ElasticProperty type, ObservableValue enabled, ObservableValue lower, ObservableValue upper) {
        int columns = 0;
        switch (RockTypeSwitchMap.rockTypeIndex[type.ordinal()]) {
            case 1:
            case 2: {
                columns = 2;
                break;
            }
            default: {
                columns = 0;
            }
        }
        P2 pair = ComponentFactory.createDoubleRangePair(lower, upper, columns);
        builder.append(type.toString(), ComponentFactory.createBooleanCheckBox(enabled));
        builder.append(strings[1], (Component) pair._1());
        builder.append(strings[0], (Component) pair._2());
        // Both range fields follow the row's enable observable, so they can be edited only while
        // that property's checkbox is checked.
        ComponentFactory.bindAllEnabled((ValueWrapper) enabled, new JComponent[]{(JComponent) pair._1(), (JComponent) pair._2()});
    }

    public JPanel getPanel() {
        return this.panel;
    }

    /**
     * Returns the characters of s; only a string of exactly one character has that character XORed
     * with a fixed constant, and strings of any other length pass through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string constant with a repeating five-value key
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        // The passed array is changed in place and then used as the buffer for the result.
        for (int index = 0; (length = length) > index; index++) {
            char[] current = buffer;
            int position = index;
            char ch = current[position];
            int mask;
            // Index mod 5 picks the mask, so positions 0, 5 and 10 share the first mask and
            // positions 1, 6 and 11 share the second, and so on.
            switch (index % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 54;
                    break;
                default:
                    mask = 105;
                    break;
            }
            current[position] = (char) (ch ^ mask);
        }
        // The result is interned, so equal texts produced at class load share one String instance.
        return new String(buffer).intern();
    }
}
