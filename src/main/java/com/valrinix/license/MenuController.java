package com.valrinix.license;

/**
 * Moves a {@link LicenseDialog2} from one of its panels to the next: the start
 * panel with the ways to license, the key entry, the offline installation, the
 * offline request, the list of licences and the settings. The panel shown last
 * is kept in the dialog's {@link ItemHolder}.
 */
public class MenuController {
    private final LicenseDialog2 dialog;

    public MenuController(LicenseDialog2 dialog) {
        this.dialog = dialog;
    }

    /**
     * Every move goes through here, so the dialog's state always holds the panel shown last.
     */
    private void show(NavigationPanel panel) {
        dialog.getState().setItem(panel);
    }

    /** Shows the start panel, from which a licence is requested or entered. */
    public void showRegistration() {
        show(dialog.showLicensePanel());
    }

    /** Shows the licences of the local store. */
    public void showLicenseInfo() {
        show(dialog.showReportPanel());
    }

    /**
     * Shows the panel where a licence key is typed in.
     */
    public void showKeyEntry() {
        show(dialog.showIssuePanel());
    }

    /**
     * Shows the panel for offline installation.
     */
    public void showOffline() {
        show(dialog.showSearchPanel());
    }

    public void showSettings() {
        show(dialog.showSettingsPanel());
    }

    /** A key was registered: shows the licences. */
    public void getLicenseType() {
        // Only navigation: it returns nothing and does the same as licenseInstalled.
        showLicenseInfo();
    }

    /** A licence file was installed: shows the licences. */
    public void licenseInstalled() {
        showLicenseInfo();
    }

    /** Offline: shows the panel that puts a licence request on the clipboard. */
    public void closeDialog() {
        show(dialog.showRevokePanel());
    }

    /** The request was copied: back to the start panel. */
    public void commit() {
        showRegistration();
    }

    /**
     * Closes the dialog; closing checks the licence again (see
     * {@link ActivationCloseListener}).
     */
    public void verify() {
        // With no dialog window this does nothing. The last panel stays recorded in the state
        // either way.
        if (dialog.getDialog() != null) {
            dialog.getDialog().dispose();
        }
    }
}
