/*
 * Edits one FilterRule through three Swing controls: a combo of sorted header fields, a combo of
 * filter modes and a ComparisonPanel for the limit. The constructor pushes an existing rule into
 * the controls, and createValue or getSettings reads them back into a new FilterRule on each call.
 * Each control is created lazily by its getter on first access, so setSettings, buildSettings and
 * getComponents all work on the same instances.
 */
package com.valrinix.survey.dataLoader;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JComboBox;

import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.ui.components.ValueSource;

public class CurveEntryList implements ValueSource {

    private ComparisonPanel limitEditor;
    private JComboBox modeCombo;
    private JComboBox objectCombo;

    /**
     * Built once when the class loads, by passing each constant through decodeChars and then
     * decodeString.
     */
    private static final String[] labels = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public CurveEntryList() {
        // Starts from a default-constructed FilterRule, so the controls show whatever values that
        // rule holds.
        this(new FilterRule());
    }

    public CurveEntryList(final FilterRule setting) {
        setSettings(setting);
    }

    private void setSettings(final FilterRule setting) {
        getObjectCombo().setSelectedItem(setting.getObject());
        getModeCombo().setSelectedItem(setting.getMode());
        getLimitEditor().setComparator(setting.getFilter());
    }

    private FilterRule buildSettings() {
        // The casts hold because the combos are filled only with SegyHeaderField2 and FilterMode
        // items by their getters.
        final SegyHeaderField2 object = (SegyHeaderField2) getObjectCombo().getSelectedItem();
        final FilterMode mode = (FilterMode) getModeCombo().getSelectedItem();
        final ValueLimit limit = getLimitEditor().getComparator();
        return new FilterRule(object, mode, limit);
    }

    @Override
    public Component[] getComponents() {
        // The returned order is mode combo, object combo, limit editor.
        return new Component[]{getModeCombo(), getObjectCombo(), getLimitEditor()};
    }

    private JComboBox getObjectCombo() {
        if (objectCombo == null) {
            // Sorted by the fields' natural ordering so the list order is stable; Arrays.sort
            // throws ClassCastException if the elements are not Comparable.
            final SegyHeaderField2[] fields = (SegyHeaderField2[]) SegyHeaderField2.listValues().toArray(new SegyHeaderField2[0]);
            Arrays.sort(fields);
            objectCombo = new JComboBox(fields);
            objectCombo.setRenderer(new DataRowCellRenderer(this));
            ComboBinder.bind(objectCombo);
        }
        return objectCombo;
    }

    private synchronized JComboBox getModeCombo() {
        if (modeCombo == null) {
            modeCombo = new JComboBox(FilterMode.values());
            ComboBinder.bind(modeCombo);
        }
        return modeCombo;
    }

    private synchronized ComparisonPanel getLimitEditor() {
        if (limitEditor == null) {
            limitEditor = new ComparisonPanel();
        }
        return limitEditor;
    }

    public String[] getLabels() {
        return labels;
    }

    public FilterRule getSettings() throws ValidationException2 {
        return buildSettings();
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return getSettings();
    }

    /**
     * Only a one-character input is changed, by XOR with 'S'; any other length passes through
     * unchanged to decodeString.
     */
    private static char[] decodeChars(final String v) {
        final char[] vArr = v.toCharArray();

        if (vArr.length ==  1) {
            vArr[0] = (char) (vArr[0] ^ 'S');
        }

        return vArr;
    }

    // XOR-decodes an embedded string constant.
    private static String decodeString(final char[] cArr) {
        // Each char is XORed in place with a key chosen by i % 5 (16, 25, 11, 68, 83); for example
        // position 7 gives 7 % 5 = 2, so key 11. The starting value of mod is always overwritten
        // before use, and the result is interned.
        for (int i = 0, len = cArr.length, mod = 83; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    mod = 16;
                    break;
                case 1:
                    mod = 25;
                    break;
                case 2:
                    mod = 11;
                    break;
                case 3:
                    mod = 68;
                    break;
                default:
                    mod = 83;
                    break;
            }

            cArr[i] = (char) (cArr[i] ^ mod);
        }
        return new String(cArr).intern();
    }
}
