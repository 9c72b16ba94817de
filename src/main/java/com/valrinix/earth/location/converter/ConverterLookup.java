package com.valrinix.earth.location.converter;

import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Space;

import java.util.Iterator;

/**
 * This class controls the logic for the findConverter functions.
 */
public class ConverterLookup {

    /**
     * Finds the Converter object which converts input coordinates into output coordinates. If a Converter2 is not
     * found this returns null.
     * 
     * @param outputDomain The coordinate system for which the output coordinates results of the converter are defined.
     * @param inputDomain The coordinate system for which the input coordinates results of the converter are defined.
     * 
     * @return An instance of Converter2 which handles the conversion, or null if not found.
     */
    public static Converter2 findConverter(Space outputDomain, Space inputDomain) {
        return findConverter(outputDomain, inputDomain, null);
    }
    
    /**
     * Finds the Converter object which converts from input coordinates into output coordinates, searching the
     * converters of the output domain first and then the inverses of the converters of the input domain.
     * 
     * @param outputDomain The coordinate system for which the output coordinates results of the converter are defined.
     * @param inputDomain The coordinate system for which the input coordinates results of the converter are defined.
     * @param reference Not used by the search.
     * 
     * @return An instance of Converter2 which handles the conversion, or null if not found.
     */
    public static Converter2 findConverter(Space outputDomain, Space inputDomain, Converter2 reference) {
        //
        // Do a lookup from both ends to find suitable conversions
        //
        for (Iterator axisIter = outputDomain.getDimensions().iterator(); axisIter.hasNext();) {
            Converter2 ds = (Converter2) axisIter.next();
            boolean ok = true;
            for (Iterator otherAxisIter = inputDomain.iterator(); otherAxisIter.hasNext();) {
                Dimension2 otherAxis = (Dimension2) otherAxisIter.next();
                if (ds.getInputDomain().resolve(otherAxis) == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                return ds;
            }
        }
        //
        // Run another round, reversing the search for the domains
        //
        for (Iterator axisIter = inputDomain.getDimensions().iterator(); axisIter.hasNext();) {
            Converter2 ds = ((Converter2) axisIter.next()).inverse();
            if (ds == null) {
                continue;
            }
            boolean ok = true;
            for (Iterator otherAxisIter = outputDomain.iterator(); otherAxisIter.hasNext();) {
                Dimension2 otherAxis = (Dimension2) otherAxisIter.next();
                if (ds.getOutputDomain().resolve(otherAxis) == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                return ds;
            }
        }
        return null;
    }
    
    public static Converter2 findConverter(Space outputDomain, Space inputDomain, Converter2 reference, Converter2 cur) {
        if (!cur.isCompatible(outputDomain, inputDomain)) {
            // Not relevant.
            return reference;
        }
        else if (reference == null) {
            // Relevant, we at least have something
            return cur;
        }
        
        // There are at least two possible conversions. Get the best one.
        if (reference.getInputDomain().size() < cur.getInputDomain().size()) {
            // A converter with a higher input dimensionality is preferred
            return cur;
        }
        else if (reference.getInputDomain().size() == cur.getInputDomain().size() && reference.getOutputDomain().size() < cur.getOutputDomain().size()) {
            // All else being equal, prefer the larger output domain.
            return cur;
        }
        return reference;   // We already have a better one.
    }
}
