/*
 * Extends ValueStore with typed lookups for the extents and the survey grid location of a
 * geo-modelling workflow. getExtents prefers an Extent2 stored directly and otherwise falls back
 * to the extents of the primary PropertyMap2; getLocation reads the SurveyGridSelection stored
 * under the file-property kind. Both turn a failed lookup into a new LookupException whose message
 * comes from this class's string table.
 */
package com.valrinix.earth.geomodel.workflow;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentsKind;
import com.valrinix.earth.horizon.FilePropertyKind;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.location.ilcl.SurveyGridSelection;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.workflow.ValueStore;
import com.valrinix.workflow.LookupException;

public class GeoModellingLocator extends ValueStore {
  private static String[] encodedStrings = {decodeString(decodeChars("")),
      decodeString(decodeChars(""))};
  
  /**
   * Order matters here: an explicitly stored extent wins over one derived from the primary map.
   */
  public Extent2 getExtents() {
    try {
      return (Extent2)this.getValue(ExtentsKind.KIND);
    }
    catch (LookupException ex) {
      try {
        // Reached only when the ExtentsKind lookup fails; if this lookup fails too, one new
        // LookupException is thrown without either earlier exception as its cause.
        return ((PropertyMap2)this.getValue(SamplingMethod.PRIMARY)).getExtents();
      }
      catch (LookupException ex2) {
        throw new LookupException(GeoModellingLocator.encodedStrings[0]);
      }
    }
  }
  
  public SurveyGridSelection getLocation() {
    try {
      return (SurveyGridSelection)this.getValue(FilePropertyKind.KIND);
    }
    catch (LookupException ex) {
      // The original exception is replaced, so callers see only this class's message.
      throw new LookupException(GeoModellingLocator.encodedStrings[1]);
    }
  }
  
  /**
   * Alters only a one-character input, by XOR with a fixed character; other inputs pass through to
   * decodeString.
   */
  private static char[] decodeChars(final String toDecode) {
    final char[] array = toDecode.toCharArray();
    if (array.length ==  1) {
      final int n = 0;
      array[n] ^= '-';
    }
    return array;
  }
  
  /**
   * XORs each character in place with a key chosen by its index modulo 5, so the keys repeat every
   * five characters, then interns the result.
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
          key = 36;
          break;
        }
        case 1: {
          key = 110;
          break;
        }
        case 2: {
          key = 99;
          break;
        }
        case 3: {
          key = 96;
          break;
        }
        default: {
          key = 45;
          break;
        }
      }
      array2[index] = (char)(c ^ key);
    }
    return new String(array2).intern();
  }
}
