/*
 * Adapts a one-argument function that turns a TraceProvider into a VectorProvider. Each call logs
 * a fixed message at fine level on the processor's logger, then wraps the provider, together with
 * this function and its three settings, in a SampleSourceAdapter. The message is unmasked once, at
 * class load.
 */
package com.valrinix;

import com.valrinix.earth.seismic.Settings;
import com.valrinix.process.VectorProvider;

import fj.F;

class ProcessFunction implements F {

    final Settings settingsA;
    final Settings settingsB;
    final Settings settingsC;
    final SeismicProcessor processor;

    /**
     * Built once when the class loads, by toXorChars and then decodeString.
     */
    private static String message = decodeString(toXorChars(""));

    ProcessFunction(SeismicProcessor processor, Settings settingsA, Settings settingsB, Settings settingsC) {
        this.processor = processor;
        this.settingsA = settingsA;
        this.settingsB = settingsB;
        this.settingsC = settingsC;
    }

    public VectorProvider createProcess(final TraceProvider traceProvider) {
        processor.logger.fine(message);
        return new SampleSourceAdapter(this, traceProvider);
    }

    @Override
    public Object f(Object o) {
        return createProcess((TraceProvider) o);
    }

    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        // Only a single-character input gets this extra XOR before the shared key is applied.
        if (chars.length == 1)
            chars[0] ^= 0x16;
        return chars;
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by character position modulo five.
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 22;
                    break;
            }
            // XOR with the same key undoes itself, so one routine serves both directions.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal results share one object.
        return new String(chars).intern();
    }
}
