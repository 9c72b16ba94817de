/*
 * Handles tasks that the server's scheduler refuses to run by logging each one at severe level
 * through the server's logger, after a fixed prefix.
 */
package com.valrinix.license.server;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RejectionLogger implements RejectedExecutionHandler {
    /*
    Simply logs the rejected command
     */
    final LicenseServer2 server;
    /**
     * The prefix is built once at class load by passing a literal through decodeChars and then
     * decodeString.
     */
    private static String strings = decodeString(decodeChars(""));
    RejectionLogger(LicenseServer2 server){

        this.server = server;
    }
    @Override
    public void rejectedExecution(Runnable command, ThreadPoolExecutor executor){
        LicenseServer2.getLogger().severe(strings +command);
    }
    /**
     * Only a one-character input is changed here, XORed with 34; decodeString then XORs each
     * character by position with 18, 19, 24, 47 and 34 in turn.
     */
    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (34 ^ chars[0]);
        }
        return chars;
    }
    private static String decodeString(char[] chars) {

        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char) (chars[i] ^
                    ((i % 5 == 0) ? 18 :
                            ((i % 5 == 1) ? 19 :
                                    ((i % 5 == 2) ? 24 :
                                            ((i % 5 == 3) ? 47 :
                                                    34)))));
        }


        return new String(chars).intern();
    }

}
