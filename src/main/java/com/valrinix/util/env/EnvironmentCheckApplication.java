/*
 * Runs an external command and copies its standard output and error through BinaryReader.drain,
 * each tagged with a label from the strings table. main runs the given arguments as the command
 * line. With no arguments it first runs the one-element command held in strings[3], and stops
 * there unless enabled is true. The strings table is built when the class loads. An IOException
 * from starting a process is printed rather than rethrown.
 */
package com.valrinix.util.env;

import com.valrinix.util.fileio.BinaryReader;
import com.valrinix.util.math.NumArrays;

import java.io.IOException;

/**
 * Simple runnable that runs a command from the command line
 * and prints out its output and error streams
 */
public class EnvironmentCheckApplication {

    /**
     * When false, a run without arguments ends after the default command; when true, runProcess is
     * also called with the same null or empty args.
     */
    public static boolean enabled = false;

    /**
     * Roles by index: 0 labels the error stream, 1 is the printf format for the joined command
     * line, 2 labels the output stream, 3 is the default command.
     */
    private static String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };

    public static void main(final String[] args) {
        try {
            // without arguments the default command is run first
            if ((args == null) || args.length == 0) {
                runProcess(new String[] {strings[3]});
                if (!enabled) {
                    return;
                }
            }

            runProcess(args);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    private static void runProcess(final String[] args) throws IOException {
            // The command line is printed before the process starts, so each block of output
            // follows the command that produced it.
            System.out.printf(strings[1], NumArrays.joinStrings(args));
            final ProcessBuilder process = new ProcessBuilder(args);
            final Process running = process.start();
            // Standard output is drained before standard error, one call after the other.
            BinaryReader.drain(running.getInputStream(), strings[2]);
            BinaryReader.drain(running.getErrorStream(), strings[0]);
    }


    /**
     * Only a one-character input is changed: its character is XORed with 'u', the same key
     * xorDecode uses at position 4. An empty or longer input is returned unchanged.
     */
    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();

        if(chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 'u');
        }

        return chars;
    }

    /**
     * Works in place on the array, XORing each character with a key picked by index modulo 5; for
     * example, index 7 gives 7 % 5 = 2, which selects '0'. The result is interned.
     */
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i<len; i++)
            switch (i % 5) {
                case 0: chars[i] = (char) (chars[i] ^ 'z'); break;
                case 1: chars[i] = (char) (chars[i] ^ 'V'); break;
                case 2: chars[i] = (char) (chars[i] ^ '0'); break;
                case 3: chars[i] = (char) (chars[i] ^ '='); break;
                default: chars[i] = (char) (chars[i] ^ 'u'); break;
            }
        return new String(chars).intern();
    }

}
