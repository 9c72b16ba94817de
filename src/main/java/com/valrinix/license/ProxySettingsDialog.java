/*
 * A fixed-size dialog that shows the tabs from LicenseInfoPanel.createTabs above a single close
 * button, and checks the manual proxy settings before hiding itself. The close button's action
 * goes to an ActionForwarder holding this dialog, while validateProxyFor lets package code run the
 * private check. validateProxy reads the shared ProxySettings values and hides the dialog only
 * when they pass or no manual proxy is selected.
 */
package com.valrinix.license;

import com.valrinix.util.ProxyMode;
import com.valrinix.util.ProxySettings;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.ToolAction;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ProxySettingsDialog extends JDialog {
    /**
     * Instance initialisers run after static ones, so strings is already filled when this reads
     * strings[4].
     */
    private final Action closeAction = ToolAction.createAction(ProxySettingsDialog.strings[4], "", new ActionForwarder(this));

    private static String[] strings = {
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
    };

    public ProxySettingsDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initLayout();
    }

    public ProxySettingsDialog(Dialog owner) {
        super(owner);
        initLayout();
    }

    private void initLayout() {
        setTitle(strings[2]);
        // pack sizes the window to this preference, and setResizable(false) then keeps it there.
        setPreferredSize(new Dimension(520, 300));

        JPanel root = new JPanel();
        root.setBorder(LicenceLayouts.createPaddingBorder());
        root.setLayout(new BorderLayout());
        root.add(LicenseInfoPanel.createTabs(), strings[1]);
        root.add(createButtonPanel(), strings[0]);

        add(root);
        pack();
        setResizable(false);
    }

    private JPanel createButtonPanel() {
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[3]));
        builder.append(new JButton(closeAction));
        return builder.getPanel();
    }

    private void validateProxy() {
        if (ProxySettings.proxyType.getValue() == ProxyMode.ManualProxy) {
            String host = (String) ProxySettings.proxyHost.getValue();
            // With no host set, the method returns early and the dialog stays visible.
            if (host == null) {
                return;
            }
            try {
                // A host typed with a scheme and port parses to a non-null host part; a bare name
                // parses as a relative URI with no host, so the raw string is used instead.
                String uriHost = new URI(host).getHost();
                // Constructing the InetSocketAddress attempts a name lookup; isUnresolved is true
                // when that lookup failed, which shows an error and leaves the dialog open.
                if (new InetSocketAddress(uriHost != null ? uriHost : host, ((Integer) ProxySettings.proxyPort.getValue()).intValue()).isUnresolved()) {
                    ErrorDialogs.showError(this, String.format(strings[5], host));
                    return;
                }
            } catch (URISyntaxException e) {
                // Text that is not valid URI syntax produces a warning and also keeps the dialog
                // open.
                ErrorDialogs.showWarning(this, String.format(strings[6], host, e.getMessage()));
                return;
            }
        }
        setVisible(false);
    }

    static void validateProxyFor(ProxySettingsDialog dialog) {
        dialog.validateProxy();
    }

    private static char[] toXorChars(String value) {
        char[] a = value.toCharArray();
        if (a.length == 1) {
            a[0] ^= 0x2d;
        }
        return a;
    }

    private static String decodeXor(char[] a) {
        for (int i = 0, n = a.length; i < n; i++) {
            a[i] = (char) (a[i] ^ ((i % 5 == 0 ? 0x53
                    : i % 5 == 1 ? 0x43
                    : i % 5 == 2 ? 0x1d
                    : i % 5 == 3 ? 0x3a : 0x2d)));
        }
        return new String(a).intern();
    }
}
