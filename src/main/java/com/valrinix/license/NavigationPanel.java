/*
 * Serves as the base panel for license dialog pages that share Back, Forward and Close buttons.
 * The button listeners are created when the panel is constructed and are handed to the buttons in
 * createButtons. createButtons therefore has to run before either button-panel builder, because
 * the button fields stay null until then. The builders lay the buttons out with JGoodies Forms,
 * using the layout spec in strings[3]. updateTitle queries the dialog's LicenseClient and retitles
 * the dialog once a valid license record exists for its key and title.
 */
package com.valrinix.license;

import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class NavigationPanel extends JPanel {
    /**
     * The owning dialog supplies the license client, key, title and window that updateTitle uses.
     */
    protected final LicenseDialog2 context;
    protected JButton backButton = null;
    protected JButton forwardButton = null;
    protected JButton closeButton = null;
    /**
     * Each listener is given this panel, so button actions are routed back through it.
     */
    private ActionListener backListener = new OwnerActionListener2(this);
    private ActionListener forwardListener = new OwnerActionListener22(this);
    private ActionListener closeListener = new OwnerActionListener3(this);
    public static int instanceCount = 0;
    private static String[] strings;

    protected NavigationPanel(LicenseDialog2 owner) {
        this.context = owner;
    }

    protected void createButtons() {
        this.backButton = new JButton(strings[2], IconType.BACK.getImageIcon());
        this.backButton.addActionListener(this.backListener);
        this.forwardButton = new JButton(strings[1], IconType.FORWARD.getImageIcon());
        this.forwardButton.addActionListener(this.forwardListener);
        this.closeButton = new JButton(strings[0]);
        this.closeButton.addActionListener(this.closeListener);
    }

    protected JPanel buildButtonPanel() {
        DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[3]));
        // All three buttons are placed in one append call, in the fixed order Back, Forward,
        // Close.
        formBuilder.append("", this.backButton, this.forwardButton, this.closeButton);
        return formBuilder.getPanel();
    }

    protected JPanel buildButtonPanelWith(JButton advancedButton) {
        DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[3]));
        // The extra button is placed first, before the standard three.
        formBuilder.append(advancedButton);
        formBuilder.append(this.backButton);
        formBuilder.append(this.forwardButton);
        formBuilder.append(this.closeButton);
        return formBuilder.getPanel();
    }

    /**
     * An empty hook that subclasses can override to react when their page is shown.
     */
    protected void onShow() {
    }

    protected void addComponent(JPanel container, Component component, CellConstraints constraints) {
        container.add(component, constraints);
    }

    protected void updateTitle() {
        LicenseClient requester = this.context.getOwner();
        // The dialog's license key is passed to selectLicense in the position of the product ID.
        String productId = this.context.getLicenseKey();
        String title = this.context.getTitle();
        LicenseRecord record = requester.selectLicense(productId, title);
        // The title changes only when a record exists and LicenseValidator accepts it. Otherwise
        // the current title is left as it is.
        if (record != null && LicenseValidator.isValidFor(record, productId, title)) {
            this.context.getDialog().setTitle(String.format(strings[4], productId));
        }
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            // Single-character inputs get one extra XOR with '5'. Longer inputs are returned as
            // they are.
            chars[0] = (char) (chars[0] ^ '5');
        }
        return chars;
    }

    // Decodes an obfuscated string constant
    private static String xorDecode(char[] encoded) {
        for (int i = 0; encoded.length > i; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 53;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ mask);
        }
        return new String(encoded).intern();
    }

    static {
        // Sets up the five entries. Indexes 0 to 2 are the button labels for Close, Forward and
        // Back, index 3 is the form layout spec, and index 4 is the title format.
        strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
                xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    }
}
