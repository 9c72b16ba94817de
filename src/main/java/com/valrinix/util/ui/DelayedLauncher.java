/*
 * Starts a ParseThread on a two-word argument array, waits one second, then reports success if the
 * running flag is false at that moment. The flag can be changed from elsewhere in the package only
 * through setRunning. The two log messages come from strings decoded once in the static
 * initializer.
 */
package com.valrinix.util.ui;

class DelayedLauncher {
    private boolean running;
    private static String[] strings;

    public DelayedLauncher() {
        running = false;
    }

    /**
     * Returns true when running is false after the fixed one-second wait; the thread is not
     * joined, so a change to running made later than that has no effect on the result.
     */
    private boolean launchAndWait(String first, String second) {
        String[] args = {first, second};
        if (args == null) {
            BrowserLauncher.getLogger().severe(strings[0]);
            return false;
        }
        LogSink logsink = new LogSink(this);
        Thread thread = new ParseThread(this, logsink, args);
        BrowserLauncher.getLogger().config(strings[1] + BrowserLauncher.joinWordsOf(args));
        thread.start();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return !running;
    }

    static boolean invokeLaunch(DelayedLauncher launcher, String first, String second) {
        return launcher.launchAndWait(first, second);
    }

    /**
     * Returns the value just assigned, not the previous one.
     */
    static boolean setRunning(DelayedLauncher launcher, boolean value) {
        return launcher.running = value;
    }

    static {
        // Runs once at class load, so strings is filled before any instance can log with it.
        String decoded[] = new String[2];
        decoded[0] = unscramble(scrambleChars(""));
        decoded[1] = unscramble(scrambleChars(""));
        strings = decoded;
    }

    /** First step of decoding an obfuscated string constant. */
    private static char[] scrambleChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length ==  1) {
            int index = 0;
            chars[index] ^= 'f';
        }
        return chars;
    }

    /** Decodes an obfuscated string constant with a repeating XOR key. */
    private static String unscramble(char chars[]) {
        // Each char is XORed with a key picked by its position modulo 5, and the result is
        // interned so equal decoded strings share one instance.
        int i = 0;
        for (int j = chars.length; i < j; i++) {
            char c = chars[i];
            int n;
            switch (i % 5) {
                case 0:
                    n = 3;
                    break;

                case 1:
                    n = 125;
                    break;

                case 2:
                    n = 112;
                    break;

                case 3:
                    n = 18;
                    break;

                default:
                    n = 102;
                    break;
            }
            chars[i] = (char) (c ^ n);
        }

        return (new String(chars)).intern();
    }
}
