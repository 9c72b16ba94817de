/*
 * Defines the shared WorkflowClass keys under which workflow values are stored and read. Each key
 * pairs a decoded name with the Java type stored under it. The static block builds all eight keys
 * at class load by passing each stored constant through toXorChars and then xorDecode, so the
 * final fields are set before any other class reads them. The public, non-final enabled flag is
 * read by SurveyParameters.toString and WorkflowDataAccess.collectFor, and the AvoParameters
 * constructor can write it.
 */
package com.valrinix.earth.medium.workflow;

import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.workflow.WorkflowClass;

import org.jscience.physics.quantities.Velocity;

public class WorkflowKeys {
    public static final WorkflowClass mediumKey;
    public static final WorkflowClass elasticKey;
    public static final WorkflowClass densityKey;
    public static final WorkflowClass secondaryElasticKey;
    public static final WorkflowClass porosityKey;
    public static final WorkflowClass lengthKey;
    public static final WorkflowClass velocityKey;
    public static final WorkflowClass angleKey;
    public static boolean enabled;

    static {
        String simpleName = "";
        char[] charBuffer = toXorChars(simpleName);
        mediumKey = new WorkflowClass(xorDecode(charBuffer), NamedMedium.class);

        simpleName = "";
        charBuffer = toXorChars(simpleName);
        // elasticKey and secondaryElasticKey both use LithologyLabel.class as their value type, so
        // they differ only by name.
        elasticKey = new WorkflowClass(xorDecode(charBuffer), LithologyLabel.class);

        simpleName = "";
        charBuffer = toXorChars(simpleName);
        densityKey = new WorkflowClass(xorDecode(charBuffer), MediumSource.class);

        simpleName = "";
        charBuffer = toXorChars(simpleName);
        secondaryElasticKey = new WorkflowClass(xorDecode(charBuffer), LithologyLabel.class);

        simpleName = "";
        charBuffer = toXorChars(simpleName);
        porosityKey = new WorkflowClass(xorDecode(charBuffer), MediumPair2.class);

        simpleName = "";
        charBuffer = toXorChars(simpleName);
        lengthKey = new WorkflowClass(xorDecode(charBuffer), SurveyParameters.class);

        simpleName = "";
        charBuffer = toXorChars(simpleName);
        velocityKey = new WorkflowClass(xorDecode(charBuffer), Velocity.class);

        simpleName = "";
        charBuffer = toXorChars(simpleName);
        angleKey = new WorkflowClass(xorDecode(charBuffer), AvoParameters.class);
    }

    // Prepares an encoded string constant for decoding.
    private static char[] toXorChars(String simpleName) {
        char[] charBuffer = simpleName.toCharArray();

        // Only a one-character input gets this extra XOR with 0x21 before xorDecode runs.
        if (charBuffer.length == 1)
        {
            charBuffer[0] ^= 0x21;
        }
        return charBuffer;
    }

    // Decodes an encoded string constant with a repeating five-value XOR key.
    private static String xorDecode(char[] data) {
        for (int i = 0, count = data.length; count > i; i++) {
            int xor;

            // Every branch assigns xor, so the variable is always set before use. Index 3 gives
            // 0x19, and index 9 gives 9 % 5 = 4, which falls to the default of 0x21.
            switch (i % 5) {
                case 0:
                    xor = 0x0d;
                    break;
                case 1:
                    xor = 0x47;
                    break;
                case 2:
                    xor = 0x7c;
                    break;
                case 3:
                    xor = 0x19;
                    break;
                default:
                    xor = 0x21;
            }

            data[i] ^= xor;
        }

        // The decoded name is interned, so keys built from equal names share one String instance.
        return new String(data).intern();
    }
}
