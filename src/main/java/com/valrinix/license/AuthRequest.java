/*
 * Protocol message carrying a license key, a user, a mode and a machine name. write puts the four
 * values on the wire as encoded text, each followed by a 0x01 byte. decode reads them back in the
 * same order with LineReader.readUntilCtrlA, so the two must stay in step, because fields are told
 * apart only by position. matches lets a caller pick this decoder by comparing a received name
 * with TYPE_NAME.
 */
package com.valrinix.license;

import com.valrinix.util.serialisation.Memento;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;

public class AuthRequest extends ProtocolField {
    public final static int PROTOCOL_VERSION = 1;
    public final static String TYPE_NAME = xorDecode(toXorChars(""));
    private final LicenseKey key;
    private final String user;
    private final LicenseKey2 mode;
    private final String machine;
    private static String[] strings = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    public AuthRequest(LicenseKey key, String user, LicenseKey2 mode, String machine) {
        super(1, TYPE_NAME);
        this.key = key;
        this.user = user;
        this.mode = mode;
        this.machine = machine;
    }

    public LicenseKey getKey() {
        return this.key;
    }

    public String getUser() {
        return this.user;
    }

    public LicenseKey2 getMode() {
        return this.mode;
    }

    public String getMachine() {
        return this.machine;
    }

    @Override
    public String toString() {
        return String.format(strings[1], this.key, this.user, this.mode, this.machine);
    }

    @Override
    public void write(ChannelBuffer body) throws UnsupportedEncodingException {
        int debugFlag = ProtoFormMessage.debugFlag;
        // All four fields use the charset named by strings[0]; an unknown name makes getBytes
        // throw UnsupportedEncodingException to the caller.
        body.writeBytes(this.key.toString().getBytes(strings[0]));
        // Byte 0x01 ends each field and decode splits on it, so the field values must not contain
        // that byte themselves.
        body.writeByte(1);
        body.writeBytes(this.user.getBytes(strings[0]));
        body.writeByte(1);
        body.writeBytes(this.mode.toString().getBytes(strings[0]));
        body.writeByte(1);
        body.writeBytes(this.machine.getBytes(strings[0]));
        body.writeByte(1);
        if (debugFlag != 0) {
            Memento.counter++;
        }
    }

    public static boolean matches(String name) {
        return TYPE_NAME.equals(name);
    }

    public static AuthRequest decode(ChannelBuffer content) throws TooLongFrameException {
        LicenseKey parsedKey;
        try {
            // A key that LicenseKey.parse rejects is reported as TooLongFrameException, the only
            // checked exception decode declares.
            parsedKey = LicenseKey.parse(LineReader.readUntilCtrlA(content));
        } catch (LicenseStateException e) {
            throw new TooLongFrameException(strings[2]);
        }

        // Java evaluates arguments left to right, so the three reads take user, mode and machine
        // in the order write emitted them.
        return new AuthRequest(parsedKey, LineReader.readUntilCtrlA(content),
                LicenseKey2.fromString(LineReader.readUntilCtrlA(content)), LineReader.readUntilCtrlA(content));
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 23;
        }

        return chars;
    }

    /**
     * XORs each character with a mask picked by its position modulo 5 and interns the result;
     * toXorChars above alters only one-character input.
     */
    private static String xorDecode(char[] chars) {
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 23;
            }

            chars[pos] ^= (char) mask;
        }

        return (new String(chars)).intern();
    }
}
