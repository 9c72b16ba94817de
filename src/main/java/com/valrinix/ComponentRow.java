/*
 * Builds one row of widgets for a SampleModel: a label bound to the track state's name, a combo
 * box that picks the model's name parameter from the viewer's models, and a float field for the
 * label parameter. getComponents returns two or three of these widgets, depending on showField.
 * createValue returns the same model the widgets were built from. The static string tables are
 * filled at class load by running each character array through toXorChars and then decodeString.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Data row with user requested properties
 */
public class ComponentRow implements ValueSource{
    private final JLabel label;
    private final JComboBox combo;
    
    private final SampleModel model;
    private JTextField field;
    private final boolean showField;
    public static final String[] headers = new String[]{ "", "" };
    public static final String[] isEditable = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
    };

    public static final String[] tooltips = new String[]{
        "",
        "",
        decodeString(toXorChars(""))
    };

    public static final String[] menuLabels = new String[]{
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
    };

    public ComponentRow(final SampleModel model, final SeismicViewerModel viewer, ObservableList columnSource, boolean showField) {
        this.model = model;
        this.showField = showField;

        label = ComponentFactory.createLabel((ValueWrapper) model.state.name);

        combo = FieldFactory.createComboBoxSelected(model.nameParam, viewer.models);

        // The field is created even when showField is false. Its value is bounded below by 0 and
        // above by Float.MAX_VALUE.
        field = ComponentFactory.createRangedFloatField(model.labelParam, 0f, Float.MAX_VALUE, 3, true);
    }

    @Override
    public Component[] getComponents() {
        // With showField false, callers get only the label and the combo. The field still exists
        // but is left out of the array.
        if(showField) {
            return new Component[]{ label, combo, field };
        } else {
            return new Component[]{ label, combo };
        }
    }

    public SampleModel getModel() throws ValidationException2 {
        return model;
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * Returns the model instance passed to the constructor, not a new object.
     */
    @Override
    public Object createValue() throws ValidationException2 {
        return getModel();
    }

    /**
     * Only a one-character input has its character XORed with 0x13. Empty or longer input comes
     * back unchanged, in the fresh array from toCharArray.
     */
    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if(arr.length== 1) {
            arr[0] ^= 0x13;
        }
        return arr;
    }

    /**
     * Works in place on the array it is given, with no copy. Character i is XORed with a key
     * chosen by i mod 5, so positions 0 and 5 share a key, and the result is interned. For a
     * two-character array, the characters are XORed with 0x17 and 0x26 in turn.
     */
    private static String decodeString(char[] chars) {
        final int k = chars.length;
        char[] arr = chars;
        int j = k;
        for (int i=0; j>i; i++) {
            int xor;
            switch (i % 5) {
                case 0: xor = 0x17; break;
                case 1: xor = 0x26; break;
                case 2: xor = 0x50; break;
                case 3: xor = 0x64; break;
                default: xor = 0x13;
            }
            arr[i] ^= xor;
        }
        return new String(arr).intern();
    }
}
