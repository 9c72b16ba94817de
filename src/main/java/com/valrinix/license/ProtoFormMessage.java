/*
 * Two-field protocol message made of an ErrorCode form type and a text value. write emits both as
 * encoded text, each ended by a 0x01 byte, and decode reads them back in the same order. The
 * static debugFlag is shared with AuthRequest.write, which reads it too.
 */
package com.valrinix.license;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;

public class ProtoFormMessage extends ProtocolField {
    private static final int PROTOCOL_VERSION = 1;
    private static final String TYPE_NAME = xorDecode(toXorChars(""));
    public final ErrorCode formType;
    public final String value;
    public static int debugFlag;
    private static String charset = xorDecode(toXorChars(""));

    public ProtoFormMessage(ErrorCode formType, String value) {
        super(1, TYPE_NAME);
        this.formType = formType;
        // With debugFlag at zero, a null value becomes an empty string, so write can call getBytes
        // on it and sends an empty field.
        if (null == value && 0 == debugFlag) {
            this.value = "";
        } else {
            this.value = value;
        }
    }

    public ErrorCode getFormType() {
        return this.formType;
    }

    @Override
    public void write(ChannelBuffer body) throws UnsupportedEncodingException {
        body.writeBytes(this.formType.toString().getBytes(charset));
        body.writeByte(1);
        body.writeBytes(this.value.getBytes(charset));
        body.writeByte(1);
    }

    public static boolean matches(String name) {
        return TYPE_NAME.equals(name);
    }

    public static ProtoFormMessage decode(ChannelBuffer content) throws TooLongFrameException {
        // Arguments are evaluated left to right, so the first field read is the form type and the
        // second is the value.
        return new ProtoFormMessage(ErrorCode.protoFormValueOf(LineReader.readUntilCtrlA(content)), LineReader.readUntilCtrlA(content));
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '1';
        }

        return chars;
    }

    /**
     * XORs each character with one of five masks chosen by position modulo 5 and interns the
     * result.
     */
    private static String xorDecode(char[] chars) {
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 49;
            }
            chars[pos] ^= (char) mask;
        }
        return (new String(chars)).intern();
    }
}
