/*
 * Runs as an endless background task that, every five seconds, expires entries in
 * PagedFileReader's shared pool whose RandomFileWrapper time stamp is more than five seconds older
 * than the current time. Each expired wrapper is flagged closed and its key collected, then all
 * collected keys are passed to PagedFileReader.removeAll2 while the pool's monitor is still held.
 * Any throwable is logged and the loop goes on.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

final class ExpiryWatcher implements Runnable {
    private static String expiryLogName;

    @Override
    public void run() {
        final boolean debug = PagedFileReader.debugFlag;

        while (true) {
            try {
                Thread.sleep(5000L);
                long currentTime = System.currentTimeMillis();

                // Scan and removal share one lock on the pool, so the map cannot change between
                // collecting keys and removing them.
                synchronized (PagedFileReader.getPool()) {
                    Set set = PagedFileReader.getPool().entrySet();
                    List list = new ArrayList();

                    for (Map.Entry entry : (Set<Map.Entry>) set) {
                        // The wrapper's position field is compared with currentTimeMillis, so here
                        // it serves as a millisecond time stamp.
                        if (currentTime - ((RandomFileWrapper) entry.getValue()).position > 5000L) {
                            ((RandomFileWrapper) entry.getValue()).closed = true;
                            list.add(entry.getKey());
                        }
                        // With debugFlag set, only the first entry is examined on each pass.
                        if (debug) {
                            break;
                        }
                    }

                    PagedFileReader.removeAll2(list);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                PagedFileReader.getLogger().log(Level.WARNING, expiryLogName, t);
            }
        }

    }

    static {
        expiryLogName = decryptString(encodeChars(""));
    }

    /**
     * A one-character input has that character XORed with 0x2d; inputs of any other length pass
     * through unchanged.
     */
    private static char[] encodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2d;
        }

        return chars;
    }

    private static String decryptString(char[] cipher) {

        int counter = cipher.length;
        int i = 0;
        
        while (counter > i) {  
            // Each character is XORed with a key picked by its index modulo 5 from 124, 32, 36, 24
            // and 45; for index 7, 7 % 5 = 2 selects 36.
            cipher[i] = (char) (cipher[i] ^ (char) (i % 5 == 0 ?  124 : (i % 5 == 1? 32 : (i % 5 == 2 ? 36 : (i % 5 == 3 ? 24 : 45)))));
            counter = counter;
            ++i;
        }
        return new String(cipher).intern();
    }
}
