/*
 * Builds a navigation panel from three parts: a title, a tabbed pane holding the proxy and license
 * settings panels, and a footer of navigation buttons. Every visible text is a static string that
 * xorDecode produces at class load from toXorChars output. The constructor sets a BorderLayout and
 * padding, then calls rebuild. Only after rebuild returns does it attach a listener, built with
 * this panel, to forwardButton. Inside rebuild, createButtons runs before the footer calls
 * buildButtonPanel.
 */
package com.valrinix.license;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel where the <code>ProxySettingsPanel</code> and
 * the <code>LicenseSettingsPanel</code> are joined into tabs.
 */
public class LicenseInfoPanel extends NavigationPanel
{
    private static final String title = xorDecode(toXorChars(""));

    /**
     * Indexes 0 and 1 title the two tabs. Indexes 2, 4 and 3 are the add constraints for the
     * title, tabs and footer under the BorderLayout, so they must be names that BorderLayout
     * accepts or add throws.
     */
    private static String[] labels = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    protected LicenseInfoPanel(final LicenseDialog2 dialog) {
        super(dialog);
        setLayout(new BorderLayout());
        setBorder(LicenceLayouts.createPaddingBorder());
        rebuild();
        forwardButton.addActionListener(new OwnerActionListener4(this));
    }


    private void rebuild() {
        createButtons();
        // removeAll drops earlier children, so another rebuild replaces the three sections instead
        // of stacking them; revalidate and repaint then refresh the screen.
        removeAll();
        add(createTitlePanel(), labels[2]);
        add(createTabs(), labels[4]);
        add(createFooter(), labels[3]);
        revalidate();
        repaint();
    }


    private JPanel createTitlePanel() {
        return LicenceLayouts.wrapWithPadding(new JLabel(title));
    }


    /**
     * Create tabbed pane with settings.
     *
     * @return component to put into the panel
     */
    public static JComponent createTabs()
    {
        // Each call builds a new tabbed pane with new panels from the two static factories; the
        // proxy tab comes first, then the license tab.
        final JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(labels[0], ProxySettingsPanel.createPanel());
        tabs.addTab(labels[1], LicenseSettingsPanel.createPanel());
        return tabs;
    }


    private JPanel createFooter() {
        return buildButtonPanel();
    }


    /**
     * A one-character string has its character XORed with 0x70 here; any other length passes
     * through untouched before xorDecode runs.
     */
    private static char[] toXorChars(final String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x70;
        }
        return chars;
    }


    /**
     * XORs each char in place with a key picked by its index modulo 5, so index 7 uses the index-2
     * key 0x19. The result is interned, so equal strings share one instance.
     */
    private static String xorDecode(final char[] ca) {
        for (int i = 0, l = ca.length; i < l; i++) {
            final int k;
            switch (i % 5) {
                case 0:
                    k = 0x48;
                    break;
                case 1:
                    k = 0x75;
                    break;
                case 2:
                    k = 0x19;
                    break;
                case 3:
                    k = 0x73;
                    break;
                default:
                    k = 0x70;
                    break;
            }
            ca[i] ^= k;
        }
        return (new String(ca)).intern();
    }
}
