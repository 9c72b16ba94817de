/*
 * Handles the close of the license dialog's window. When the dialog is embedded the process exits
 * at once. When exit-on-fail is set, it re-checks the license for the dialog's key and title,
 * shows a warning and exits if that check fails. Otherwise it clears the owner's dialog reference.
 * Its message texts come from the static strings array, built at class load by the two helpers at
 * the end.
 */
package com.valrinix.license;

import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class ActivationCloseListener extends WindowAdapter {
    final boolean exitOnFail;
    final JFrame frame;
    final LicenseDialog2 owner;
    
    private static String[] strings = new String[]{
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };

    ActivationCloseListener(LicenseDialog2 lic, boolean exitOnFail, JFrame frame) {
        this.owner   = lic;
        this.exitOnFail = exitOnFail;
        this.frame      = frame;
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
        if (LicenseDialog2.isEmbedded(owner)) {
            System.exit(0);
        }

        if (this.exitOnFail) {
            // Starts as a failure so that a missing license record counts as failed; only a record
            // found by selectLicense is passed to LicenseValidator for a real result.
            LicenseResult result = new LicenseResult(ResultCode.FAILURE, strings[1]);
            LicenseRecord record = LicenseDialog2.getOwnerOf(owner).selectLicense(LicenseDialog2.getLicenseKeyOf(owner), owner.getTitle());
            if (record != null) {
                result = LicenseValidator.evaluateFor(record, LicenseDialog2.getLicenseKeyOf(owner), owner.getTitle());
            }

            if (result.isFailure()) {
                ErrorDialogs.showWarning(this.frame, LicenseDialog2.getLicenseKeyOf(owner) + strings[0]);
                System.exit(0);
            }
        }

        // Reached only when the process did not exit; drops the owner's reference to the closed
        // dialog.
        LicenseDialog2.setDialog(owner, null);
    }

    /**
     * XORs a one-character string's single character with 'a'; longer input passes through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'a';
        }

        return chars;
    }

    /**
     * XORs each character in place with one of five masks chosen by its position modulo 5, then
     * returns the interned result.
     */
    private static String xorDecode(char[] chars) {
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 97;
            }

            chars[pos] ^= (char) mask;
        }

        return (new String(chars)).intern();
    }
}
