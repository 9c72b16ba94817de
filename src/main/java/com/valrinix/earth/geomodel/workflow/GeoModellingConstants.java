/*
 * Defines the workflow keys under which geo-modelling values are stored, each a WorkflowClass
 * pairing a name with its expected type: grid extent, geo model, geo body, property map and
 * multi-property map. The names are built by the local decoder in the static block, which also
 * sets replayFlag to false. GeoModellingSession.load and the session memento read replayFlag to
 * choose their restore path.
 */
package com.valrinix.earth.geomodel.workflow;

import com.valrinix.earth.geomodel.GeoBody;
import com.valrinix.earth.geomodel.GeoModel;
import com.valrinix.earth.horizon.GridExtent;
import com.valrinix.earth.horizon.MultiPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap;
import com.valrinix.workflow.WorkflowClass;

public class GeoModellingConstants {
  public static final WorkflowClass horizonKey;
  public static final WorkflowClass modelKey;
  public static final WorkflowClass bodyKey;
  public static final WorkflowClass propertyMapKey;
  public static final WorkflowClass horizonRefKey;
  /**
   * Mutable global: when true, GeoModellingSession$GeoModellingSessionMemento.buildSession
   * restores only the first workflow from the memento's originator, and GeoModellingSession.load
   * increments Memento.counter.
   */
  public static boolean replayFlag;
  
  /**
   * Changes only a one-character input, by XOR with a fixed character; any other input reaches
   * decodeString as is.
   */
  private static char[] decodeChars(final String toDecode) {
    final char[] array = toDecode.toCharArray();
    if (array.length ==  1) {
      final int n = 0;
      array[n] ^= '=';
    }
    return array;
  }
  
  /**
   * XORs each character in place with a key chosen by its index modulo 5, so the pattern repeats
   * every five characters, and interns the result.
   */
  private static String decodeString(final char[] array) {
    final int length = array.length;
    char[] array2 = array;
    for (int n2 = 0; n2 < length; ++n2) {
      final int index = n2;
      final char c = array2[index];
      int key;
      switch (n2 % 5) {
        case 0: {
          key = 119;
          break;
        }
        case 1: {
          key = 122;
          break;
        }
        case 2: {
          key = 48;
          break;
        }
        case 3: {
          key = 65;
          break;
        }
        default: {
          key = 61;
          break;
        }
      }
      array2[index] = (char)(c ^ key);
    }
    return new String(array2).intern();
  }
  
  static {
    // The horizon key expects a GridExtent and horizonRefKey a MultiPropertyMap, so values looked
    // up by these keys should be cast to those types.
    horizonKey = new WorkflowClass(decodeString(decodeChars("")), (Class)GridExtent.class);
    modelKey = new WorkflowClass(decodeString(decodeChars("")), (Class)GeoModel.class);
    bodyKey = new WorkflowClass(decodeString(decodeChars("")), (Class)GeoBody.class);
    propertyMapKey = new WorkflowClass(decodeString(decodeChars("")), (Class)PropertyMap.class);
    horizonRefKey = new WorkflowClass(decodeString(decodeChars("")), (Class)MultiPropertyMap.class);
    GeoModellingConstants.replayFlag = false;
  }
}
