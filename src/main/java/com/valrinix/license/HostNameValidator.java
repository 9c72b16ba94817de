package com.valrinix.license;

/**
 * Succeeds when the record's value matches the expected host, ignoring case, or a fixed accepted value.
 */
public class HostNameValidator implements LicenseService {

    private final String expectedHost;

    public static HostNameValidator create(final String expectedHostName) {
        return new HostNameValidator(expectedHostName);
    }

    private HostNameValidator(final String expectedHost) {
        this.expectedHost = expectedHost;
    }

    @Override
    public LicenseResult lookup(final LicenseRecord key) {
        final String validationKey = key.getStatus();
        if (!strings[1].equalsIgnoreCase(validationKey)
                && !expectedHost.equalsIgnoreCase(validationKey)) {
            return new LicenseResult(ResultCode.FAILURE, strings[2]);
        }
        return new LicenseResult(ResultCode.SUCCESS, "");
    }

    @Override
    public String getLabel() {
        return strings[0];
    }

    @Override
    public String getHint() {
        return strings[3];
    }

    private static String[] strings = {
        xorDecode(xorEncode("")),
        xorDecode(xorEncode("")),
        xorDecode(xorEncode("")),
        xorDecode(xorEncode(""))
    };

    /**
     * Converts the specified string to a char array, XOR-ing the character of a one-character string.
     *
     * @param in the String to convert
     * @return a char array object
     */
    private static char[] xorEncode(final String in) {
        final char[] out = in.toCharArray();
        if (out.length == 1) {
            out[0] ^= 0x74;
        }
        return out;
    }

    /**
     * Decodes a char[] array into an XOR'd String.
     *
     * @param in the char[] array to decode
     * @return a decoded String object
     */
    private static String xorDecode(final char[] in) {
        for (int i = 0, len = in.length; i < len; ++i) {
            in[i] ^= switch (i % 5) {
                case 0 -> 0x5C;
                case 1 -> 0x0A;
                case 2 -> 0x2C;
                case 3 -> 0x4F;
                default -> 0x74;
            };
        }
        return new String(in).intern();
    }
}
