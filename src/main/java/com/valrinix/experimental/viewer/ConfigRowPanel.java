/*
 * Builds one row of editors for a WaveletSettings object: three integer fields bound to its start
 * index, end index and count, a label with a tooltip, and a toggle button. The three fields are
 * tied together through a value group made from the supplied thunk. The toggle button and the
 * apply action share the passed observable value. The row gives its components to a layout in a
 * fixed order and reports the settings object itself as its value.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

class ConfigRowPanel implements com.valrinix.util.ui.components.ValueSource {
    private final WaveletSettings settings;
    private final JTextField firstField;
    private final JTextField secondField;
    private final JTextField thirdField;
    private final JLabel helpLabel;
    private final JToggleButton toggleButton;
    private ActionListener actionListener;
    /**
     * Result of binding the thunk to a PositiveCountFunction over this row; linkFields attaches
     * the three text fields to this shared value.
     */
    private com.valrinix.util.Thunk fieldGroup;
    /**
     * Built once when the class loads, by passing the characters through toXorChars and then
     * decodeChars, and handed to createToggleButton as its text argument.
     */
    private static String toggleText = decodeChars(toXorChars(""));

    public ConfigRowPanel(WaveletSettings settings, com.valrinix.util.ObservableValue valueProperty, com.valrinix.util.Thunk thunk) {
        this.settings = settings;
        fieldGroup = thunk.bind(new PositiveCountFunction(this));
        // Each field accepts the whole int range, so these calls set no bound beyond what fits in
        // an int.
        firstField = com.valrinix.util.ComponentFactory.createIntField(settings.startIndex, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
        secondField = com.valrinix.util.ComponentFactory.createIntField(settings.endIndex, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
        thirdField = com.valrinix.util.ComponentFactory.createIntField(settings.count, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
        com.valrinix.util.ComponentFactory.linkFields((com.valrinix.util.ValueWrapper) fieldGroup, (Component[]) new JTextField[]{firstField, secondField, thirdField});
        actionListener = new ApplyAction(this, valueProperty);
        toggleButton = com.valrinix.util.ComponentFactory.createToggleButton(this.settings, valueProperty, com.valrinix.util.ui.IconType.CONFIGURE_ADD, com.valrinix.util.ui.IconType.CONFIGURE, toggleText);
        helpLabel = FieldFactory.createLabel(this.settings.lower);
        // The tooltip is set from the current value first; bindTooltip then keeps it in step with
        // later changes of the same property.
        helpLabel.setToolTipText((String) this.settings.upper.getValue());
        com.valrinix.util.ComponentFactory.bindTooltip(this.settings.upper, helpLabel);
    }

    @Override
    public Component[] getComponents() {
        // A new array is built on each call: the three fields first, then the label, then the
        // toggle button.
        return new Component[]{firstField, secondField, thirdField, helpLabel, toggleButton};
    }

    /**
     * Returns the same settings object the row edits, not a copy, so edits made through the fields
     * reach every holder of the result.
     */
    public WaveletSettings getSettings() throws com.valrinix.util.ValidationException2 {
        return settings;
    }

    @Override
    public String toString() {
        return (String) settings.lower.getValue();
    }

    @Override
    public Object createValue() throws com.valrinix.util.ValidationException2 {
        return getSettings();
    }

    /**
     * Static accessor that lets other classes in the package reach the settings without the
     * checked exception declared on getSettings.
     */
    static WaveletSettings settingsOf(ConfigRowPanel panel) {
        return panel.settings;
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        // Only a single-character array is changed; any longer or empty array comes back as it
        // was.
        if (chars.length == 1) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }

    // Decodes an obfuscated string with a repeating five-value XOR key.
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        // result aliases the input array, so the caller's characters are overwritten in place
        // rather than copied.
        char[] result = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] target = result;
            int index = i;
            char ch = target[index];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 26;
                    break;
                default:
                    mask = 59;
                    break;
            }
            target[index] = (char) (ch ^ mask);
        }
        // The string is interned, so equal results share one instance.
        return new String(result).intern();
    }
}
