/*
 * Reads text fields from a Netty ChannelBuffer, advancing its reader index. readUntilCtrlA stops
 * at a CTRL_A byte and readLine at a CR LF pair, and both throw TooLongFrameException past a
 * length limit. Each byte is cast straight to a char, so bytes above 127 come out as sign-extended
 * characters.
 */
package com.valrinix.license;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;

public class LineReader {

    public static final byte CTRL_A = 1,
    CR = 13,
    LF = 10,
    SPACE = 32;
    public static final String DELIMITER = unscramble(scramble(""));

    /**
     * Returns an empty string at once on an empty buffer; otherwise readByte throws if the buffer
     * runs out before CTRL_A. The CTRL_A is consumed but not returned.
     */
    public static String readUntilCtrlA(final ChannelBuffer buff) throws TooLongFrameException {
        final StringBuilder sb = new StringBuilder();
        if (buff.readableBytes() == 0) {
            return "";
        }
        while (true) {
            byte nextByte = buff.readByte();
            if (nextByte == CTRL_A) {
                break;
            }
            // The check runs before append, so 2049 characters are accepted before the next byte
            // throws.
            if (sb.length() > 2048) {
                throw new TooLongFrameException(strings[0]);
            }
            sb.append((char) nextByte);
        }
        return sb.toString();
    }

    /**
     * maxLength only sizes the builder and sets the limit; the CR LF pair is consumed but not
     * returned.
     */
    public static String readLine(final ChannelBuffer buff, final int maxLength) throws TooLongFrameException {
        final StringBuilder sb = new StringBuilder(maxLength);
        if (buff.readableBytes() == 0) {
            return "";
        }
        while (true) {
            byte nextByte = buff.readByte();
            // A CR not followed by LF is dropped together with the byte after it, and reading goes
            // on.
            if (nextByte == CR) {
                nextByte = buff.readByte();
                if (nextByte == LF) {
                    break;
                }
            } else if (sb.length() > maxLength) {
                throw new TooLongFrameException(strings[1] + maxLength + strings[2]);
            } else {
                sb.append((char) nextByte);
            }
        }
        return sb.toString();
    }
    private static String[] strings = new String[]{
        unscramble(scramble("")),
        unscramble(scramble("")),
        unscramble(scramble(""))
    };

    /**
     * Flips a lone character with a fixed value; other lengths are unchanged.
     */
    private static char[] scramble(final String str) {
        final char[] s = str.toCharArray();
        if (s.length == 1) {
            s[0] ^= '\u001c';
        }
        return s;
    }

    /**
     * XORs each character in place with a five-value key chosen by index modulo 5, then interns
     * the result.
     */
    private static String unscramble(final char[] s) {
        int i, n = s.length;
        char[] c = s;
        for (i = 0; n > i; i++) {
            c[i] ^= (new char[]{'M', '|', '#', '*', '\u001c'})[i % 5];
        }
        return (new String(c)).intern();
    }
}
