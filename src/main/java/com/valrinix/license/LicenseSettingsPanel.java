/*
 * Builds the license server settings panel as two JGoodies forms placed into a BorderLayout root.
 * The first form holds a label and two radio buttons that write Master or Assigned into
 * ServerSettings.modeSetting. The second holds an id field and a port spinner bound to their own
 * settings, with their visibility tied to the mode setting passed through AssignedFilter. The
 * components read and write the shared ServerSettings values directly, and each call returns a new
 * panel, so the class keeps no per-panel state.
 */
package com.valrinix.license;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValueWrapper;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class LicenseSettingsPanel {
    private static String[] strings = {
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
    };

    public static JPanel createPanel() {
        JPanel root = new JPanel();
        root.setLayout(new BorderLayout());
        root.setBorder(BorderFactory.createEmptyBorder());

        // The column spec and the later BorderLayout constraints come from the string table; the
        // builder fills cells left to right until nextLine starts a new row.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[0]));
        // Sharing one ButtonGroup keeps the two mode buttons mutually exclusive, so selecting one
        // clears the other.
        ButtonGroup typeGroup = new ButtonGroup();
        builder.append(strings[6]);
        builder.append(ComponentFactory.createValueRadioButton(strings[8], ServerSettings.modeSetting, ConfigFlags.Master, typeGroup));
        builder.nextLine();
        builder.append(ComponentFactory.createValueRadioButton(strings[7], ServerSettings.modeSetting, ConfigFlags.Assigned, typeGroup));
        builder.nextLine();
        root.add(builder.getPanel(), strings[1]);

        // A fresh builder starts the second form; the first form's panel is already attached to
        // root.
        builder = new DefaultFormBuilder(new FormLayout(strings[2]));
        JLabel idLabel = new JLabel(strings[4]);
        JFormattedTextField idField = ComponentFactory.createFormattedTextField(ServerSettings.idSetting);
        builder.append(idLabel);
        builder.append(idField);

        JLabel portLabel = new JLabel(strings[5]);
        // The arguments 1 and 65535 match the ends of the usable TCP port range.
        JSpinner portSpinner = ComponentFactory.createIntSpinner(ServerSettings.portSetting, 1, 65535, 1);
        builder.append(portLabel);
        builder.append(portSpinner);

        builder.nextLine();
        builder.appendParagraphGapRow();
        // The id and port fields only apply to the assigned mode
        ComponentFactory.bindVisibleAll((ValueWrapper) ServerSettings.modeSetting.filter(new AssignedFilter()),
                new JComponent[]{idLabel, idField, portLabel, portSpinner});
        root.add(builder.getPanel(), strings[3]);
        return root;
    }

    private static char[] toXorChars(String value) {
        char[] a = value.toCharArray();
        if (a.length == 1) {
            a[0] ^= 0x12;
        }
        return a;
    }

    private static String decodeXor(char[] a) {
        for (int i = 0, n = a.length; i < n; i++) {
            a[i] = (char) (a[i] ^ ((i % 5 == 0 ? 0x7d
                    : i % 5 == 1 ? 0x68
                    : i % 5 == 2 ? 0x1c
                    : i % 5 == 3 ? 0x73 : 0x12)));
        }
        return new String(a).intern();
    }
}
