/*
 * Writes rock-physics parameters through a delegating printer. Elastic models become a two-number
 * array, curves a P-velocity, S-velocity and density array, ranges a min and max array, and
 * mementos a single flattened key-value pair. Every writer returns silently on null input. The
 * static decoded string is built once at class load by the two XOR helpers and is substituted for
 * double quotes in memento text.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.ElasticModel;
import com.valrinix.proto.NamedCurve;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.Range2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

class ParamWriter extends DelegatingPrinter {
    private static String decoded = decryptToString(toXorChars(""));

    public ParamWriter(AbstractWriter delegate) {
        super(delegate);
    }

    protected void writeElasticModel(ElasticModel elasticModel) {
        if (elasticModel != null) {
            // The array is keyed by the model's own name rather than by a caller-supplied key.
            writeArray(elasticModel.getName(), new Object[] {
                    Double.valueOf(elasticModel.getFirstValue()),
                    Double.valueOf(elasticModel.getSecondValue()) });
        }
    }

    protected void writeMemento(String key, MementoProvider mementoProvider) {
        if (mementoProvider == null) {
            return;
        }
        try {
            Object memento = mementoProvider.getMemento();
            // Newlines and tabs are removed before quotes are swapped, so the memento is written
            // as one unbroken value.
            String serialized = memento.toString()
                    .replace("\n", "")
                    .replace("\t", "")
                    .replace("\"", decoded);
            writePair(key, serialized);
        } catch (SerialisationException e) {
            // The checked SerialisationException is rethrown unchecked as ValidationException.
            throw new ValidationException(e);
        }
    }

    protected void writeCurve(String key, NamedCurve curve) {
        if (curve != null) {
            writeArray(key, new Object[] {
                    Double.valueOf(curve.getPVelocity()),
                    Double.valueOf(curve.getSVelocity()),
                    Double.valueOf(curve.getDensity()) });
        }
    }

    protected void writeRange(String key, Range2 range) {
        if (range != null) {
            // Unlike the other writers, bounds are written as strings, so a minimum of 2.5 goes
            // out as "2.5" rather than as a boxed Double.
            writeArray(key, new Object[] {
                    Double.toString(range.getMin()),
                    Double.toString(range.getMax()) });
        }
    }

    // First step of the string decoding: single-character input gets an extra XOR.
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        // Only a one-character array is changed here; empty or longer input passes through
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 11;
        }
        return chars;
    }

    // XORs each character with a five-value repeating key.
    private static String decryptToString(char[] buffer) {
        for (int i = 0, len = buffer.length; i < len; i++) {
            int key = 0;
            // The key cycles with the index, so index 7 gives 7 % 5 = 2 and uses 46.
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 11;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ key);
        }
        // Interning returns the canonical pooled instance of the result.
        return new String(buffer).intern();
    }
}
