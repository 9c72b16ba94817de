/*
 * Signs text with a private key read from a PEM string and returns the signature as MIME-style
 * Base64. Bouncy Castle's PEMReader parses the key pair. A java.security.Signature is set up with
 * the algorithm named by strings[4], then given the private key and the text's bytes. Every
 * failure step logs a severe message from strings and returns an empty string instead of throwing,
 * so a caller can't tell which stage failed.
 */
package com.valrinix.license;

import java.io.IOException;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.logging.Logger;

import org.bouncycastle.openssl.PEMReader;

import java.util.Base64;

public class LicenseSigner {
    private static final Logger logger = Logger.getLogger(LicenseSigner.class.getName());
    /**
     * The PEM text is parsed again on every call to sign, and never at construction.
     */
    private final String privateKeyPem;
    private static String[] strings;

    public LicenseSigner(String key) {
        this.privateKeyPem = key;
    }

    public String sign(String text) {
        KeyPair keyPair;
        Signature signature;
        StringReader streamReader = new StringReader(this.privateKeyPem);
        PEMReader pemReader = new PEMReader(streamReader);
        try {
            // The PEM content has to be a key pair. Any other object type makes this cast throw
            // ClassCastException, which is not caught.
            keyPair = (KeyPair) pemReader.readObject();
            streamReader.close();
            pemReader.close();
        } catch (IOException e) {
            logger.severe(strings[3]);
            return "";
        }
        String algorithm = strings[4];
        try {
            // The algorithm name is the same entry, strings[4], that was read into algorithm just
            // above.
            signature = Signature.getInstance(strings[4]);
        } catch (NoSuchAlgorithmException nsaex) {
            logger.severe(strings[5]);
            return "";
        }
        try {
            signature.initSign(keyPair.getPrivate());
        } catch (InvalidKeyException ikex) {
            logger.severe(strings[2]);
            return "";
        }
        try {
            // getBytes uses the platform default charset, so the bytes signed for non-ASCII text
            // depend on the running platform.
            signature.update(text.getBytes());
        } catch (SignatureException sex) {
            logger.severe(strings[1] + sex.getMessage());
            return "";
        }
        // The MIME encoder wraps output at 76 characters using the platform line separator, and
        // adds no separator at the end.
        Base64.Encoder base64Encoder = Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
        String s = "";
        try {
            s = base64Encoder.encodeToString(signature.sign());
            return s;
        } catch (SignatureException sex2) {
            logger.severe(strings[0] + sex2.getMessage());
            return "";
        }
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            // Only single-character inputs get this XOR with '\''. Longer inputs pass through
            // unchanged.
            chars[0] = (char) (chars[0] ^ '\'');
        }
        return chars;
    }

    // Decodes an obfuscated string constant
    private static String xorDecode(char[] encoded) {
        for (int i = 0; encoded.length > i; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 39;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ mask);
        }
        return new String(encoded).intern();
    }

    static {
        strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
                xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    }
}
