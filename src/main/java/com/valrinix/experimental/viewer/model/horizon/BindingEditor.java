/*
 * Builds a three-part Swing editor over a HorizonBinding, with a name text field, a horizon combo
 * and a product combo, and returns that same binding as the edited value. Construction stops with
 * a ValidationException when the viewer model has no horizons. Each component is created over one
 * of the binding's observable holders. The product combo draws its items from a CandidateListModel
 * that listens to the binding's model holder, so choosing another horizon recomputes the product
 * choices. createValue returns the binding object itself, not a copy.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class BindingEditor implements ValueSource {
    final SeismicViewerModel model;
    private final JTextField nameField;
    private final HorizonBinding binding;
    private final JComboBox typeCombo;
    private JComboBox dataCombo;
    /**
     * Set once at class load by passing the literal through decodeChars and then decodeString;
     * used only as the message for the no-horizons error.
     */
    private static String errorMessage;

    static {
        errorMessage = decodeString(decodeChars(""));
    }

    public BindingEditor(SeismicViewerModel model1, HorizonBinding binding1) {
        // An empty horizon list throws before any field is assigned, so no editor is ever built
        // without at least one horizon to choose.
        if (model1.getHorizons().count() == 0) {
            throw new ValidationException(errorMessage);
        } else {
            this.model = model1;
            this.binding = binding1;
            this.nameField = ComponentFactory.createFormattedTextField(binding1.nameHolder);
            this.typeCombo = FieldFactory.createComboBox(this.binding.modelHolder, model1.getHorizons());
            // The binding is already assigned above, which matters because the list model reads it
            // back through bindingOf and recomputes whenever the model holder changes.
            CandidateListModel listModel = new CandidateListModel(this, new ChangeSource[]{this.binding.modelHolder});
            this.dataCombo = FieldFactory.createBoundComboBox(this.binding.itemHolder, listModel);
        }
    }

    @Override
    public Component[] getComponents() {
        // Order is name, horizon, product, and a new array is built on each call.
        return new Component[]{this.nameField, this.typeCombo, this.dataCombo};
    }

    public HorizonBinding getBinding() throws ValidationException2 {
        return this.binding;
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return this.getBinding();
    }

    /**
     * Package-level access to the private binding, used by CandidateListModel to find the
     * currently chosen horizon.
     */
    static HorizonBinding bindingOf(BindingEditor editor) {
        return editor.binding;
    }

    /**
     * Only a one-character input is XORed, with 0x5b; an empty or longer input comes back
     * unchanged as a char array.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5b;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key picked by its index mod 5, so the key pattern repeats
     * every five chars; for example, index 7 uses the same key as index 2. The result is interned.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] data = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] target = data;
            int index = i;
            char c = target[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 91;
                    break;
            }
            target[index] = (char) (c ^ key);
        }
        return new String(data).intern();
    }
}
