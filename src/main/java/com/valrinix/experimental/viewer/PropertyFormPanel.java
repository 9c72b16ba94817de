/*
 * Builds a Swing form for editing a SofProduct. create constructs the panel around the model and
 * the product, then buildForm uses a JGoodies FormLayout for two volume combo boxes and two
 * integer fields. The labels and the layout spec come from a static string table built when the
 * class loads. The range combo box lists only the volumes accepted by DataRefFilter, while the
 * value combo box lists every volume.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.SofProduct;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

public class PropertyFormPanel extends AbstractDerivedValues {
    /**
     * Entries 0, 1, 3 and 4 are field labels and entry 2 is the FormLayout column spec, so this
     * order has to stay in step with buildForm.
     */
    private static String[] stringTable = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    public static JComponent create(SofProduct sofProduct, SeismicViewerModel model) {
        return new PropertyFormPanel(model, sofProduct).buildForm();
    }

    private PropertyFormPanel(SeismicViewerModel model, SofProduct sofProduct) {
        super(model, sofProduct);
    }

    private JComponent buildForm() {
        final FormLayout layout = new FormLayout(stringTable[2]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.append(stringTable[0], ComponentFactory.createEditableSelectionComboBox(((SofProduct) processor).rangeInput, getFilteredList()));
        builder.append(stringTable[1], ComponentFactory.createEditableSelectionComboBox(((SofProduct) processor).valueInput, computeValues()));
        // Both integer fields are limited to values from 0 through Integer.MAX_VALUE.
        builder.append(stringTable[3], FieldFactory.createIntField(((SofProduct) processor).rightInput, 0, Integer.MAX_VALUE, false));
        builder.append(stringTable[4], FieldFactory.createIntField(((SofProduct) processor).leftInput, 0, Integer.MAX_VALUE, false));
        JComponent panel = builder.getPanel();
        // The panel is named after the product's name property, whose value must be a String for
        // the cast to succeed.
        panel.setName((String) ((SofProduct) processor).nameProperty().getValue());
        return panel;
    }

    @Override
    protected ObservableList computeValues() {
        return model.getVolumes();
    }

    private ObservableList getFilteredList() {
        return model.getVolumes().filter(new DataRefFilter(this));
    }

    // Reverses the XOR encoding of the embedded strings.
    private static String decodeString(char[] chars) {
        // The key cycles with the index mod 5: indices 0, 5 and 10 use 30, indices 4 and 9 use 98.
        // The result is interned.
        for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
            char aChar = chars[i];
            int xorCode = '\0';
            switch (i % 5) {
                case 0:
                    xorCode = 30;
                    break;
                case 1:
                    xorCode = 125;
                    break;
                case 2:
                    xorCode = 118;
                    break;
                case 3:
                    xorCode = 84;
                    break;
                case 4:
                    xorCode = 98;
                    break;
            }
            chars[i] = (char) (aChar ^ xorCode);
        }
        return new String(chars).intern();
    }

    private static char[] decodeChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input is XORed with 98 here and with 30 in decodeString, a net XOR of
        // 124; longer inputs are untouched here.
        if (chars.length == 1) chars[0] ^= 98;
        return chars;
    }
}
