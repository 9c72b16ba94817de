/*
 * Builds a menu item that, when chosen, assembles a report URL from license and system details and
 * opens it in a browser. If the browser cannot be opened, an error dialog is shown. The base URL,
 * parameter names, encoding name, menu label and messages all come from the decoded texts table.
 * LicenseMenuListener reaches the private sendReport through sendReport2.
 */
package com.valrinix.util.ui;

import com.valrinix.license.LicenseManager2;
import com.valrinix.util.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JMenuItem;

public class LicenseMenus {

    private static final char[] XOR_DECODE_TABLE = { (char)64, (char)26, (char)89, (char)85, (char)76 };

    private static String[] texts = { xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")) };

    private static void sendReport(final LicenseManager2 manager) {
        String url = texts[8];

        // Each value is URL-encoded before it is appended; if encoding throws, url keeps what was
        // appended so far and is still opened.
        try {
            url = url + texts[7] + URLEncoder.encode(manager.getProductId(), texts[3]);
            url = url + texts[5] + URLEncoder.encode(BuildInfo.displayVersion, texts[3]);
            url = url + texts[10] + URLEncoder.encode(SystemUtils.getPlatformKey(), texts[3]);
            url = url + texts[2] + URLEncoder.encode(System.getProperty(texts[11]), texts[3]);
            url = url + texts[1] + URLEncoder.encode(manager.getStoredKey().trim(), texts[3]);
            url = url + texts[4] + URLEncoder.encode(manager.getLicenseType().toString(), texts[3]);
        } catch (UnsupportedEncodingException ignored) {
        }

        // A true result from openUrl ends the method here; false falls through to the error
        // dialog.
        if (BrowserLauncher.openUrl(url)) return;

        ErrorDialogs.showErrorMessage(null,
                texts[9], texts[6]);

    }

    public static JMenuItem createMenuItem(final LicenseManager2 licenseManager) {

            final JMenuItem jMenuItem = new JMenuItem(texts[0]);
            jMenuItem.addActionListener(new LicenseMenuListener(licenseManager));
            return jMenuItem;

    }

    /**
     * Package-level entry point used by LicenseMenuListener.
     */
    static void sendReport2(LicenseManager2 licenseManager) {
        sendReport(licenseManager);
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 76;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for(int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char)(chars[i] ^ XOR_DECODE_TABLE[i % 5]);
        }
        return new String(chars).intern();
    }

}
