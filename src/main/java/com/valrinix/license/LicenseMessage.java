/*
 * A protocol message with TYPE_ID 3 that carries a user name, a host key and seven more string
 * fields: product, version, customer, organization, contact, email and serial number. write puts
 * each field into a Netty ChannelBuffer in the charset named by strings[1], each followed by the
 * byte 1, and fromBuffer reads nine fields back in the same order with LineReader.readUntilCtrlA,
 * parsing the second one with LicenseKey2.fromString. Construction and write share the static
 * countEnabled flag with Memento.counter.
 */
package com.valrinix.license;

import com.valrinix.util.serialisation.Memento;

import java.io.UnsupportedEncodingException;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;

public class LicenseMessage extends ProtocolField {
    public static final int TYPE_ID = 3;
    public static final String messageType;
    public final String userName;
    public final LicenseKey2 hostInfo;
    public final String product;
    public final String version;

    public final String customer;
    public final String organization;
    public final String contact;
    public final String email;

    public final String serialNumber;
    /**
     * Shared by all instances; each construction while Memento.counter is non-zero sets it to the
     * negation of the value seen when that constructor started.
     */
    public static boolean countEnabled;
    private static String[] strings;

    static {
        String[] decoded = new String[2];
        messageType = xorDecode(toXorChars(""));
        decoded[0] = xorDecode(toXorChars(""));
        decoded[1] = xorDecode(toXorChars(""));
        strings = decoded;
    }

    public LicenseMessage(String userName, LicenseKey2 hostInfo, String product, String version, String customer, String organization, String contact, String email, String serialNumber) {
        super(TYPE_ID, messageType);
        // Read before the fields are assigned, so the flip below is based on the value seen on
        // entry.
        boolean enabled = countEnabled;
        this.userName = userName;
        this.hostInfo = hostInfo;
        this.product = product;
        this.version = version;
        this.customer = customer;
        this.organization = organization;
        this.contact = contact;
        this.email = email;
        this.serialNumber = serialNumber;
        int counter = Memento.counter;
        if (counter != 0) {
            countEnabled = !enabled;
        }
    }

    @Override
    public String toString() {
        // Only the first four fields appear, passed to the strings[0] format in the order user
        // name, host info, product, version.
        return String.format(strings[0], new Object[]{
                userName,
                hostInfo,
                product,
                version
        });
    }

    @Override
    public void write(ChannelBuffer buffer) throws UnsupportedEncodingException {
        // Captured once, so whether this call increments the counter depends on the flag's value
        // when write started.
        boolean enabled = countEnabled;
        String strField = strings[1];
        // A null field makes getBytes throw after earlier fields are already in the buffer, and an
        // unknown charset name raises UnsupportedEncodingException.
        buffer.writeBytes(userName.getBytes(strField));
        // The byte 1 ends each field, matching readUntilCtrlA in fromBuffer; the field order here
        // must stay in step with the argument order there.
        buffer.writeByte(1);
        buffer.writeBytes(hostInfo.toString().getBytes(strings[1]));
        buffer.writeByte(1);
        buffer.writeBytes(product.getBytes(strings[1]));
        buffer.writeByte(1);
        buffer.writeBytes(version.getBytes(strings[1]));
        buffer.writeByte(1);
        buffer.writeBytes(customer.getBytes(strings[1]));
        buffer.writeByte(1);
        buffer.writeBytes(organization.getBytes(strings[1]));
        buffer.writeByte(1);
        buffer.writeBytes(contact.getBytes(strings[1]));
        buffer.writeByte(1);
        buffer.writeBytes(email.getBytes(strings[1]));
        buffer.writeByte(1);
        buffer.writeBytes(serialNumber.getBytes(strings[1]));
        buffer.writeByte(1);
        // Counting happens only after all nine fields are written, so a write that throws leaves
        // Memento.counter as it was.
        if (enabled) {
            int counter = Memento.counter;
            counter++;
            Memento.counter = counter;
        }
    }

    /**
     * Compares against the same messageType passed to the superclass; a null candidate gives
     * false.
     */
    public static boolean isMessageType(String candidate) {
        boolean isEqual = messageType.equals(candidate);
        return isEqual;
    }

    /**
     * Create new instance of this message class from received {@link ChannelBuffer}.
     *
     * @param buffer received from remote site.
     * @return new instance of this message class.
     * @throws TooLongFrameException if any field is too long.
     */
    public static LicenseMessage fromBuffer(final ChannelBuffer buffer) throws TooLongFrameException {
        // Java evaluates arguments left to right, so the nine reads consume the buffer in the
        // order write produced the fields.
        return new LicenseMessage(
                LineReader.readUntilCtrlA(buffer),
                LicenseKey2.fromString(LineReader.readUntilCtrlA(buffer)),
                LineReader.readUntilCtrlA(buffer),
                LineReader.readUntilCtrlA(buffer),
                LineReader.readUntilCtrlA(buffer),
                LineReader.readUntilCtrlA(buffer),
                LineReader.readUntilCtrlA(buffer),
                LineReader.readUntilCtrlA(buffer),
                LineReader.readUntilCtrlA(buffer)
        );
    }

    /**
     * A one-character input is XORed with 102 here before xorDecode applies key 51 to index 0.
     */
    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length ==  1) {
            c[0] = (char) ((int) c[0] ^ 102);
        }
        return c;
    }

    // Decodes an obfuscated string constant with a five-character XOR key.
    private static String xorDecode(char[] c) {
        int i;
        // The condition reads c.length into j on each pass; index 8 uses 8 % 5 = 3 and key 60.
        for (int j = i = 0; (j = c.length) > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 102;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }
}
