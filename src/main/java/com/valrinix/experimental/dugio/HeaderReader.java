/*
 * Reads integer header values for a volume from a metadata store that is reached through the
 * native bridge object. readHeaderInt builds a lookup key from a shared prefix, a suffix chosen by
 * the header field and a dataset name, then fetches the stored string and parses it as an int.
 * readHeaders calls it three times with three fixed dataset names and packs the results into an
 * IntSequence. Every key part and error message comes from the static string table, which is
 * filled once when the class loads.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.serialisation.Memento;

public class HeaderReader {
    private final DugioJNI jni;
    /**
     * Built in the constructor from the same jni object that supplies the volume name used in
     * error messages.
     */
    private final MetadataAccessor headerSource;
    /**
     * Each entry runs through decodeChars and then decodeString at class load; entries are used
     * only by index, so reordering them changes which key parts, dataset names and messages the
     * methods use.
     */
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public HeaderReader(DugioJNI jni) {
        this.jni = jni;
        this.headerSource = new MetadataAccessor(jni);
    }

    /**
     * Returns the int stored under prefix + field suffix + dataset. An unhandled field or dataset
     * throws RuntimeException; a missing or non-numeric value throws ValidationException naming
     * jni.getVolume().
     */
    public int readHeaderInt(SegyHeaderField2 field, String dataset) {
        int flag = JniCodec.counter;
        String key = strings[12];
        // Breaking out of this block skips the throw below; while JniCodec.counter is zero, the
        // first matching field appends exactly one suffix and leaves.
        lookup:
        {
            if (field == SegyHeaderField2.CDP) {
                key = key + strings[15];
                if (flag == 0) {
                    break lookup;
                }
                Memento.counter++;
            }
            if (field == SegyHeaderField2.EP) {
                key = key + strings[9];
                if (flag == 0) {
                    break lookup;
                }
            }
            if (field == SegyHeaderField2.TRACR) {
                key = key + strings[3];
                if (flag == 0) {
                    break lookup;
                }
            }
            if (field == SegyHeaderField2.GRNLOF) {
                key = key + strings[14];
                if (flag == 0) {
                    break lookup;
                }
            }
            if (field == SegyHeaderField2.HCS) {
                key = key + strings[7];
                if (flag == 0) {
                    break lookup;
                }
            }
            if (field == SegyHeaderField2.INLINE) {
                key = key + strings[16];
                if (flag == 0) {
                    break lookup;
                }
            }
            if (field == SegyHeaderField2.CROSSLINE) {
                key = key + strings[5];
                if (flag == 0) {
                    break lookup;
                }
            }
            if (field == SegyHeaderField2.OFFSET) {
                key = key + strings[4];
                if (flag == 0) {
                    break lookup;
                }
            }
            // Reached only when no branch broke out, for example a field outside the eight handled
            // here.
            throw new RuntimeException(strings[11] + field);
        }
        // The dataset must equal one of four table entries; readHeaders passes three of them, so
        // the fourth is accepted only on direct calls.
        if (!strings[0].equals(dataset) && !strings[2].equals(dataset) && !strings[1].equals(dataset) && !strings[8].equals(dataset)) {
            throw new RuntimeException(strings[6]);
        }
        String fullKey = key + dataset;
        // A null default lets a missing key show up as null here, which the next check turns into
        // a ValidationException.
        String value = headerSource.getString(fullKey, null);
        if (value == null) {
            throw new ValidationException("" + jni.getVolume() + strings[13]);
        }
        try {
            // parseInt takes an optional sign and digits only, so a stored value such as "12 " or
            // "3.0" goes to the catch below.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ValidationException("" + jni.getVolume() + strings[10]);
        }
    }

    public IntSequence readHeaders(SegyHeaderField2 field) {
        // Argument order matters: entries 0, 2 and 1 fill the IntSequence constructor's first,
        // second and third positions.
        return new IntSequence(readHeaderInt(field, strings[0]), readHeaderInt(field, strings[2]), readHeaderInt(field, strings[1]));
    }

    // Reverses the single-character XOR applied to the string table
    private static char[] decodeChars(String s) {
        char[] c = s.toCharArray();
        // Only a one-character array is changed here; an empty string gives an empty array, and
        // longer ones pass through unchanged.
        if (c.length ==  1) {
            c[0] = (char) (c[0] ^ 93);
        }
        return c;
    }

    // Reverses the rotating XOR key applied to the string table
    private static String decodeString(char[] c) {
        int key;
        int keysize = c.length;
        char[] buffer = c;
        // The key cycles with period 5: indices 0 to 4 use 22, 84, 88, 51 and 93, and index 5
        // starts over at 22. The array is changed in place, so a one-character entry is XORed with
        // 93 in decodeChars and then with 22 here.
        for (int i = 0; i < keysize; i++) {
            char[] target = buffer;
            int index = i;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 51;
                    break;
                case 4:
                default:
                    key = 93;
                    break;
            }
            target[index] = (char) (target[index] ^ key);
        }
        // intern returns the canonical shared instance; the comparisons in readHeaderInt still use
        // equals.
        return new String(buffer).intern();
    }
}
