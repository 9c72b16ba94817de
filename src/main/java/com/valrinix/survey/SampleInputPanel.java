/*
 * Builds a small Swing form of labelled text fields for a DataEntry's low and high bounds, with an
 * optional level field and optional weight text, and parses integer values back out of text
 * fields. The constructor hands the entry and the two flags to buildForm, which lays out the rows
 * with a JGoodies DefaultFormBuilder and returns the finished panel for this panel to add. Labels
 * come from the entry's name and from the strings table, which is filled once when the class
 * loads.
 */
package com.valrinix.survey;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SampleInputPanel extends JPanel {
    private JLabel label;
    private JTextField lowField;
    private JTextField highField;
    private JTextField stepField;
    /**
     * Label and layout texts, each run through stringToChars and then decodeChars once at class
     * load; buildForm reads index 0 as the column spec and indexes 1 and 2 as row labels.
     */
    private static String[] strings = {
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars(""))
    };

    /**
     * Shows both the level and the weight rows.
     */
    public SampleInputPanel(DataEntry entry) {
        this(entry, true, true);
    }

    public SampleInputPanel(DataEntry entry, boolean showLevel, boolean showWeight) {
        add(buildForm(lowField, highField, stepField, entry, showLevel, showWeight));
    }

    /**
     * Appends rows in a fixed order: low bound under the entry name, then high bound, then level
     * and weight when asked. Each field starts with the entry's current text and a width of 4 or 2
     * columns. The row spec is empty, so the builder adds a row for each append.
     */
    private static JPanel buildForm(JTextField lowField, JTextField highField, JTextField stepField,
                                    DataEntry entry, boolean showLevel, boolean showWeight) {
        FormLayout layout = new FormLayout(SampleInputPanel.strings[0], "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        JTextField nameField = new JTextField(entry.getLowBoundText(), 4);
        builder.append(entry.name, nameField);
        JTextField highBoundField = new JTextField(entry.getHighBoundText(), 4);
        builder.append(SampleInputPanel.strings[2], highBoundField);
        if (showLevel) {
            JTextField levelField = new JTextField(entry.getLevelText(), 2);
            builder.append(SampleInputPanel.strings[1], levelField);
        }
        if (showWeight) {
            builder.append(entry.getWeightText());
        }
        JPanel panel = builder.getPanel();
        return panel;
    }

    public String getLabel() {
        return label.getText();
    }

    /**
     * Returns null for empty text, so "no value" can be told apart from zero. Other text goes to
     * Integer.valueOf, which throws NumberFormatException for anything that is not a whole number,
     * such as "12.5" or " 3".
     */
    public Integer getLowValue() {
        String text = lowField.getText();
        if (text.equals("")) {
            return null;
        }
        return Integer.valueOf(text);
    }

    public Integer getHighValue() {
        String text = highField.getText();
        if (text.equals("")) {
            return null;
        }
        return Integer.valueOf(text);
    }

    /**
     * There is no empty check here, unlike the low and high getters, so empty text reaches
     * Integer.valueOf and throws NumberFormatException.
     */
    public Integer getStepValue() {
        return Integer.valueOf(stepField.getText());
    }

    /**
     * A one-character input is XORed with the same key that decodeChars uses for positions 4, 9
     * and so on; longer inputs pass through unchanged.
     */
    private static char[] stringToChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    /**
     * XORs each character with one of five keys picked by its position modulo 5, so positions 0
     * and 5 share a key, and interns the result; it writes into the given array.
     */
    private static String decodeChars(char[] chars) {
        int i = 0;
        int len = chars.length;
        for (; len > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x05;
                    break;
                case 1:
                    key = 0x0f;
                    break;
                case 2:
                    key = 0x6f;
                    break;
                case 3:
                    key = 0x4a;
                    break;
                default:
                    key = 0x10;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
