package com.valrinix.license.server;

import java.util.ArrayList;

@SuppressWarnings("serial")
class LicenseList extends ArrayList<LicenseRecord2> {

    private static String strings;

    static {
        strings = decodeString(toCharBuffer("")); //0
    }

    final LicenseServer2 owner;

    private LicenseList(LicenseServer2 o) {
        owner = o;
    }

    private LicenseRecord2 findLicense(String c, String p) {
        boolean debug = LicenseServer2.debugMode;
        for (LicenseRecord2 item : this) {
            if (item.getCustomer().equalsIgnoreCase(c)
                    && (item.getProduct().equalsIgnoreCase(p)
                    || item.getProduct().equalsIgnoreCase(strings))) {
                return item;
            } else {
                if (debug) {
                    break;
                }
            }
        }
        return null;
    }

    static LicenseRecord2 lookupLicense(LicenseList instance, String customer, String product) {
        return instance.findLicense(customer, product);
    }

    LicenseList(LicenseServer2 server, RejectionLogger logger) {
        this(server);
    }

    private static char[] toCharBuffer(String str) {
        char[] c = str.toCharArray();
        if (c.length ==  1) {
            c[0] = (char) (c[0] ^ 'q');
        }
        return c;
    }

    private static String decodeString(char[] buffer) {
        String str;
        for (int i = 0, len = buffer.length, n = len; i < n; i++) {
            switch (i % 5) {
                case 0:
                    buffer[i] = (char) (buffer[i] ^ '\u0001');
                    break;
                case 1:
                    buffer[i] = (char) (buffer[i] ^ 'E');
                    break;
                case 2:
                    buffer[i] = (char) (buffer[i] ^ 'J');
                    break;
                case 3:
                    buffer[i] = (char) (buffer[i] ^ 'g');
                    break;
                default:
                    buffer[i] = (char) (buffer[i] ^ 'q');
                    break;
            }
        }
        str = new String(buffer);
        return str.intern();
    }
}
