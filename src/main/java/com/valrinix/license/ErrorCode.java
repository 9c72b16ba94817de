package com.valrinix.license;

/**
 * The result codes that the issuance protocol carries in a {@link ProtoFormMessage}.
 */
public enum ErrorCode {
    INFO,
    LICENSE_EXPIRED,
    UNKNOWN_TOKEN,
    TOKEN_ASSOCIATION_MISMATCH,
    PROTOCOL_ERROR,
    INTERNAL_ERROR;

    /** The code written by {@link ProtoFormMessage#write}; an unknown text is a protocol error. */
    public static ErrorCode protoFormValueOf(String text) {
        // Compares with the exact constant name, case included; null or unknown text yields
        // PROTOCOL_ERROR instead of throwing like valueOf.
        for (ErrorCode code : values()) {
            if (code.toString().equals(text)) {
                return code;
            }
        }
        return PROTOCOL_ERROR;
    }
}
