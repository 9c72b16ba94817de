/*
 * Reads a stream line by line and writes each line, tagged with the label through the format text
 * strings[1], to the BinaryReader logger at a level chosen from its content. It stops at end of
 * stream, on thread interrupt or on a read error, and closes the stream in each of these cases.
 */
package com.valrinix.util.fileio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** A runnable class that logs the contents of an input stream */
final class StreamLogger implements Runnable
    {
    final InputStream stream;
    final String label;
    StreamLogger(final InputStream stream, final String label) { this.stream = stream; this.label = label; }

    @Override
    public void run() {
        try {
            String line;
            final BufferedReader buffer = new BufferedReader(new InputStreamReader(stream));
            while (true) {
                // Interruption is checked only between lines, since a blocked readLine does not
                // return until data, end of stream or an error arrives.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                    }
                line = buffer.readLine();
                final String message = String.format(strings[1], label, line);
                // A null line marks end of stream, which is logged at fine level with the label
                // before the loop ends.
                if (line == null) {
                    BinaryReader.getLogger().fine(label + strings[2]);
                    if (!LoopFlags.breakEarly) break;
                    }
                // The line is upper-cased before the tests. A line containing strings[3] is logged
                // as severe, otherwise one containing strings[0] as a warning, and any other line
                // as info, so a line holding both is logged once, as severe.
                if (line.toUpperCase().contains(strings[3])) {
                    BinaryReader.getLogger().severe(message);
                    if (!LoopFlags.breakEarly) continue;
                    }
                if (line.toUpperCase().contains(strings[0])) {
                    BinaryReader.getLogger().warning(message);
                    if (!LoopFlags.breakEarly) continue;
                    }
                BinaryReader.getLogger().info(message);
                if (LoopFlags.breakEarly) break;
                }
            }
        catch (final IOException ex) {
            // the stream could not be read; stop logging
            }
        finally {
            try {
                // Closing in finally releases the stream after an interrupt or read error as well;
                // a failure to close is ignored.
                stream.close();
                }
            catch (final IOException ex2) {
                // ignore
                }
            }
        }

    private static String[] strings = new String[] {
       fromCharsXor(toCharsXor("")),
       fromCharsXor(toCharsXor("")),
       fromCharsXor(toCharsXor("")),
       fromCharsXor(toCharsXor(""))
       };
    private static char[] toCharsXor(String s) { char[] s2 = s.toCharArray(); if (s2.length == 1) { s2[0] ^= 0x48; } return s2; }
    private static String fromCharsXor(char[] s2) { for (int i = 0, len = s2.length; i < len; i++) { s2[i] ^= ((i % 5 == 0) ? 0x7B : ((i % 5 == 1) ? 0x06 : ((i % 5 == 2) ? 0x5B : ((i % 5 == 3) ? 0x44 : 0x48)))); } return new String(s2).intern(); }
    }
