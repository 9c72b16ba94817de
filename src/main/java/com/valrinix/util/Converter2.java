/*
 * One-method contract for converting a value, which may throw ConversionException.
 */
package com.valrinix.util;

import org.apache.commons.beanutils.ConversionException;

public interface Converter2 {
    Object convert(Object value) throws ConversionException;
}
