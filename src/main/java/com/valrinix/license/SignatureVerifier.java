/*
 * Checks that a base64 signature, given once at construction, matches a string of data under an
 * embedded PEM public key. verify parses the key, creates a Signature for the algorithm named in
 * the string table, feeds it the data's bytes and checks the decoded signature. Each failing step
 * logs a severe message and yields false rather than throwing.
 */
package com.valrinix.license;

import java.io.IOException;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAPublicKey;
import java.util.logging.Logger;

import org.bouncycastle.openssl.PEMReader;

import java.util.Base64;

public class SignatureVerifier {
    /**
     * The public key is used by only this class.
     */
    private static final String publicKeyPem = decodeXor(toXorChars(""));
    private final String signature;
    private static final Logger log = Logger.getLogger(SignatureVerifier.class.getName());
    private static String[] strings = {
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
    };

    /**
     * The signature text is kept as given and decoded only inside verify, so malformed base64
     * shows up there as a false result.
     */
    public SignatureVerifier(String signature) {
        this.signature = signature;
    }

    /**
     * Verify the signature is correct for the given data
     *
     * @param data the signed data
     * @return true if the signature was verified
     */
    public boolean verify(String data) {
        // None of the parameters can be null
        if (data == null) {
            return false;
        }
        DSAPublicKey publicKey = null;
        // The signature is invalid if an exception was thrown
        StringReader sr = new StringReader(publicKeyPem);
        PEMReader r = new PEMReader(sr);
        try {
            // The parsed PEM object is cast to a DSA key, so the embedded key must be a DSA public
            // key.
            publicKey = (DSAPublicKey) r.readObject();
            sr.close();
            r.close();
        } catch (IOException e) {
            log.severe(strings[1]);
            return false;
        }
        Signature signature = null;
        try {
            signature = Signature.getInstance(strings[3]);
        } catch (NoSuchAlgorithmException e) {
            log.severe(strings[5]);
            return false;
        }
        try {
            signature.initVerify(publicKey);
        } catch (InvalidKeyException e) {
            log.severe(strings[2]);
            return false;
        }
        try {
            // getBytes uses the platform default charset, so data with non-ASCII characters
            // verifies only if the signer encoded it the same way.
            signature.update(data.getBytes());
        } catch (SignatureException e) {
            log.severe(strings[6] + e.getMessage());
            return false;
        }
        boolean verified = false;
        // The MIME decoder ignores line breaks and other characters outside the base64 alphabet,
        // so a signature wrapped across lines still decodes.
        Base64.Decoder base64 = Base64.getMimeDecoder();
        try {
            // The field is named through this because the local Signature variable shadows it.
            verified = signature.verify(base64.decode(this.signature));
        } catch (SignatureException e) {
            log.severe(strings[0] + e.getMessage());
        } catch (IllegalArgumentException e) {
            // Invalid base64, such as bad padding, raises IllegalArgumentException and leaves
            // verified false.
            log.severe(strings[4]);
        }
        return verified;
    }

    private static char[] toXorChars(String value) {
        char[] a = value.toCharArray();
        if (a.length == 1) {
            a[0] ^= 0x61;
        }
        return a;
    }

    private static String decodeXor(char[] a) {
        for (int i = 0, n = a.length; i < n; i++) {
            a[i] = (char) (a[i] ^ ((i % 5 == 0 ? 0x6c
                    : i % 5 == 1 ? 0x6a
                    : i % 5 == 2 ? 0x41
                    : i % 5 == 3 ? 0x35 : 0x61)));
        }
        return new String(a).intern();
    }
}
