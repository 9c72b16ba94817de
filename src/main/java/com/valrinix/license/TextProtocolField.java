/*
 * A protocol field holding text. write puts a framing line, the value and a closing line into a
 * ChannelBuffer, encoded with a named charset. The framing strings and the charset name come from
 * xorDecode when the class loads. When the shared ProtocolField mode is nonzero, each write also
 * increments Memento.counter, and ProtocolField.readUntil checks that counter before advancing
 * mode.
 */
package com.valrinix.license;

import com.valrinix.util.serialisation.Memento;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * Generic class for text fields
 */
public abstract class TextProtocolField extends ProtocolField
{
    protected static final String firstLine = xorDecode(toXorChars(""));
    protected static final String lastLine = xorDecode(toXorChars(""));
    /**
     * Charset name passed to getBytes; if the name is not supported, write throws
     * UnsupportedEncodingException.
     */
    private static String encoding = xorDecode(toXorChars(""));

    protected final String value;


    public TextProtocolField(final int type, final String name, final String value) {
        super(type, name);
        this.value = value;
    }


    public String getValue() {
        return value;
    }


    @Override
    public void write(final ChannelBuffer buf) throws UnsupportedEncodingException {
        // Mode is read once at the start, and the counter step below uses this snapshot.
        int mode = ProtocolField.mode;
        buf.writeBytes(firstLine.getBytes(encoding));
        // Byte 10 is LF, which readLine treats as a line end in every mode, so firstLine and the
        // value are read back as separate lines.
        buf.writeByte(10);
        // A null value throws NullPointerException here, after firstLine and its LF are already in
        // the buffer.
        buf.writeBytes(value.getBytes(encoding));
        buf.writeByte(10);
        // No LF follows lastLine.
        buf.writeBytes(lastLine.getBytes(encoding));
        if (mode != 0) {
            Memento.counter++;
        }
    }


    /**
     * A one-character string has its character XORed with 0x04 before xorDecode runs.
     */
    private static char[] toXorChars(final String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x04;
        }
        return chars;
    }


    /**
     * XORs each char with a key cycling every five indexes, so index 5 reuses 0x72, and interns
     * the result.
     */
    private static String xorDecode(final char[] ca) {
        for (int i = 0, l = ca.length; i < l; i++) {
            final int k;
            switch (i % 5) {
                case 0:
                    k = 0x72;
                    break;
                case 1:
                    k = 0x2a;
                    break;
                case 2:
                    k = 0x79;
                    break;
                case 3:
                    k = 0x22;
                    break;
                default:
                    k = 0x04;
                    break;
            }
            ca[i] ^= k;
        }
        return (new String(ca)).intern();
    }
}
