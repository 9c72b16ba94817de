/*
 * A protocol message that carries a LicenseKey, a LicenseKey2 and an address string. The
 * constructor registers typeId and typeName with ProtocolField, and matchesName lets callers pick
 * this type by name. write puts the three fields into a buffer in a fixed order, each followed by
 * a 0x01 byte. decode reads them back in that same order with LineReader.readUntilCtrlA, so
 * changing either order breaks the other.
 */
package com.valrinix.license;

import com.valrinix.util.serialisation.Memento;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;

public class ProductLicenseMessage extends ProtocolField {

    private final LicenseKey licenseKey;
    private final LicenseKey2 hostInfo;
    private final String address;

    public static final int typeId = 0x01;
    public static final String typeName = fromXorChars(toXorChars(""));

    public ProductLicenseMessage(LicenseKey licenseKey, LicenseKey2 hostInfo, String address) {
        super(typeId, typeName);
        this.licenseKey = licenseKey;
        this.hostInfo = hostInfo;
        this.address = address;
    }

    public LicenseKey getLicenseKey() {
        return licenseKey;
    }

    public LicenseKey2 getHostInfo() {
        return hostInfo;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        // The format string in strings[1] receives the key, the host info and the address, in that
        // order.
        return String.format(strings[1], licenseKey, hostInfo, address);
    }

    @Override   // com.valrinix.license.ProtocolField
    public void write(final ChannelBuffer buffer) throws UnsupportedEncodingException {
        // FlowCounter.count is read before the fields are written and stored back only when
        // Memento.flowFlag is nonzero; for example, 4 becomes 5 after one such write.
        int count = FlowCounter.count;
        // Each field is encoded in the charset named by strings[2], and an unknown name throws
        // UnsupportedEncodingException. Because 0x01 marks the end of each field, no field may
        // contain that byte.
        buffer.writeBytes(licenseKey.toString().getBytes(strings[2]));
        buffer.writeByte(0x1);
        buffer.writeBytes(hostInfo.toString().getBytes(strings[2]));
        buffer.writeByte(0x1);
        buffer.writeBytes(address.toString().getBytes(strings[2]));
        buffer.writeByte(0x1);
        if (Memento.flowFlag != 0) {
            count++;
            FlowCounter.count = count;
        }
    }

    public static boolean matchesName(String name) {
        return typeName.equals(name);
    }

    /**
     * Only a key parse failure is turned into a TooLongFrameException with strings[0]. The other
     * two fields are passed through as read.
     */
    public static ProductLicenseMessage decode(final ChannelBuffer buffer) throws TooLongFrameException {
        final LicenseKey key;
        try {
            key = LicenseKey.parse(LineReader.readUntilCtrlA(buffer));
        } catch (final LicenseStateException e) {
            throw new TooLongFrameException(strings[0]);
        }
        // Java evaluates constructor arguments left to right, so the host info is read before the
        // address, matching the order in write.
        return new ProductLicenseMessage(
                key, LicenseKey2.fromString(LineReader.readUntilCtrlA(buffer)),
                LineReader.readUntilCtrlA(buffer)
        );
    }

    private static String[] strings = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    /**
     * Converts the specified string to a char array, XOR-ing the character of a one-character string.
     *
     * @param in the String to convert
     * @return a char array object
     */
    private static char[] toXorChars(final String in) {
        final char[] out = in.toCharArray();
        if (out.length == 1) {
            out[0] ^= 0x2A;
        }
        return out;
    }

    /**
     * Decodes a char[] array into an XOR'd String.
     *
     * @param in the char[] array to decode
     * @return a decoded String object
     */
    private static String fromXorChars(final char[] in) {
        for (int i = 0, len = in.length; i < len; ++i) {
            in[i] ^= switch (i % 5) {
                case 0 -> 0x5E;
                case 1 -> 0x1D;
                case 2 -> 0x2E;
                case 3 -> 0x7C;
                default -> 0x2A;
            };
        }
        return new String(in).intern();
    }

}
