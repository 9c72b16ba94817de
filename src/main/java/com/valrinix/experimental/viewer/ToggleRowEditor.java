/*
 * Table row editor whose labels and widgets switch with the edited VolumeItem. configure picks a
 * three-column set for 3D items and a four-column set otherwise, and returns a SettingsRow for the
 * item. Both widget sets share one checkbox, which reports clicks through a
 * CheckBoxSelectionListener. The static decode helpers build the label strings once.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

public class ToggleRowEditor extends DataTableEntry {
    private static String[] stringTable = {
        decode(toChars("")),
        decode(toChars(""))
    };
    /**
     * Each label array has one entry per widget in its matching component array: three for the 3D
     * set and four for the other.
     */
    static final String[] onLabels = new String[]{"", decode(toChars("")), decode(toChars(""))};
    static final String[] offLabels = new String[]{"", decode(toChars("")), decode(toChars("")),
        decode(toChars(""))};
    private JCheckBox checkBox = new JCheckBox();
    private final Component[] onComponents;
    private final Component[] offComponents;

    String[] labels;
    /**
     * Stays null until configure runs, so getWidgets returns null before the first row is
     * configured.
     */
    Component[] components;

    public ToggleRowEditor() {
        checkBox.addActionListener(new CheckBoxSelectionListener(this));
        onComponents = new Component[]{checkBox, new JLabel(), new JLabel()};
        offComponents = new Component[]{checkBox, new JLabel(), new JLabel(), new JLabel()};
        // Labels start as the non-3D set and change only when configure is called.
        labels = offLabels;
    }

    @Override
    public String[] getNames() {
        return labels;
    }

    @Override
    public ValueSource getEntry() {
        // Rows are built only through entryFor or configure; this method always throws.
        throw new UnsupportedOperationException();
    }

    public ValueSource configure(VolumeItem volumeItem) {
        labels = volumeItem.is3D ? onLabels : offLabels;
        components = volumeItem.is3D ? onComponents : offComponents;
        return new SettingsRow(volumeItem);
    }

    @Override
    public Component[] getWidgets() {
        return components;
    }

    @Override
    public String[] getLabels() {
        // Returns a new array on each call, with the first table entry repeated for the first two
        // columns.
        return new String[]{stringTable[0], stringTable[0], stringTable[1]};
    }

    static JCheckBox getCheckBox(ToggleRowEditor toggleRowEditor) {
        return toggleRowEditor.checkBox;
    }

    @Override
    public ValueSource entryFor(Object object) {
        return configure((VolumeItem) object);
    }

    private static char[] toChars(String string) {
        final char[] chars = string.toCharArray();
        // A single-character input is XORed with 112 here, and decode XORs index 0 with 112 again,
        // so the two cancel and that character comes back unchanged.
        if (chars.length == 1) chars[0] ^= 112;
        return chars;
    }

    // Reverses the XOR encoding of the embedded strings.
    private static String decode(char[] chars) {
        // Keys cycle by index mod 5 through 112, 114, 49, 41 and 112, so indices 0 and 4 share a
        // key. The result is interned.
        for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
            char aChar = chars[i];
            int xorCode = '\0';
            switch (i % 5) {
                case 0:
                    xorCode = 112;
                    break;
                case 1:
                    xorCode = 114;
                    break;
                case 2:
                    xorCode = 49;
                    break;
                case 3:
                    xorCode = 41;
                    break;
                case 4:
                    xorCode = 112;
                    break;
            }
            chars[i] = (char) (aChar ^ xorCode);
        }
        return new String(chars).intern();
    }
}
