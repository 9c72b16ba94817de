/*
 * Lays out a header component above a white form that holds a separator and two components, and
 * redoes the layout whenever an integer-valued observable changes. rebuild removes every child and
 * builds a new FormLayout whose column spec depends on the current value, either a fixed spec for
 * zero or one built around the number. The constructor runs rebuild once, then registers
 * valueListener first on the value. invokeRebuild exposes rebuild to other classes in the package.
 */
package com.valrinix.util;

import com.valrinix.util.swing.SwingDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class FormPanel2 extends JPanel {
    private final ObservableValue value;
    private final JComponent firstComponent;
    private final JComponent headerComponent;
    private final JComponent secondComponent;
    /**
     * Registered in the constructor only after the first rebuild, so the initial layout never
     * depends on a change event.
     */
    private ChangeListener valueListener = new RefreshListener(this);
    private static String[] strings = new String[]{decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),};

    public FormPanel2(JComponent firstComponent, JComponent headerComponent, JComponent secondComponent, ObservableValue value) {
        this.firstComponent = firstComponent;
        this.headerComponent = headerComponent;
        this.secondComponent = secondComponent;
        this.value = value;
        setLayout(new BorderLayout());
        rebuild();
        value.addChangeListenerFirst(valueListener);
    }

    private void rebuild() {
        // Removing all children first keeps the header and form from being added a second time on
        // each rebuild.
        removeAll();
        // The value must hold an Integer; a null would fail when unboxed here.
        int columns = (Integer) value.getValue();
        StringBuffer sb = new StringBuffer();
        if (columns == 0) {
            sb.append(strings[1]);
        } else {
            // For a non-zero value, the number is placed between two string table entries to make
            // the column spec, so 3 and 12 give different layouts.
            sb.append(strings[0] + columns + strings[4]);
        }
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(sb.toString(), strings[2]));
        // The separator comes before the first and second components, and the header is added
        // separately outside the form.
        builder.appendSeparator();
        builder.append(firstComponent);
        builder.append(secondComponent);
        JPanel formPanel = builder.getPanel();
        formPanel.setBackground(Color.WHITE);
        add(headerComponent, strings[3]);
        add(formPanel);
        // Both calls are needed after swapping children, so the new layout is computed and
        // painted.
        revalidate();
        repaint();
    }


    static void invokeRebuild(FormPanel2 panel) {
        panel.rebuild();
    }

    public static void main(String[] args) {
        ObservableValue formCount = new ObservableValue(strings[7], 0);
        // In the demo the header is an integer field bound to formCount with range 0 to 88888, so
        // editing it reshapes the form below.
        FormPanel2 panel2 = new FormPanel2(new JButton(strings[5]), ComponentFactory.createIntField(formCount,
                0, 88888, false),
                new JButton(strings[6]),
                formCount);
        SwingDialogs.showFrameFor(panel2);
    }

    private static char[] toChars(String klutz) {
        char[] dds = klutz.toCharArray();
        // Only one-character strings get this extra XOR with SEPTET before decoding.
        if (dds.length == 1) dds[0] ^= SEPTET;
        return dds;
    }

    /**
     * As a compile-time constant, SEPTET is usable during the string table's static initialization
     * even though it is declared later.
     */
    private static final int SEPTET = 115;

    // Reverses the per-position XOR applied to the string table.
    private static String decode(char[] snark) {
        // Each character is XORed with one of five keys picked by its position mod 5; the array is
        // changed in place, and the result is interned.
        int nutz = snark.length;
        for (int foozle = 0; foozle < nutz; foozle++) {
            int bump = foozle % 5;
            char bawls = snark[foozle];
            char blatz = 0;
            switch (bump) {
                case 0:
                    blatz = 122;
                    break;
                case 1:
                    blatz = 73;
                    break;
                case 2:
                    blatz = 32;
                    break;
                case 3:
                    blatz = 72;
                    break;
                default:
                    blatz = 115;
                    break;
            }
            snark[foozle] = (char) (bawls ^ blatz);
        }
        return new String(snark).intern();
    }
}
