/*
 * Writes a well's metadata as XML: write takes an XStream from WellLoader and serialises the
 * metadata's memento to the given writer, then flushes it. A SerialisationException becomes an
 * IOException carrying a fixed message set once in the static initializer.
 */
package com.valrinix.earth.well;

import com.valrinix.util.fileio.FileWriteAction;
import com.valrinix.util.serialisation.SerialisationException;

import com.thoughtworks.xstream.XStream;

import java.io.FileWriter;
import java.io.IOException;

final class WellXmlWriter implements FileWriteAction {
    final WellMeta meta;
    private static String errorMessage;

    static {
        {
            char[] enc;
            enc = toXorChars("");
            final char[] array = enc;
            {
                final char[] dec = array;
                errorMessage = xorDecode(dec);
            }
        }
    }

    WellXmlWriter(final WellMeta meta) {
        this.meta = meta;
    }

    @Override
    public void write(final FileWriter writer) throws IOException {
        // A new XStream is taken on each call, so separate writes share no serialiser.
        final XStream xStream = WellLoader.createXStream();
        try {
            xStream.toXML(meta.getMemento(), writer);
        } catch (final SerialisationException e) {
            // Only the fixed message is passed, so the serialisation cause is not attached to the
            // IOException.
            throw new IOException(errorMessage);
        }
        // Reached only after serialisation succeeds; the writer is flushed but not closed, so its
        // caller keeps ownership.
        writer.flush();
    }

    /**
     * A one-character input is XORed with a constant; longer inputs come back unchanged.
     */
    private static char[] toXorChars(final String source) {
        final char[] s_chars = source.toCharArray();
        if (s_chars.length == 1) {
            s_chars[0] ^= 79;
        }
        return s_chars;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String xorDecode(final char[] s_chars) {
        final char[] dec = s_chars;
        // Index k uses key slot k % 5, so index 6 takes the second key; the input array is changed
        // in place.
        for (int k = 0, l = dec.length; k < l; ++k) {
            final int key;
            switch (k % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 79;
                    break;
            }
            dec[k] ^= (char) key;
        }
        return new String(dec).intern();
    }
}
