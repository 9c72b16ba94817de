/*
 * ValueSource that builds one Swing editor for each of several TrackSettings properties and
 * returns that same settings object as its value. The constructor creates all six editors from the
 * settings and the viewer's models. getComponents hands out five or six of them depending on
 * showExtra, and createValue returns the settings through getSettings. NAME and the four label
 * arrays are built during class initialization by the clinit and decode helpers.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ParameterPanelModel implements ValueSource
{
    /**
     * Static initializers run in text order, so NAME is declared first and is already set when
     * FIRST_LABELS and THIRD_LABELS copy it into index 2.
     */
    public static final String NAME  = decode(clinit(""));

    /**
     * Five entries, the same count that getComponents returns when showExtra is false.
     */
    public static final String[] FIRST_LABELS  = new String[]
      {
        decode(clinit("")),  decode(clinit("")), NAME,  decode(clinit("")),  decode(clinit("")),
      };
    public static final String[] SECOND_LABELS  = new String[]
      {
        decode(clinit("")),  decode(clinit("")),  decode(clinit("")),  decode(clinit("")),  decode(clinit("")),
      };
    /**
     * Six entries, the same count that getComponents returns when showExtra is true, with NAME
     * again at index 2.
     */
    public static final String[] THIRD_LABELS  = new String[]
      {
        decode(clinit("")),  decode(clinit("")), NAME,  decode(clinit("")),  decode(clinit("")),  decode(clinit("")),
      };
    public static final String[] FOURTH_LABELS  = new String[]
      {
        decode(clinit("")),  decode(clinit("")),  decode(clinit("")),  decode(clinit("")),  decode(clinit("")),  decode(clinit("")),
      };


    private final JTextField nameField;
    private final JComboBox productBox;
    private final JComboBox kindBox;
    private final JTextField angleField;
    private final JTextField maxField;

    private final TrackSettings settings;
    private       JTextField   thicknessField;

    private final boolean showExtra;

    public ParameterPanelModel(TrackSettings settings, SeismicViewerModel viewer, ObservableList perspectives, boolean showExtra)
    {
        this.settings = settings;
        this.showExtra = showExtra;

        nameField = ComponentFactory.createFormattedTextField(settings.name);

        // When settings.kind is null, the combo box receives null in place of a filter. Otherwise
        // the perspectives are passed together with VolumeProduct.filterFor(kind).
        productBox = FieldFactory.createFilteredComboBox(settings.product, perspectives, true, settings.kind == null ? null : VolumeProduct.filterFor(settings.kind));
        kindBox = FieldFactory.createComboBoxSelected(settings.sourceModel, viewer.models);

        // The three ranged fields differ in the bound property, the upper range argument (90 here,
        // Float.MAX_VALUE for the others) and the third numeric argument, which is 3 only for
        // scale.
        angleField = ComponentFactory.createRangedFloatField(settings.startValue, 0, 90, 2, false);
        maxField = ComponentFactory.createRangedFloatField(settings.endValue, 0, Float.MAX_VALUE, 2, false);

        // Built in every case, even when showExtra is false and getComponents leaves it out.
        thicknessField = ComponentFactory.createRangedFloatField(settings.scale, 0, Float.MAX_VALUE, 3, false);
    }

    public Component[] getComponents()
    {
         // The order is name, angle, kind, product, max, and then thickness only with showExtra.
         // Each call returns a new array over the same component instances.
         return showExtra ? new Component[] {nameField, angleField, kindBox, productBox, maxField, thicknessField} :  new Component[] {nameField, angleField, kindBox, productBox, maxField};
    }

    /**
     * Declared to throw ValidationException2, but returns the settings object as it is.
     */
    public TrackSettings getSettings() throws ValidationException2
    {
        return settings;
    }

    public boolean isValid()
    {
         // Returns true without inspecting any field content.
         return true;
    }

    @Override
    public Object createValue() throws ValidationException2
    {
        return getSettings();
    }




    /**
     * Only a one-character input is altered, by XOR with 16, before decode runs.
     */
    private static char[] clinit(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 16;
        return chars;
    }

    /**
     * XORs each character in place with one of five fixed keys, chosen by its position modulo 5,
     * and returns the interned String.
     */
    private static String decode(char[] cArr) {
        char[] cArr2 = cArr;
        int length = cArr2.length;
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0:
                    cArr2[i] = (char) (cArr2[i] ^ '~');
                    break;
                case 1:
                    cArr2[i] = (char) (cArr2[i] ^ 'r');
                    break;
                case 2:
                    cArr2[i] = (char) (cArr2[i] ^ '2');
                    break;
                case 3:
                    cArr2[i] = (char) (cArr2[i] ^ '3');
                    break;
                default:
                    cArr2[i] = (char) (cArr2[i] ^ 16);
                    break;
            }
        }
        return new String(cArr2).intern();
    }
}
