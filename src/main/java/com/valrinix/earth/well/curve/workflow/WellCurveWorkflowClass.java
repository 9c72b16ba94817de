/*
 * Builds a fixed registry of well-curve workflow classes and matches curve text against it. Each
 * static constant runs the private constructor, which adds the instance to instances, records its
 * aliases in aliasesByType and merges them into its category's set in typesByCategory; those three
 * collections are declared above the constants so they exist before the first constant is built.
 * Lookups then read these structures: byName scans instances for an exact class name,
 * guessFromText and forLogCurve score text against aliasesByType, and findMatchingIdentifier tests
 * identifiers against the aliases of the seven types in allTypes. Every lookup loop also checks
 * the shared stopFlag.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.Palette;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowClass;

import fj.F;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jscience.physics.units.Unit;

import static com.valrinix.experimental.NamedRegistryItem.*;

public class WellCurveWorkflowClass extends WorkflowClass {

    /**
     * A TreeSet without a comparator, so iteration follows the classes' natural ordering rather
     * than declaration order, and an instance that compares equal to one already present is not
     * added.
     */
    public static final Set instances = new TreeSet();
    /**
     * Maps each type to a TreeSet of its aliases built at construction. HashMap iteration order is
     * unspecified, so when two types share an alias, which one guessFromText returns is not fixed.
     */
    private static final Map aliasesByType = new HashMap();
    /**
     * Keyed by category; each value is a single TreeSet of alias strings merged from every type in
     * that category, so repeated aliases collapse into one entry.
     */
    private static final Map typesByCategory = new HashMap();
    public final NamedRegistryItem category;
    /**
     * Transient, so Java serialization skips it; the constructor stores the caller's array as is
     * and getAliases hands out that same array.
     */
    private final transient String[] aliases;

    /**
     * Starts at zero; any nonzero value makes every lookup loop here, and the loop in EntryWriter,
     * stop early.
     */
    public static int stopFlag;
    /**
     * Prefix of the IllegalArgumentException message thrown by byName.
     */
    private static String unknownPrefix;


    /** The class name, under the name the curve panels use. */
    public String getName() {
        return getClassName();
    }

    /**
     * A linear, case-sensitive scan in sort order that returns the first equal class name. When
     * nothing matches, or stopFlag ends the scan first, it throws IllegalArgumentException with
     * unknownPrefix followed by the requested name.
     */
    public static WellCurveWorkflowClass byName(String clsName) {
        Iterator itr = instances.iterator();

        while (itr.hasNext()) {
            WellCurveWorkflowClass cls = (WellCurveWorkflowClass) itr.next();
            if (cls.getClassName().equals(clsName))
                return cls;
            if (WellCurveWorkflowClass.stopFlag != 0)
                break;
        }

        throw new IllegalArgumentException(unknownPrefix +
                clsName);
    }


    public static F asFunction(final WellCurveWorkflowClass cls) {
        return null;
    }

    public static WellCurveWorkflowClass forLogCurve(LogCurve c) {
        // Only the mnemonic string is used, so a curve whose mnemonic contains no known alias gets
        // fallbackType.
        return guessFromText(c.getMnemonic().getMnemonic());
    }

    // An exact alias match wins; otherwise the type with the longest alias contained in the text.
    public static WellCurveWorkflowClass guessFromText(String description) {
        int matchedChars = 0;
        WellCurveWorkflowClass bestMatch = fallbackType;

        // Stage one is a case-sensitive exact test against each type's alias set, and it returns
        // on the first hit. A null description fails with NullPointerException.
        for (Iterator itr = aliasesByType.keySet().iterator(); itr.hasNext(); ) {
            WellCurveWorkflowClass cls = (WellCurveWorkflowClass) itr.next();
            if (((Set) aliasesByType.get(cls)).contains(description)) {
                return cls;
            }
            if (WellCurveWorkflowClass.stopFlag != 0) {
                break;
            }
        }

        if (bestMatch != fallbackType)
            return bestMatch;

        // Stage two is a case-insensitive substring test of every alias against the whole text,
        // and it keeps the longest alias found. Because the test is a strict greater-than, a tie
        // keeps the type met first in hash order. For example, with alias AB on one type and ABC
        // on another, the text xabcx first sets matchedChars to 2 through AB, then ABC with 3
        // replaces it, so the second type is returned. If no alias is contained, fallbackType is
        // returned.
        for (Iterator itr = aliasesByType.keySet().iterator(); itr.hasNext(); ) {
            WellCurveWorkflowClass cls = (WellCurveWorkflowClass) itr.next();

            for (Iterator itr2 = ((Set) aliasesByType.get(cls)).iterator(); itr2.hasNext(); ) {
                final String alias = (String) itr2.next();
                if (description.toUpperCase().contains(alias.toUpperCase()) &&
                        alias.length() > matchedChars) {
                    matchedChars = alias.length();
                    bestMatch = cls;
                }
                if (WellCurveWorkflowClass.stopFlag != 0)
                    break;
            }

            if (WellCurveWorkflowClass.stopFlag != 0)
                break;
        }

        return bestMatch;
    }


    /**
     * Private, so the static constants are the only instances. Each call registers this in the
     * static collections from inside the constructor, and creates a category's alias set the first
     * time that category is seen.
     */
    private WellCurveWorkflowClass(String className, NamedRegistryItem category, String[] aliases) {
        super(className, LogCurve.class);
        this.category = category;
        this.aliases = aliases;
        instances.add(this);
        // The TreeSet is a copy, so later edits to the array from getAliases change what
        // findMatchingIdentifier sees but not what guessFromText sees.
        aliasesByType.put(this, new TreeSet(Arrays.asList(aliases)));
        if (!typesByCategory.containsKey(category))
            typesByCategory.put(category, new TreeSet());
        ((Set) typesByCategory.get(category))
                .addAll(Arrays.asList(aliases));
    }

    public String[] getAliases() {
        return aliases;
    }

    public WellCurveWorkflowClassMemento getMemento() throws SerialisationException {
        return (WellCurveWorkflowClassMemento) Memento.getForInstance(this,
                WellCurveWorkflowClassMemento.class);
    }

    /**
     * Looks up the Palette entry for this type's category and class name and takes its legend;
     * getUnit then reads the unit from that descriptor's getLower() value.
     */
    public CurveStyle getDescriptor() {
        CurveStyle descriptor = Palette.lookup(category, getClassName()).legend;
        return descriptor;
    }

    public Unit getUnit() {
        return getDescriptor().getLower().getUnit();
    }

    /**
     * Priority comes from allTypes order, not from identifier order. For each type in turn, every
     * identifier's mnemonic text is tested with a case-sensitive contains against each of that
     * type's aliases, and the first hit returns that identifier. So if a later identifier matches
     * typeTheta and an earlier one matches only typeAlpha, the typeTheta match is returned,
     * because typeTheta comes first. Types outside allTypes are never tried, and null comes back
     * when nothing matches or stopFlag ends the search.
     */
    public static Mnemonic findMatchingIdentifier(final Collection identifiers) {
        WellCurveWorkflowClass[] types = allTypes;
        int typeCount = types.length;

        for (int i = 0; (typeCount = typeCount) > i; ++i) {
            WellCurveWorkflowClass clazz = types[i];
            Iterator idItr = identifiers.iterator();

            while (idItr.hasNext()) {
                Mnemonic id = (Mnemonic) idItr.next();
                String[] typeAliases = clazz.getAliases();
                int aliasCount = typeAliases.length;

                for (int j = 0; (aliasCount = aliasCount) > j; ++j) {
                    String alias = typeAliases[j];
                    if (id.getMnemonic().contains(alias))
                        return id;

                    if (WellCurveWorkflowClass.stopFlag != 0)
                        break;
                }

                if (WellCurveWorkflowClass.stopFlag != 0)
                    break;
            }

            if (WellCurveWorkflowClass.stopFlag != 0)
                break;
        }

        return null;
    }


    @Override
    public Memento getMemento_2() throws SerialisationException {
        return this.getMemento();
    }

    // Decodes the class's encoded string literals.
    private static char[] toXorChars(
            String str) {
        char[] arr = str.toCharArray();
        // Only a one-character input gets this extra XOR before xorToString applies its positional
        // keys; longer inputs pass through unchanged.
        if (arr.length ==  1)
            arr[0] = (char) (arr[0] ^ 8);
        return arr;
    }

    /**
     * Each character is XORed in place with one of five keys chosen by its index mod 5, and the
     * result is interned so equal strings share one instance.
     */
    private static String xorToString(
            char[] arr) {
        int i = 0;
        int length;
        for (length = arr.length; length > i; i++) {
            arr[i] = (char) (arr[i] ^
                    (i % 5 == 0 ? 74 : i % 5 == 1 ? 22 : i % 5 == 2 ?
                            24 : i % 5 == 3 ? 98 : 8));
        }
        return new String(arr).intern();
    }

    /**
     * Like every constant here, this one is built during class initialization, so the first use of
     * any static member fills the whole registry.
     */
    public static final WellCurveWorkflowClass typeAlpha = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDx, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeBeta = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDi, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    });
    public static final WellCurveWorkflowClass typeGamma = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDh, new String[]{
            xorToString(toXorChars(""))
    });
    /** typeGamma (the density class, presetDensity), as the well curve form picks its density curve. */
    public static final WellCurveWorkflowClass densityType = typeGamma;
    public static final WellCurveWorkflowClass typeDelta = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDH, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeEpsilon = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDG, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeZeta = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDA, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeEta = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDB, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeTheta = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDmb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    /**
     * typeIota through typeNu share presetDgb, so typesByCategory holds one merged alias set for
     * all four.
     */
    public static final WellCurveWorkflowClass typeIota = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDgb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeKappa = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDgb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeLambda = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDgb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeMu = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDgb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeNu = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDgb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeXi = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDeb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
    });
    /**
     * typeOmicron through typeSigma share presetDU and therefore one merged alias set.
     */
    public static final WellCurveWorkflowClass typeOmicron = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDU, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typePi = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDU, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeRho = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDU, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeSigma = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDU, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeTau = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDr, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeUpsilon = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDs, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    /** typeTau and typeUpsilon (presetDr/presetDs, the kinds of the P- and S-impedance volumes), as the well curve form picks its impedance curves. */
    public static final WellCurveWorkflowClass firstImpedanceType = typeTau, secondImpedanceType = typeUpsilon;
    /**
     * typePhi and typeChi share presetDcb, so their aliases merge under that category.
     */
    public static final WellCurveWorkflowClass typePhi = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDcb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeChi = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDcb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typePsi = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDI, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeOmega = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDob, new String[]{
            ""
    });


    public static final WellCurveWorkflowClass typeAlphaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDpb, new String[]{
            xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeBetaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDg, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeGammaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDbb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeDeltaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDnb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeEpsilonTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDj, new String[]{
            xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeZetaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDdb, new String[]{
            xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeEtaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDlb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeThetaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDhb, new String[]{
            xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeIotaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDfb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeKappaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDkb, new String[]{
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeLambdaTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDz, new String[]{
            xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeMuTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDib, new String[]{
            xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeNuTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDjb, new String[]{
            xorToString(toXorChars(""))
    });
    public static final WellCurveWorkflowClass typeXiTwo = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDJ, new String[]{
            xorToString(toXorChars(""))
    });
    /**
     * It has no aliases, so no alias test ever selects it; guessFromText starts from it and
     * returns it when nothing else fits.
     */
    public static final WellCurveWorkflowClass fallbackType = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDb, new String[0]);
    /**
     * It is also alias-free and in presetDb, so among the lookups here only byName with its class
     * name yields it.
     */
    public static final WellCurveWorkflowClass unknownType = new WellCurveWorkflowClass(xorToString(toXorChars("")), presetDb, new String[0]);
    /**
     * findMatchingIdentifier searches only these seven types, and their order sets its priority.
     * The array must stay below every constant it lists.
     */
    public static final WellCurveWorkflowClass[] allTypes = new WellCurveWorkflowClass[]{typeTheta, typeTau, typeAlpha, typeEta, typeZeta, typeDelta, typeEpsilon};


    static {
        // Runs after every constant is built, so unknownPrefix is still null while they are being
        // constructed.
        unknownPrefix = xorToString(toXorChars(""));
    }


}
