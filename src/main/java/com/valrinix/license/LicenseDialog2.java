package com.valrinix.license;

import com.valrinix.util.swing.SwingDialogs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Provides a single dialog for managing licenses, showing one panel at a
 * time through a card layout.
 */
public class LicenseDialog2 {
    private static final String TITLE;
    private static final String BUTTONS_CARD;
    private static final String KEY_CARD;
    private static final String OFFLINE_CARD;
    private static final String RELEASE_CARD;
    private static final String LICENCE_INFO_CARD;
    private static final String LICENSE_INFO_CARD;
    public static final String DEFAULT_CARD;

    private final String licenseKey;
    private final boolean embedded;
    private final ItemHolder state;
    private final MenuController controller;
    private final LicenseTask2 server;
    private final LicenseClient owner;

    public final JPanel panel;
    public final CardLayout cards;
    private final LicenceButtonsPanel buttonsPanel;
    private final KeyEntryPanel keyPanel;
    private final OfflineLicensePanel offlinePanel;
    private final ReleaseController releasePanel;
    private final LicenceInfoPanel licenceInfoPanel;
    private final LicenseInfoPanel licenseInfoPanel;

    /**
     * Null until the first showDialog call; later calls reuse it.
     */
    private JDialog dialog;
    private boolean dirty;

    // Layout constraint under which the card panel is added to the dialog
    private static String contentPosition = xorToString(toXorChars(""));

    /**
     * Create a new dialog for the specified license.
     *
     * @param  licenseKey  the license key to manage
     * @param  owner       the license client
     *
     * @throws LicenseException    if the dialog cannot be set up
     */
    public LicenseDialog2(String licenseKey, LicenseClient owner) throws LicenseException {
        this(licenseKey, owner, (LicenseTask2)null);
    }

    /**
     * Create a new dialog for the specified license.
     *
     * @param  licenseKey  the license key to manage
     * @param  owner       the license client
     * @param  server      the task given to the key entry and offline panels
     *                     (may be null)
     *
     * @throws LicenseException    if the dialog cannot be set up
     */
    public LicenseDialog2(String licenseKey, LicenseClient owner, LicenseTask2 server)
        throws LicenseException
    {
        this(licenseKey, owner, server, false);
    }

    /**
     * Create a new dialog for the specified license.
     *
     * @param  licenseKey  the license key to manage
     * @param  owner       the license client
     * @param  server      the task given to the key entry and offline panels
     *                     (may be null)
     * @param  embedded    whether the dialog is embedded
     *
     * @throws LicenseException    if the dialog cannot be set up
     */
    public LicenseDialog2(String licenseKey, LicenseClient owner, LicenseTask2 server, boolean embedded)
        throws LicenseException
    {
        this.dialog = null;
        this.dirty = false;

        this.licenseKey = licenseKey;
        this.embedded = embedded;
        this.state = new ItemHolder();
        this.controller = new MenuController(this);

        // Keep the task for integrating with server-side functions
        this.server = server;

        this.owner = owner;

        // Layout the dialog
        this.panel = new JPanel();
        this.cards = new CardLayout();
        // Every card name below must be distinct. CardLayout keeps one component per name, so
        // show(...) could not reach a panel whose name was reused.
        this.panel.setLayout(cards);

        // Create each panel
        this.buttonsPanel = new LicenceButtonsPanel(this, !embedded);
        this.panel.add(buttonsPanel, BUTTONS_CARD);
        // keyPanel and offlinePanel share the same task, which may be null.
        this.keyPanel = new KeyEntryPanel(this, this.server, embedded);
        this.panel.add(keyPanel, KEY_CARD);
        this.offlinePanel = new OfflineLicensePanel(this, this.server);
        this.panel.add(offlinePanel, OFFLINE_CARD);
        this.releasePanel = new ReleaseController(this);
        this.panel.add(releasePanel, RELEASE_CARD);
        this.licenceInfoPanel = new LicenceInfoPanel(this);
        this.panel.add(licenceInfoPanel, LICENCE_INFO_CARD);
        this.licenseInfoPanel = new LicenseInfoPanel(this);
        this.panel.add(licenseInfoPanel, LICENSE_INFO_CARD);
    }

    /**
     * Same as showDialog with exit set to true.
     */
    public void show(String title, JFrame parent) {
        showDialog(title, parent, true);
    }

    /**
     * Display this dialog, creating it on first use.  If it already exists,
     * the current panel is refreshed and the dialog is made visible again.
     *
     * @param  title  the dialog title to display
     * @param  parent the parent frame of this dialog
     * @param  exit   flag passed to the dialog's close listener
     */
    public void showDialog(String title, JFrame parent, boolean exit) {
        if (dialog != null) {
            getLog();
            if (dialog.isVisible()) return;
            dialog.setVisible(true);
            return;
        }

        // Create the dialog
        JDialog dlg = new JDialog(parent);
        // Set before the listeners and LaunchTask are created, so getDialog returns it when they
        // run.
        dialog = dlg;
        dlg.setLayout(new BorderLayout());
        dlg.setTitle(title);
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dlg.getContentPane().add(panel, contentPosition);
        dlg.setPreferredSize(new Dimension(640, 410));
        ActivationCloseListener dcl = new ActivationCloseListener(this, exit, parent);
        dlg.addWindowListener(dcl);
        ActivateFocusListener wfl = new ActivateFocusListener(this, parent);
        parent.addWindowListener(wfl);
        SwingDialogs.invokeLaterSafe(new LaunchTask(this));
    }

    /**
     * Marks the dialog dirty so the next refresh also shows the registration view.
     */
    public void getScreenSize2() {
        dirty = true;
    }

    public void clearDirty() {
        dirty = false;
    }

    /**
     * When dirty, the registration view is shown, and the licence info view follows only if
     * NavigationPanel.instanceCount is non-zero. When not dirty, only the licence info view is
     * shown. dirty stays set until clearDirty.
     */
    private void getLog() {
        if (dirty) {
            controller.showRegistration();
            if (NavigationPanel.instanceCount == 0) return;
        }
        controller.showLicenseInfo();
    }

    /**
     * Each show method brings one card to the front and returns the panel on it. The card
     * constant, not the method name, says which panel that is.
     */
    public NavigationPanel showLicensePanel() {
        cards.show(panel, BUTTONS_CARD);
        return buttonsPanel;
    }

    public NavigationPanel showIssuePanel() {
        cards.show(panel, KEY_CARD);
        return keyPanel;
    }

    public NavigationPanel showSearchPanel() {
        cards.show(panel, OFFLINE_CARD);
        return offlinePanel;
    }

    public NavigationPanel showRevokePanel() {
        cards.show(panel, RELEASE_CARD);
        return releasePanel;
    }

    public NavigationPanel showReportPanel() {
        cards.show(panel, LICENCE_INFO_CARD);
        return licenceInfoPanel;
    }

    public NavigationPanel showSettingsPanel() {
        cards.show(panel, LICENSE_INFO_CARD);
        return licenseInfoPanel;
    }

    public ItemHolder getState() { return this.state; }

    public MenuController getController() { return controller; }

    public LicenseClient getOwner() { return this.owner; }

    public JDialog getDialog() { return dialog; }

    public String getLicenseKey() { return licenseKey; }

    public String getTitle() { return TITLE; }

    /*======================================================================
     * Accessors for use only by helper classes.
     *====================================================================*/

    static boolean isEmbedded(LicenseDialog2 dialog) { return dialog.embedded; }

    static String getLicenseKeyOf(LicenseDialog2 dialog) { return dialog.licenseKey; }

    static LicenseClient getOwnerOf(LicenseDialog2 dialog) { return dialog.owner; }

    /**
     * Returns the dialog it stores, which may be null.
     */
    static JDialog setDialog(LicenseDialog2 dialog, JDialog newDialog) {
        return (dialog.dialog = newDialog);
    }

    static JDialog getDialogOf(LicenseDialog2 dialog) { return dialog.dialog; }

    /**
     * Runs the same refresh that showDialog does on an existing dialog.
     */
    static void saveIfDirtyOf(LicenseDialog2 dialog)
    {
        dialog.getLog();
    }

    /*======================================================================
     * String initialisation.
     *====================================================================*/

    static {
        BUTTONS_CARD = xorToString(toXorChars(""));
        KEY_CARD = xorToString(toXorChars(""));
        OFFLINE_CARD = xorToString(toXorChars(""));
        RELEASE_CARD = xorToString(toXorChars(""));
        LICENCE_INFO_CARD = xorToString(toXorChars(""));
        LICENSE_INFO_CARD = xorToString(toXorChars(""));
        DEFAULT_CARD = xorToString(toXorChars(""));
        TITLE = xorToString(toXorChars(""));
    }

    /**
     * A one-character input first gets an extra XOR with 0x52. The array is changed in place.
     */
    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length == 1) c[0] ^= 0x52;
        return c;
    }

    /**
     * XORs each char with a key by position mod 5: 0x63, 0x13, 0x5e, 0x15, 0x52. A one-character
     * input ends up XORed with 0x52 ^ 0x63 = 0x31. Results are interned.
     */
    private static String xorToString(char[] input) {
        for (int i = 0, length = input.length; i < length; ++i) {
            int x;
            switch (i % 5) {
                case 0: x = 0x63; break;
                case 1: x = 0x13; break;
                case 2: x = 0x5e; break;
                case 3: x = 0x15; break;
                default: x = 0x52; break;
            }
            input[i] ^= x;
        }
        return new String(input).intern();
    }
}
