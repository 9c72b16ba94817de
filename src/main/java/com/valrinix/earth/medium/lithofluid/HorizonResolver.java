/*
 * Converts an interpreter's value for a property into a MultiPropertyMap by trying three readings
 * in turn: a plain number, then a quantity whose unit must be compatible with the resolver's unit,
 * then a file path handed to the PropertyMapLoader. Numbers and quantities become constant maps in
 * the resolver's unit. Files are checked by a SourceValidator and wrapped in a CachedPropertyMap.
 * Their results, including validation failures, are remembered per path string in a synchronized
 * map shared by every call on one resolver.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.horizon.MultiPropertyMap;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.CachedPropertyMap;
import com.valrinix.earth.propertymap.ConstantPropertyMap;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.experimental.horizon.SourceValidator;
import com.valrinix.romulus.core.RomulusValidationException;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * Takes an interpreter's string, and tries to convert it to a MultiPropertyMap.
 * This can be from a number, a quantity, or from file using a PropertyMapLoader.
 *
 */
public class HorizonResolver {
    public static final String
    UNKNOWN_HORIZON_PREFIX = xorDecode(toXorChars("")),
    DEFAULT_MESSAGE = xorDecode(toXorChars("")),
    LOAD_FAILED_PREFIX = xorDecode(toXorChars("")),
    PARSE_ERROR_PREFIX = xorDecode(toXorChars("")),
    NULL_VALUE_MESSAGE = xorDecode(toXorChars(""));
    /**
     * Message parts: index 0 prefixes a path whose earlier load failed validation, and indexes 1
     * and 2 surround the property type in the incompatible-unit message.
     */
    private static String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };
    /**
     * Maps a path string to its loaded map, or to null once that path has failed validation; the
     * map is raw, so entries are cast on read.
     */
    private final Map horizonCache = Collections.synchronizedMap(new HashMap());
    private final PropertyWorkflowClass propertyType;
    private final Unit unit;
    private final Class horizonClass;
    private final SpatialCS location;
    private final PropertyMapLoader loader;

    public HorizonResolver(SpatialCS location, PropertyWorkflowClass propertyType, Unit unit,
                           Class horizonClass, PropertyMapLoader loader) {
        this.location = location;
        this.propertyType = propertyType;
        this.unit = unit;
        this.horizonClass = horizonClass;
        this.loader = loader;
    }

    public static HorizonResolver create(SpatialCS location, PropertyWorkflowClass propertyType, Unit unit,
                                         Class horizonClass) {
        PropertyMapLoader loader = new FileHorizonLoader(location, propertyType, unit);
        return new HorizonResolver(location, propertyType, unit, horizonClass, loader);
    }

    /**
     * Convert a string typed by an interpreter into a MultiPropertyMap. This can be
     * 1. a number
     * 2. a quantity as a String
     * 3. a file name
     */
    public MultiPropertyMap resolve(String propertyName, String value) {
        MultiPropertyMap mp = null;

        // Double.valueOf accepts forms such as "12.5" or "1e3", which become constant maps of 12.5
        // or 1000.0 in the resolver's unit; any other text throws NumberFormatException and moves
        // on to the quantity reading.
        try {
            mp = fromNumber(propertyName, value);
        } catch (NumberFormatException e) {
            //swallow and continue
            try {
                Quantity parsed = NumberFormatter2.parseQuantity(value);
                // A quantity whose unit cannot convert to the resolver's unit is refused here
                // rather than converted.
                if (!parsed.getUnit().isCompatible(unit)) {
                    throw new ValidationException(strings[1] + propertyType + strings[2] + parsed);
                }
                mp = fromQuantity(parsed, propertyName);
            } catch (IllegalArgumentException iae) {
                // try loading the value as a file name.
                try {
                    // Reached when parseQuantity throws IllegalArgumentException or any subclass
                    // of it, such as NumberFormatException.
                    mp = loadFromFile(propertyName, value);
                } catch (RomulusValidationException e1) {
                    // Validation and I/O failures both surface as the same unknown-horizon message
                    // carrying the original value.
                    throw new ValidationException(UNKNOWN_HORIZON_PREFIX + value);
                } catch (IOException e1) {
                    throw new ValidationException(UNKNOWN_HORIZON_PREFIX + value);
                }
            }
        }
        return mp;
    }

    MultiPropertyMap loadFromFile(String name, String value)
            throws IOException {
        // The cache is keyed by path only, so a second call with the same path reuses the first
        // map, still named as in that first call, or fails at once if the path was cached as a
        // failure.
        if (horizonCache.containsKey(value)) {
            MultiPropertyMap mp = (MultiPropertyMap) horizonCache.get(value);
            if (mp == null) {
                throw new ValidationException(strings[0] + value);
            } else {
                return mp;
            }
        }

        // I/O errors from the loader propagate without being cached, so a later call retries the
        // file.
        AbstractPropertyMap2 fileView = loader.loadPropertyMap(value);
        SourceValidator checker = new SourceValidator(value);
        try {
            checker.checkType(horizonClass);
            // The existence check runs only when the configuration's first axis is CMP_UTM_X; the
            // type and range checks always run.
            if (location.getConfig().getFirstAxis() == Dimension2.CMP_UTM_X) {
                checker.checkExists();
            }
            checker.validateRange(location.getConfig(), fileView.self().getExtents());
        } catch (ValidationException ve) {
            // Recording null makes later requests for this path fail through the cache without
            // rereading the file.
            horizonCache.put(value, null);
            throw new ValidationException(LOAD_FAILED_PREFIX + ve.getMessage());
        }
        MultiPropertyMap mp = new MultiPropertyMap(name, new CachedPropertyMap(fileView));
        horizonCache.put(value, mp);
        return mp;
    }

    MultiPropertyMap fromQuantity(Quantity parsed, String propertyName) {
        // Converting first means a value given in any compatible unit is stored as an amount in
        // the resolver's unit.
        double val = parsed.to(unit).getAmount();
        ConstantPropertyMap map = new ConstantPropertyMap(
                propertyName, propertyType, unit, val);
        return new MultiPropertyMap(propertyName, map);
    }

    MultiPropertyMap fromNumber(String name, String value) {
        // Null is rejected with its own message before Double.valueOf, which would otherwise throw
        // NullPointerException rather than NumberFormatException.
        if (value == null) {
            throw new ValidationException(NULL_VALUE_MESSAGE);
        }
        double val = Double.valueOf(value);
        ConstantPropertyMap map = new ConstantPropertyMap(name, propertyType, unit, val);
        return new MultiPropertyMap(name, map);
    }

    private static char[] toXorChars(String xorString) {
        char[] chars = xorString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x47;
        }
        return chars;
    }

    // Reverses the XOR masking of a string constant
    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; n > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
