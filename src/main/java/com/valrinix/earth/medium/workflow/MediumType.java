/*
 * Defines six medium workflow types, all bound to Medium, built in the static initialiser from
 * decoded names. Four go into primaryTypes and two into secondaryTypes, and allTypes holds both
 * sets. The two secondary types also get GenericMedium property sets linked back to them.
 * findPrimary and findAny look a type up by class name and throw IllegalArgumentException with a
 * decoded message when none matches; getMemento serialises an instance through
 * MediumWorkflowClassMemento.
 */
package com.valrinix.earth.medium.workflow;

import com.valrinix.earth.medium.GenericMedium;
import com.valrinix.earth.medium.Medium;
import com.valrinix.util.math.units.ElasticModulus;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowClass;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.VolumetricDensity;

public class MediumType extends WorkflowClass {
    /**
     * A TreeSet keeps its elements sorted by their natural ordering, so the lookups below visit
     * types in that order, not in the order they were added.
     */
    public final static Set primaryTypes;

    public final static Set secondaryTypes;

    private final static Set allTypes;

    public final static MediumType mediumOne, mediumTwo, mediumThree, mediumFour, mediumFive, mediumSix;

    public final static GenericMedium mediumSixProperties, mediumFiveProperties;

    /**
     * Declared before the static block, so it is decoded first. messages[0] follows the name in
     * findPrimary's error, and messages[1] precedes it in findAny's.
     */
    private static String[] messages = new String[]
        {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
        };

    static {
        // The sets are created before any type is built, because the adds below need them.
        primaryTypes = new TreeSet();
        secondaryTypes = new TreeSet();
        allTypes = new TreeSet();

        mediumOne = new MediumType
                (
                    xorDecode(
                            toXorChars(
                                    ""
                            )
                    ),

                    Medium.class
                );

        mediumTwo = new MediumType
                (
                    xorDecode(
                            toXorChars(
                                    ""
                            )
                    )
                    ,

                    Medium.class
                );

        mediumThree = new MediumType
                (
                    xorDecode(
                            toXorChars(
                                    ""
                            )
                    ),

                    Medium.class
                );

        mediumFour = new MediumType
                (
                    xorDecode(
                            toXorChars(
                                    ""
                            )
                    ),

                    Medium.class
                );

        mediumFive = new MediumType
                (
                    xorDecode(
                            toXorChars(
                                    ""
                            )
                    ),

                    Medium.class
                );

        mediumSix = new MediumType
                (
                    xorDecode(
                            toXorChars(
                                    ""
                            )
                    ),

                    Medium.class
                );

        // Uses mediumSix's class name, so mediumSix must be constructed first; the set gets 37.0
        // GPa and 2.65 g/cc.
        mediumSixProperties =
                new GenericMedium
                        (
                                mediumSix.getClassName(),

                                (Pressure) Pressure.valueOf(37.0, ElasticModulus.gigapascal),
                                (VolumetricDensity) VolumetricDensity.valueOf(2.65, GeophysicsUnits.gramPerCubicCentimeter)
                        );

        // Same pattern for mediumFive, with 10.0 GPa and 2.42 g/cc.
        mediumFiveProperties =
                new GenericMedium
                        (
                                mediumFive.getClassName(),

                                (Pressure) Pressure.valueOf(10.0, ElasticModulus.gigapascal),
                                (VolumetricDensity) VolumetricDensity.valueOf(2.42, GeophysicsUnits.gramPerCubicCentimeter)
                        );

        // TreeSet.add drops an element that compares equal to one already present, so two types
        // comparing equal would leave fewer than four primaries.
        primaryTypes.add(mediumOne);
        primaryTypes.add(mediumTwo);
        primaryTypes.add(mediumThree);
        primaryTypes.add(mediumFour);
        
        secondaryTypes.add(mediumFive);
        secondaryTypes.add(mediumSix);

        // Links each property set back to its type; this runs only after both the sets and the
        // types exist.
        mediumFiveProperties.setWorkflow(mediumFive);
        mediumSixProperties.setWorkflow(mediumSix);

        // Filled last, after both subsets are complete, so findAny sees every type in either set.
        allTypes.addAll(primaryTypes);
        allTypes.addAll(secondaryTypes);
    }

    /**
     * Private, so instances are created only inside this class.
     */
    private MediumType(String simpleClassName, Class aClass) {
        super(simpleClassName, aClass);
    }

    public static MediumType findPrimary(String mediumName) {
        // With WorkflowKeys.enabled set, the loop stops after the first type in sorted order, so
        // only that type can match; otherwise every primary type is checked.
        boolean enabled = WorkflowKeys.enabled;

        for (Iterator iterator = primaryTypes.iterator();
             iterator.hasNext();) {
            MediumType type = (MediumType) iterator.next();
            if (type.getClassName().equals(mediumName)) return type;

            if (enabled) break;
        }

        // Example: an unknown name "X" gives the message "X" followed by messages[0].
        throw new IllegalArgumentException(mediumName + messages[0]);
    }

    @Override
    public Memento getMemento()
            throws SerialisationException {
        // Delegates to Memento, naming MediumWorkflowClassMemento as the memento class for this
        // instance.
        return Memento.getForInstance(this, MediumWorkflowClassMemento.class);
    }

    public static MediumType findAny(String className)
    {
        // Same early stop as findPrimary but over allTypes, so secondary types can also be found
        // when the flag is off.
        boolean enabled = WorkflowKeys.enabled;
        for (Iterator iterator = allTypes.iterator();
             iterator.hasNext();) {
            MediumType type = (MediumType) iterator.next();
            if (type.getClassName().equals(className)) return type;

            if (enabled) break;
        }

        throw new IllegalArgumentException(messages[1] + className);
    }

    // Prepares an encoded string constant for decoding.
    private static char[] toXorChars(String name)
    {
        // A one-character name is XORed with 0x28 before xorDecode runs; other lengths pass
        // through unchanged.
        char[] data = name.toCharArray();

        if (data.length == 1) {
            data[0] ^= 0x28;
        }

        return data;
    }

    // Decodes an encoded string constant with a repeating five-value XOR key.
    private static String xorDecode(char[] data) {
        // The key is chosen by i % 5 and applied in place, and the result is interned.
        for (int i = 0, count = data.length; count > i; i++) {
            int xor;

            switch (i % 5) {
                case 0:
                    xor = 0x71;
                    break;
                case 1:
                    xor = 0x6e;
                    break;
                case 2:
                    xor = 0x2e;
                    break;
                case 3:
                    xor = 0x4a;
                    break;
                default:
                    xor = 0x28;
            }

            data[i] ^= xor;
        }

        return new String(data).intern();
    }
}
