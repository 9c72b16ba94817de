/*
 * Builds a sample model's settings panel with a JGoodies form layout. The panel holds a check box
 * bound to enabledParam and a label bound to the model's state value. Only when
 * ExecutionFlags.advanced is set, it also holds a labelled float field bound to scaleParam. The
 * column specification is encodedStrings[2], with encodedStrings[1] appended in advanced mode, so
 * extra columns appear exactly when the extra field is appended. f adapts buildPanel to the
 * function interface.
 */
package com.valrinix;

import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValueWrapper;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.F;

import javax.swing.JComponent;

class FormPanelBuilder implements F {

    final VolumeSettingsPanel settingsPanel;

    private static String[] encodedStrings;

    static {
        // Built once when the class loads; indexes 0 to 2 are read through getEncodedString.
        encodedStrings = new String[] { decodeString(toXorChars("")),
                decodeString(toXorChars("")), decodeString(toXorChars("")) };


    }

    FormPanelBuilder (VolumeSettingsPanel settingsPanel)
    {
        this.settingsPanel = settingsPanel;
    }

    public JComponent buildPanel(SampleModel sampleModel) {


        // The column spec and the extra field below test the same flag, so the layout and the
        // appended components stay in step; keep both tests in agreement.
        FormLayout layout = new FormLayout(getEncodedString(2) +
                (ExecutionFlags.advanced ? getEncodedString(1) : ""));

        DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);
        // Add parameter components to panel
        formBuilder.append(ComponentFactory.createCheckBox("", sampleModel.enabledParam));
        // The state's value must be a ValueWrapper, or this cast throws.
        formBuilder.append(ComponentFactory.createLabel((ValueWrapper) sampleModel.state.value));

        // Extra float field, shown only when the flag is set
        if (ExecutionFlags.advanced)
            formBuilder.append(getEncodedString(0), ComponentFactory.createFloatField(
                    sampleModel.scaleParam, 0.0F, Float.MAX_VALUE, 3, false));



        return formBuilder.getPanel();
    }

    @Override
    public Object f(Object o) {
        return buildPanel((SampleModel) o);
    }

    private static String getEncodedString(int index) {
        return encodedStrings[index];
    }

    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        // A one-character string gets its char XORed with 0x4d, the same value as the key's last
        // entry, before decodeString runs.
        if (chars.length == 1)
            chars[0] ^= 0x4d;
        return chars;
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decodeString(char[] chars) {
        // Character i is XORed with the key entry for i % 5; for example, index 7 falls in case 2
        // and uses 47. The interned result is returned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
