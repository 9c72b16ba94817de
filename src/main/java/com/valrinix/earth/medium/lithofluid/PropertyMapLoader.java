/*
 * Loads an AbstractPropertyMap2 from a location string, and reports read failures as IOException.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.propertymap.AbstractPropertyMap2;

import java.io.IOException;

public interface PropertyMapLoader {

   AbstractPropertyMap2 loadPropertyMap(String location) throws IOException;
}
