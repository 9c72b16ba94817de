/*
 * Netty encoder that turns each ProtocolField message into bytes. It writes a header holding the
 * field's type number as decimal text and its name, each followed by a 0x01 byte, then the body
 * the field writes itself. Any other message object passes through unchanged to later handlers.
 */
package com.valrinix.license;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class LicenseEncoder extends OneToOneEncoder {
    private static String charset = xorDecode(toXorChars(""));

    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
        if (msg instanceof ProtocolField) {
            ProtocolField field = (ProtocolField)msg;
            // Header and body use the channel's buffer factory and grow as needed; wrappedBuffer
            // then presents the two as one buffer.
            ChannelBuffer header = ChannelBuffers.dynamicBuffer(channel.getConfig().getBufferFactory());
            this.writeHeader(header, field);
            ChannelBuffer body = ChannelBuffers.dynamicBuffer(channel.getConfig().getBufferFactory());
            this.writeBody(body, field);
            return ChannelBuffers.wrappedBuffer(new ChannelBuffer[]{header, body});
        } else {
            return msg;
        }
    }

    private void writeHeader(ChannelBuffer header, ProtocolField field) throws UnsupportedEncodingException {
        // For a field of type 1 the header starts with the single character '1', followed by 0x01.
        header.writeBytes(Integer.toString(field.getType()).getBytes(charset));
        header.writeByte(1);
        header.writeBytes(field.getName().getBytes(charset));
        header.writeByte(1);
    }

    private void writeBody(ChannelBuffer body, ProtocolField field) {
        // An UnsupportedEncodingException from the field is printed, and encode still returns
        // whatever body bytes were written before it.
        try {
            field.write(body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 1;
        }

        return chars;
    }

    /**
     * XORs each character with one of five masks by position modulo 5 to build the charset name,
     * then interns it.
     */
    private static String xorDecode(char[] chars) {
        for (int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 1;
            }

            chars[pos] ^= (char) mask;
        }

        return (new String(chars)).intern();
    }
}
