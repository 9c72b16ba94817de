/*
 * Supplies Platform's user-data and log directories by reading string values from the Windows
 * registry through Regor and appending a common suffix to each. A registry path is split into a
 * root name, intermediate subkeys and a value name. The root is matched against three predefined
 * roots, each subkey is opened from its parent, the value is read and the opened subkeys are
 * closed again. The strings these lookups rely on are built once at class load.
 */
package com.valrinix.util;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import java.io.File;

public class RegistryPathLocator extends Platform {
    /**
     * Indexes 0, 1 and 5 name the roots, 4 is the path separator, 2 and 3 prefix error messages, 6
     * is the directory suffix, and 7 and 8 are the paths read for the user-data and log
     * directories.
     */
    private static String[] strings = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    /** Reads a registry value; the path's first part names the root key and its last part the value name. */
    private String readRegistryValue(String key) {
        final int counter = ValidationException.loopBreakFlag;
        // split treats strings[4] as a regex. The path needs at least two parts so that hKeys[0]
        // exists; with exactly two, the value is read from the root key itself.
        String[] keys = key.split(strings[4]);
        // There is one slot per key level: a four-part path gives the root plus two opened
        // subkeys, and its last part is the value name.
        Key[] hKeys = new Key[keys.length - 1];
        rootKey:
        {
            // When loopBreakFlag is zero, a matching root name leaves the labelled block; a name
            // matching none of the three reaches the exception.
            if (keys[0].equals(strings[0])) {
                hKeys[0] = Regor.HKEY_CLASSES_ROOT;
                if (counter == 0) {
                    break rootKey;
                }
            }
            if (keys[0].equals(strings[1])) {
                hKeys[0] = Regor.HKEY_CURRENT_USER;
                if (counter == 0) {
                    break rootKey;
                }
            }
            if (keys[0].equals(strings[5])) {
                hKeys[0] = Regor.HKEY_LOCAL_MACHINE;
                if (counter == 0) {
                    break rootKey;
                }
            }
            throw new IllegalArgumentException(strings[2] + keys[0]);
        }

        try {
            Regor regor = new Regor();

            for (int i = 1; i < keys.length - 1; ++i) {
                // Each subkey opens relative to the one before; a null result stops the descent
                // and leaves the deepest slot null, so no value is read.
                hKeys[i] = regor.openKey(hKeys[i - 1], keys[i]);
                if (hKeys[i] == null && counter == 0) {
                    break;
                }
                if (counter != 0) {
                    break;
                }
            }

            byte[] bytes = null;
            if (hKeys[hKeys.length - 1] != null) {
                bytes = regor.readValue(hKeys[hKeys.length - 1], keys[keys.length - 1]);
            }

            // Keys are closed deepest first, and the loop stops above index 0, so the predefined
            // root is never closed.
            for (int i = hKeys.length - 1; i > 0; --i) {
                regor.closeKey(hKeys[i]);
                if (counter != 0) {
                    break;
                }
            }

            if (bytes == null) {
                // A missing key or value ends here, with the full path in the message.
                throw new RuntimeException(strings[3] + key);
            } else {
                // Strip trailing zero bytes
                int len = bytes.length;
                // For example, bytes 65, 66, 0, 0 leave len at 2.
                while (len > 0 && bytes[len - 1] == 0) {
                    --len;
                    if (counter != 0) {
                        break;
                    }
                }

                // The bytes are decoded with the platform's default charset.
                return new String(bytes).substring(0, len);
            }
        } catch (RegistryErrorException e) {
            // RegistryErrorException is wrapped unchecked, so the directory getters need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    @Override
    public File getUserDataDir() {
        String base = this.readRegistryValue(strings[7]);
        // The suffix is joined with no separator added, so any separator must already be in the
        // stored value or in strings[6].
        return new File(base + "" + strings[6]);
    }

    @Override
    public File getLogDir() {
        String base = this.readRegistryValue(strings[8]);
        return new File(base + "" + strings[6]);
    }

    /**
     * A one-character input is XORed with 0x16; inputs of any other length pass through unchanged.
     */
    private static char[] toXorChars(String original) {
        char[] chars = original.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x16;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int counter = chars.length;
        int i = 0;
        while (counter > i) {
            // The key cycles by index modulo 5 through 64, 44, 93, 4 and 22, and the result is
            // interned.
            chars[i] = (char) (chars[i] ^ (char) (i % 5 == 0 ? 64 : (i % 5 == 1 ? 44 : (i % 5 == 2 ? 93 : (i % 5 == 3 ? 4 : 22)))));
            counter = counter;
            ++i;
        }

        return new String(chars).intern();
    }
}
