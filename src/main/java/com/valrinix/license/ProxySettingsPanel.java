/*
 * Builds a Swing panel for proxy settings, with every control bound to the shared ProxySettings
 * values. A first form holds two radio buttons for ProxyMode.NoProxy and ProxyMode.ManualProxy. A
 * second form holds host, port, user and password fields, whose enabled state follows proxyType
 * mapped through ManualProxyFilter. Both forms go into a BorderLayout panel, and all labels,
 * column specifications and layout positions come from the static strings array.
 */
package com.valrinix.license;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ProxyMode;
import com.valrinix.util.ProxySettings;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

public class ProxySettingsPanel {
    /**
     * Eleven texts made at class load: indexes 9 and 8 are form column specifications, 0 and 4 are
     * BorderLayout positions, and the rest are captions for labels and radio buttons.
     */
    private static String[] strings = new String[]{
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };

    public static JPanel createPanel() {
        int instanceCount = NavigationPanel.instanceCount;
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());
        // Each FormLayout is built from a column specification string; DefaultFormBuilder fills
        // its cells in order, and nextLine starts a new row.
        FormLayout layout = new FormLayout(strings[9]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.append(new JLabel(strings[6]));
        // The ButtonGroup makes the two mode buttons mutually exclusive, and each button is tied
        // to proxyType with the ProxyMode passed alongside it.
        ButtonGroup groupButtons = new ButtonGroup();
        JRadioButton radioButton = ComponentFactory.createValueRadioButton(strings[2], ProxySettings.proxyType, ProxyMode.NoProxy, groupButtons);
        // Mnemonics let the keyboard select each button by its letter.
        radioButton.setMnemonic('N');
        builder.append(radioButton);
        builder.nextLine();
        radioButton = ComponentFactory.createValueRadioButton(strings[1], ProxySettings.proxyType, ProxyMode.ManualProxy, groupButtons);
        radioButton.setMnemonic('M');
        builder.append(radioButton);
        builder.nextLine();
        panel.add(builder.getPanel(), strings[0]);
        layout = new FormLayout(strings[8]);
        builder = new DefaultFormBuilder(layout);
        JLabel proxyHostLabel = new JLabel(strings[3]);
        JFormattedTextField hostField = ComponentFactory.createFormattedTextField(ProxySettings.proxyHost);
        // Appending a label and a field together places both in one row.
        builder.append(proxyHostLabel, hostField);
        // Fall back to the default proxy port when the stored one is out of range
        if ((Integer)ProxySettings.proxyPort.getValue() < 1 || (Integer)ProxySettings.proxyPort.getValue() > 65535) {
            // For example, a stored 0 or 70000 is replaced by 3128, so the spinner below starts
            // inside its 1 to 65535 bounds with step 1.
            ProxySettings.proxyPort.setValue(3128);
        }

        JLabel proxyPortLabel = new JLabel(strings[5]);
        JSpinner spinnerPort = ComponentFactory.createIntSpinner(ProxySettings.proxyPort, 1, 65535, 1);
        builder.append(proxyPortLabel, spinnerPort);
        builder.nextLine();
        JLabel proxyUserLabel = new JLabel(strings[10]);
        builder.append(proxyUserLabel);
        JFormattedTextField userField = ComponentFactory.createFormattedTextField(ProxySettings.proxyUser);
        builder.append(userField);
        JLabel proxyPasswordLabel = new JLabel(strings[7]);
        builder.append(proxyPasswordLabel);
        // The password field comes from LicenseComponents rather than ComponentFactory and is
        // bound to proxyPassword.
        JPasswordField passwordField = LicenseComponents.createPasswordField(ProxySettings.proxyPassword);
        builder.append(passwordField);
        builder.nextLine();
        builder.nextLine();
        // Binding after all eight components exist lets one call govern the enabled state of the
        // whole manual section.
        ComponentFactory.bindAllEnabled(ProxySettings.proxyType.map(new ManualProxyFilter()), new JComponent[]{proxyHostLabel, hostField, proxyPortLabel, spinnerPort, proxyUserLabel, userField, proxyPasswordLabel, passwordField});
        panel.add(builder.getPanel(), strings[4]);
        if (0 != instanceCount) {
            Memento.counter++;
        }

        return panel;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= ';';
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 59;
            }

            chars[pos] ^= (char) mask;
        }

        return (new String(chars)).intern();
    }
}
