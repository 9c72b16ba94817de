/*
 * Builds a licence navigation panel with a title and a vertical column of styled buttons: online,
 * an optional offline button, view and network. Each button is wired to its own listener, and
 * every listener receives this panel. The constructor adds padding and then calls buildLayout,
 * which creates the components and stacks them with a JGoodies form builder. All shown text and
 * the layout specs are static strings, computed at class initialisation by toXorChars followed by
 * xorDecode.
 */
package com.valrinix.license;

import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class LicenceButtonsPanel extends NavigationPanel {

    private static final String TITLE = xorDecode(toXorChars(""));
private static final String ONLINE_TEXT = xorDecode(toXorChars(""));
    private static final String OFFLINE_TEXT = xorDecode(toXorChars(""));
    private static final String VIEW_TEXT = xorDecode(toXorChars(""));
    private static final String NETWORK_TEXT = xorDecode(toXorChars(""));

    /**
     * Fixed at construction, this flag decides whether the offline button is created and laid out.
     */
    private final boolean offlineEnabled;
    private JLabel titleLabel;
    private JButton onlineButton;
    private JButton offlineButton;
    private JButton viewButton;
    private JButton networkButton;
    /**
     * These listeners are created during field initialisation, before the constructor body runs,
     * and are attached to their buttons in buildLayout.
     */
    private final ActionListener onlineListener = new KeyEntryActionListener(this);
    private final ActionListener offlineListener = new OfflineActionListener(this);
    private final ActionListener viewListener = new DetailsActionListener(this);
    private final ActionListener networkListener = new DelegateActionListener(this);

    public LicenceButtonsPanel(final LicenseDialog2 dialog2, final boolean offlineEnabled) {
        super(dialog2);
        this.offlineEnabled = offlineEnabled;
        setBorder(LicenceLayouts.createPaddingBorder());
        buildLayout();
    }

    private void buildLayout() {
        titleLabel = new JLabel(TITLE, JLabel.LEFT);
        onlineButton = new JButton(ONLINE_TEXT, IconType.LICENCE_ONLINE.getImageIcon());
        onlineButton.addActionListener(onlineListener);
        LicenceLayouts.styleButton(onlineButton);
        // When the flag is false, offlineButton stays null; the later append is guarded by the
        // same flag, so a null button is never added.
        if (offlineEnabled) {
            offlineButton = new JButton(OFFLINE_TEXT, IconType.LICENCE_OFFLINE.getImageIcon());
            offlineButton.addActionListener(offlineListener);
            LicenceLayouts.styleButton(offlineButton);
        }
        viewButton = new JButton(VIEW_TEXT, IconType.LICENCE_VIEW.getImageIcon());
        viewButton.addActionListener(viewListener);
        LicenceLayouts.styleButton(viewButton);
        networkButton = new JButton(NETWORK_TEXT, IconType.LICENCE_CONFIGURE_NETWORK.getImageIcon());
        networkButton.addActionListener(networkListener);
        LicenceLayouts.styleButton(networkButton);
        // strings[0] is the column spec for the form. Each append fills the current row and
        // nextLine starts the next one.
        final FormLayout formLayout = new FormLayout(strings[0]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);
        builder.append(titleLabel);
        builder.nextLine();
        builder.append(onlineButton);
        builder.nextLine();
        if (offlineEnabled) {
            builder.append(offlineButton);
            builder.nextLine();
        }
        builder.append(viewButton);
        builder.nextLine();
        builder.append(networkButton);
        // Existing children are removed before the built form is installed, so the panel holds
        // only this form; strings[1] is the BorderLayout constraint used for it.
        removeAll();
        setLayout(new BorderLayout());
        add(builder.getPanel(), strings[1]);
        revalidate();
        repaint();
    }

    /**
     * A one-character input gets an extra XOR with '<'; inputs of any other length pass through
     * unchanged. The array comes from toCharArray, so xorDecode may change it in place.
     */
    private static char[] toXorChars(final String raw) {
        final char[] chars = raw.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '<';
        }
        return chars;
    }

    /**
     * Each char is XORed with a five-entry key picked by index mod 5; for example, index 6 uses
     * the second entry. An empty input gives an empty result. The string is interned.
     */
    private static String xorDecode(final char[] chars) {
        int i, n = chars.length;
        char[] xchars = chars;
        for (i = 0; n > i; i++) {
            xchars[i] ^= (new char[]{'P', '1', ']', 'q', '<'})[i % 5];
        }
        return (new String(xchars)).intern();
    }
    private static String[] strings = new String[]{
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };
}
