/*
 * A single daemon thread that takes each reference enqueued on its ReferenceQueue and clears it,
 * logging errors rather than stopping. The one instance is created and started during class
 * initialization, so draining begins as soon as the class is loaded.
 */
package com.valrinix.util;

import java.lang.ref.ReferenceQueue;

final class ReferenceCleaner extends Thread {
    public static final ReferenceCleaner instance;
    public final ReferenceQueue queue = new ReferenceQueue();

    private ReferenceCleaner() {
        super(strings[3]);
        // Daemon status keeps this thread from holding the JVM open at exit.
        this.setDaemon(true);
        // The thread is started in the constructor, so creating the instance is enough to begin
        // draining.
        this.start();
    }

    @Override
    public void run() {
        // The outer loop resumes draining after any caught interrupt, exception or AssertionError,
        // so the thread never exits on its own.
        while (true) {
            try {
                while (true) {
                    // remove blocks until a reference is enqueued.
                    this.queue.remove().clear();
                }
            } catch (InterruptedException ignored) {
            } catch (Exception error) {
                DebugUtils.logWarning(strings[2], strings[1], strings[0], error);
            } catch (AssertionError error) {
                DebugUtils.logWarning(strings[2], strings[1], strings[0], error);
            }
        }
    }

    private static char[] prepareChars(String chars) {
        char[] charArray = chars.toCharArray();
        if (charArray.length == 1)
            charArray[0] ^= 41;
        return charArray;
    }

    // XOR-decodes an encoded string constant
    private static String decodeString(char[] encoded) {
        int length = encoded.length;
        char[] chars = encoded;
        // The masks cycle with index % 5, so index 6 uses the case 1 mask; the array is changed in
        // place.
        for (int index = 0; index < length; index++) {
            char c = chars[index];
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 41;
                    break;
            }

            chars[index] = (char) (c ^ mask);
        }

        return new String(chars).intern();
    }

    private static String strings[] = {
            ReferenceCleaner.decodeString(ReferenceCleaner.prepareChars("")),
            ReferenceCleaner.decodeString(ReferenceCleaner.prepareChars("")),
            ReferenceCleaner.decodeString(ReferenceCleaner.prepareChars("")),
            ReferenceCleaner.decodeString(ReferenceCleaner.prepareChars(""))};

    static {
        // This must stay after the strings array: static initializers run in textual order, and
        // the constructor reads strings[3], which would otherwise be null.
        instance = new ReferenceCleaner();
    }
}
