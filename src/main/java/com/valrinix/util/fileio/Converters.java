package com.valrinix.util.fileio;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;

/**
 * Utilities class for the conversion objects.
 */
public class Converters {
    
    /**
     * Converts the specified value to string.
     * @param value the value.
     * @return the string.
     */
    public static String toStringValue(Object value) {
        return (String)ConvertUtils.convert(value);
    }
    
    /**
     * Converts the specified string value to a value of the specified type.
     * @param value the string representation.
     * @param type the type.
     * @return the converted value.
     */
    public static Object convert(String value, Class type) {
        return ConvertUtils.convert(value, type);
    }
    
    /**
     * Converts the specified string values to values of the specified type.
     * @param value the array of string representation.
     * @param type the type.
     * @return the array of converted values.
     */
    public static Object[] convertArray(String[] value, Class type) {
        return (Object[])ConvertUtils.convert(value, type);
    }
    
    /**
     * Clears all registered converters.
     */
    public static void deregisterAll() {
        ConvertUtils.deregister();
    }
    
    /**
     * Removes the converter for the specified type.
     * @param type the type.
     */
    public static void deregister(Class type) {
        ConvertUtils.deregister(type);
    }
    
    /**
     * Returns the converter for the specified type.
     * @param type the type.
     * @return the converter.
     */
    public static Converter lookup(Class type) {
        return ConvertUtils.lookup(type);
    }
    
    /**
     * Registers the specified converter for the specified type.
     * @param converter the converter.
     * @param type the type.
     */
    public static void register(Converter converter, Class type) {
        ConvertUtils.register(converter, type);
    }
    
}
