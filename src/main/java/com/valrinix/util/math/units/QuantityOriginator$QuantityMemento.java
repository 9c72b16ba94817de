/*
 * Serialised form of a QuantityOriginator. refresh copies the originator's quantity into three
 * fields: the unit as its symbol string, the absolute error and the amount. buildOriginator turns
 * the stored unit string and amount back into a new QuantityOriginator, first swapping the unit
 * string for its entry in a static table when one exists. The table is filled once at class load
 * by a static block placed after the field initializer that creates the map.
 */
package com.valrinix.util.math.units;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.HashMap;
import java.util.Map;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class QuantityOriginator$QuantityMemento extends Memento {
    private String unitM;
    private double error;
    private double amount;
    /**
     * Maps a stored unit string to the one buildOriginator parses in its place; it is read only
     * through checkForOldUsedUnits.
     */
    private static Map conversionTable = new HashMap();


    public QuantityOriginator$QuantityMemento(QuantityOriginator quantityOriginator) throws SerialisationException {
        super(quantityOriginator);
    }

    @Override
    public void refresh() throws SerialisationException {
        // Reads the originator's quantity through the package-level QuantityOriginator.quantityOf;
        // a null quantity would throw at getUnit.
        Quantity q = QuantityOriginator.quantityOf((QuantityOriginator) getOriginator());
        unitM = q.getUnit().toString();
        error = q.getAbsoluteError();
        amount = q.getAmount();
    }


    @Override
    public QuantityOriginator buildOriginator() {
        // A match overwrites unitM, so the memento keeps the new string afterwards; the rebuilt
        // quantity is made from amount and unit, without error.
        String legacyUnit = checkForOldUsedUnits(unitM);
        if (legacyUnit != null)
            unitM = legacyUnit;
        Unit unit = Unit.valueOf(unitM);
        Quantity quantity = Quantity.valueOf(amount, unit);
        return (new QuantityOriginator(quantity));
    }


    private String checkForOldUsedUnits (String unit) {
        // Returns null when the string has no entry, which leaves unitM as it is.
        return (String) conversionTable.get(unit);
    }

    // Return the component's conversion mapping.
    private static Map newLegacyConversionMap () {
        // Puts six entries into the map already created at its declaration and returns that same
        // map, so the static block's assignment keeps the same object.
        Map conversionDataContainer = conversionTable;


        conversionDataContainer.put( xorDecode(toXorChars("")) ,  xorDecode(toXorChars("")));
        conversionDataContainer.put( xorDecode(toXorChars("")) , xorDecode(toXorChars("")));
        conversionDataContainer.put( xorDecode(toXorChars("")) , xorDecode(toXorChars("")));
        conversionDataContainer.put( xorDecode(toXorChars("")) , xorDecode(toXorChars("")));
        conversionDataContainer.put( xorDecode(toXorChars("")) , xorDecode(toXorChars("")));
        conversionDataContainer.put( xorDecode(toXorChars("")) ,  xorDecode(toXorChars("")));

        return conversionDataContainer;
    }





    // Returns the XOR encoded characters.
    private static char[] toXorChars (String intermediate) {
        // Only a one-character input changes, by XOR with 91.
        char[] elmodCData = intermediate.toCharArray();
        if (elmodCData.length ==  1)
            elmodCData[0] = (char)(elmodCData[0] ^ 91);
        return elmodCData;
    }

    // Returns the XOR decoded string.
    private static String xorDecode (char[] elmodData) {
        // Keys by index modulo 5 are 52, 61, 52, 103 and 91; one character is XORed with 91 then
        // 52, a net 111.
        for (int i = 0, limit = elmodData.length; i < limit; i++) {
            switch (i % 5) {
                case 0:
                    elmodData[i] = (char)(elmodData[i] ^ 52);
                    break;
                case 1:
                    elmodData[i] = (char)(elmodData[i] ^ 61);
                    break;
                case 2:
                    elmodData[i] = (char)(elmodData[i] ^ 52);
                    break;
                case 3:
                    elmodData[i] = (char)(elmodData[i] ^ 103);
                    break;
                default:
                    elmodData[i] = (char)(elmodData[i] ^ 91);
                    break;

            }
        }

        return (new String(elmodData)).intern();
    }
    static {
       // Runs after the field initializer at the declaration, so the map already exists when
       // newLegacyConversionMap fills it.
       conversionTable = newLegacyConversionMap();
	}


    
}
