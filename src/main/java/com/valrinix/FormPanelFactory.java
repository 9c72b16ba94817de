/*
 * Function from a SampleModel to a Swing panel, built with a JGoodies DefaultFormBuilder whose
 * column spec is strings[1]. Each panel holds, in order, a label for the binding's state value, an
 * unlabelled check box tied to enabledParam, and a formatted field tied to rangeParam under the
 * text in strings[0]. Both strings are produced once at class load by the clinit and decode
 * helpers.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.F;

import javax.swing.JComponent;

class FormPanelFactory implements F< SampleModel , JComponent>
{
    final RockPropertiesPanel model;

    /**
     * Index 0 is the text placed before the range field, and index 1 is the FormLayout column
     * spec.
     */
    static private String[] strings = new String[]
    {
        decode(clinit("")),  decode(clinit("")),  
    };

    FormPanelFactory(RockPropertiesPanel model) {this.model = model; }

    public JComponent f(SampleModel binding)
    {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[1]));
        // The state value is cast to ValueWrapper, so a binding whose state holds any other type
        // fails here with a ClassCastException.
        builder.append(ComponentFactory.createLabel((ValueWrapper) binding.state.value));
        builder.append(ComponentFactory.createCheckBox("", binding.enabledParam));
        builder.append(strings[0], FieldFactory.createLinkedFormattedField(binding.rangeParam));
        return builder.getPanel();
    }




    /**
     * Only a one-character input is altered, by XOR with '/'. Any other input passes through
     * unchanged as a char array.
     */
    private static char[] clinit(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= '/';
        return chars;
    }

    /**
     * XORs each character in place with one of five fixed characters, chosen by its position
     * modulo 5, and returns the interned String.
     */
    private static String decode(char[] cArr) {
        char[] cArr2 = cArr;
        int length = cArr2.length;
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0:
                    cArr2[i] = (char) (cArr2[i] ^ 'R');
                    break;
                case 1:
                    cArr2[i] = (char) (cArr2[i] ^ 'S');
                    break;
                case 2:
                    cArr2[i] = (char) (cArr2[i] ^ 'm');
                    break;
                case 3:
                    cArr2[i] = (char) (cArr2[i] ^ '>');
                    break;
                default:
                    cArr2[i] = (char) (cArr2[i] ^ '/');
                    break;
            }
        }
        return new String(cArr2).intern();
    }
}
