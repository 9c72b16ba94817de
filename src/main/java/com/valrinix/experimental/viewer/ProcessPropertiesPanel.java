/*
 * Builds a form for editing a processor's parameters. It has one combo box whose choices come from
 * computeValues and six integer fields, each bound to an option of the processor. The panel is
 * named after the processor's name property. createPanel is the entry point: it constructs the
 * object, which hands the model and processor to the superclass, and returns the built form.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.TimeFrequencyDenoiseParams;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

public class ProcessPropertiesPanel extends AbstractDerivedValues {

    public static JComponent createPanel(TimeFrequencyDenoiseParams processor,
            SeismicViewerModel model) {
        return new ProcessPropertiesPanel(model,processor).buildForm();
    }

    protected ProcessPropertiesPanel(SeismicViewerModel model,
            TimeFrequencyDenoiseParams processor) {
        super(model,processor);
    }

    private JComponent buildForm() {
        // The form's column layout comes from one of the static strings. Each append call places a
        // label and its component in the next cells.
        final DefaultFormBuilder builder = 
            new DefaultFormBuilder(new FormLayout(strings[6]));

        // The combo box choices are the superclass's first values, through computeValues.
        builder.append(strings[5],FieldFactory.createComboBoxSelected(
            ((TimeFrequencyDenoiseParams)processor).labelOption,
            computeValues()));

        // Offset, frequency, threshold and smoothing fields accept 0 to Integer.MAX_VALUE, each
        // with trailing text; only the smoothing text is not the shared literal.
        builder.append(strings[4],ComponentFactory.createIntFieldWithText(
            ((TimeFrequencyDenoiseParams)processor).offsetOption,
            0,Integer.MAX_VALUE,true,""));

        builder.append(strings[1],ComponentFactory.createIntFieldWithText(
            ((TimeFrequencyDenoiseParams)processor).frequencyOption,
            0,Integer.MAX_VALUE,true,""));

        // The window-size field alone is capped at 1024 and uses the plain int field with no
        // trailing text.
        builder.append(strings[0],ComponentFactory.createIntField(
            ((TimeFrequencyDenoiseParams)processor).windowSizeOption,0,1024,true));

        builder.append(strings[3],ComponentFactory.createIntFieldWithText(
            ((TimeFrequencyDenoiseParams)processor).thresholdOption,0,
            Integer.MAX_VALUE,true,""));

        builder.append(strings[7],ComponentFactory.createIntFieldWithText(
            ((TimeFrequencyDenoiseParams)processor).smoothingOption,0,
            Integer.MAX_VALUE,true,strings[2]));
        final JComponent result = builder.getPanel();
        // The processor's name property must hold a String, or this cast fails.
        result.setName((String)((TimeFrequencyDenoiseParams)processor).nameProperty().getValue());

        return result;
    }

    @Override
    protected ObservableList computeValues() {
        return getFirstValues();
    }

    private static char[] decodeChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length== 1) {
            // Only a one-character input gets this extra XOR before decodeString.
            cs[0] ^= 29;
        }
        return cs;
    }

    private static String decodeString(char[] cs) {
        int length = cs.length;
        for (int i=0;length>i;i++) {
            char c = cs[i];
            // Characters are XORed with a key cycling every five positions, and the result is
            // interned.
            cs[i] = (char)(c^((i%5)==0?104:((i%5)==1?112:((i%5)==2?86:((i%5)==3?45:29)))));
        }
        return new String(cs).intern();
    }

    /**
     * All entries are decoded when the class loads. The form uses them by index and out of order,
     * so their positions must stay as they are.
     */
    private static String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };
}
