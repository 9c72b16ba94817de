/*
 * Builds the settings form for a phase rotation process. It holds a mode combo box bound to the
 * model's modeParam, with choices from computeValues, and an angle field bound to angleParam and
 * limited to -180 to 180. The constructor is private, so create is the only way in. The panel is
 * named after the process's name property, and the layout and labels come from a table built at
 * class load.
 */
package com.valrinix.experimental.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.PhaseRotateModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;

public class ProcessFormPanel2 extends AbstractDerivedValues {

    public static JComponent create(PhaseRotateModel module, SeismicViewerModel viewerModel) {
        return new ProcessFormPanel2(viewerModel, module).buildForm();
    }

    private JComponent buildForm() {
        // Layout from index 0; the mode label is at index 2 and the angle label at index 1.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[0]));

        builder.append(strings[2],
                       FieldFactory.createComboBoxSelected(((PhaseRotateModel) processor).modeParam,
                                                                computeValues()));
        builder.append(strings[1],
                       ComponentFactory.createRangedFloatField(((PhaseRotateModel) processor).angleParam,
                                                               -180f, 180f, 1, false));
        final JComponent panel = builder.getPanel();
        // The name property must hold a String or null, or this cast throws ClassCastException.
        panel.setName((String) ((PhaseRotateModel) processor).nameProperty().getValue());
        return panel;
    }

    private ProcessFormPanel2(SeismicViewerModel model, PhaseRotateModel volumeModel) {
        super(model, volumeModel);
    }

    @Override
    protected ObservableList computeValues() {
        // Supplies the base class's first value list as the combo box choices.
        return getFirstValues();
    }

    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        // Single-character input gets one extra XOR before decrypt runs.
        if (chars.length == 1) {
            chars[0] ^= 111;
        }
        return chars;
    }

    private static String decrypt(char[] chars) {
        // XORs each character in place with a mask that repeats every five positions, then interns
        // the result.
        for (int i = 0, len = chars.length; i < len; i++) {
            final char initializer = chars[i];
            final char mask;
            switch (i % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 111;
            }
            chars[i] = (char) (initializer ^ mask);
        }
        return new String(chars).intern();
    }

    private static String[] strings = new String[]{
            decrypt(toXorChars("")),
            decrypt(toXorChars("")),
            decrypt(toXorChars("")),
    };
}
