/*
 * On a change event, logs the stored thread at fine level through SeismicSampler's logger, then
 * sets a new WrappedInterruptedException as the value of the result holder it shares with its
 * creator. The log prefix is decoded once in the static block from the two private helpers.
 */
package com.valrinix.earth.well;

import com.valrinix.util.ValueHolder;
import com.valrinix.util.WrappedInterruptedException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CancelListener implements ChangeListener {
    /**
     * In this listener the thread only appears in the log message; it is not interrupted here.
     */
    final Thread thread;
    /**
     * Shared with the code that created the listener; each event replaces its value with a fresh
     * exception object.
     */
    final ValueHolder result;
    final SeismicSampler owner;
    private static String logMessage;

    CancelListener(final SeismicSampler this_, final Thread out_Th, final ValueHolder result) {
        this.owner = this_;
        this.thread = out_Th;
        this.result = result;
    }

    @Override
    public void stateChanged(final ChangeEvent event) {
        SeismicSampler.LOGGER.fine(CancelListener.logMessage + this.thread);
        this.result.setValue(new WrappedInterruptedException());
    }

    /**
     * Only a one-character source gets this extra XOR before xorDecode; other lengths are returned
     * unchanged.
     */
    private static char[] toXorChars(final String source) {
        final char[] s_chars = source.toCharArray();
        if (s_chars.length == 1) {
            s_chars[0] ^= 0x46;
        }
        return s_chars;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String xorDecode(final char[] s_chars) {
        // Works in place on the given array, picking the key by index modulo five, so index 5
        // reuses the key of index 0.
        final char[] dec = s_chars;
        for (int k = 0, l = dec.length; k < l; ++k) {
            final int key;
            switch (k % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 70;
                    break;
            }
            dec[k] ^= (char) key;
        }
        return new String(dec).intern();
    }

    static {
        logMessage = xorDecode(toXorChars(""));
    }
}
