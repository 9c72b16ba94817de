/*
 * Base type for fields carried in a Netty ChannelBuffer. Each field holds an int type and a name,
 * and subclasses write themselves to the buffer. The static readLine and readUntil parse text
 * back. Both helpers read the shared static mode, and readUntil raises it while Memento.counter is
 * nonzero, which changes how every later read behaves.
 */
package com.valrinix.license;

import com.valrinix.util.serialisation.Memento;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * Base class for protocol fields
 */
public abstract class ProtocolField
{
    public final int type;
    private final String name;

    /**
     * Zero selects whole-line reads; any other value makes readLine return after one byte and
     * readUntil after one line.
     */
    public static int mode;

    public ProtocolField(final int type, final String name) {
        this.type = type;
        this.name = name;
    }


    public int getType() {
        return type;
    }


    public String getName() {
        return name;
    }


    public abstract void write(final ChannelBuffer buf) throws UnsupportedEncodingException;


    protected static String readLine(final ChannelBuffer buf) throws Exception
    {
        int mode = ProtocolField.mode;
        final StringBuilder line = new StringBuilder();
        // An exhausted buffer yields null, which readUntil treats as end of data in mode 0.
        if (!buf.readable()) {
            return null;
        }
        while (buf.readable()) {
            byte nextByte = buf.readByte();
            // stop at LF or CR
            if (nextByte == 10 || nextByte == 13 && mode == 0) {
                break;
            }
            line.append((char) nextByte);
            if (mode != 0) {
                break;
            }
        }
        final String fline = line.toString();
        return fline;
    }


    protected static String readUntil(final ChannelBuffer buf, final String endLine) throws Exception
    {
        int mode = ProtocolField.mode;
        final StringBuilder data = new StringBuilder();
        do {
            final String line = readLine(buf);
            // In mode 0 the loop stops at end of buffer or at a line equal to endLine, and neither
            // is appended; each kept line gets a trailing newline.
            if (line == null && mode == 0 || line.equals(endLine) && mode == 0) {
                break;
            }
            data.append(line).append("\n");
        } while (mode == 0);
        final String fdata = data.toString();
        // mode is a local copy, so each call made while Memento.counter is nonzero raises the
        // shared mode by one.
        if (Memento.counter != 0) {
            mode++;
            ProtocolField.mode = mode;
        }
        return fdata;
    }
}
