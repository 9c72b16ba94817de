/*
 * Base for named bodies that keep an ordered list of PropertyMap objects and decide, through the
 * abstract accepts method, whether a coordinate belongs to them. Properties are found by linear
 * scans, either by name (throwing GridException when nothing matches) or by workflow class
 * (returning every match). Message and format texts come from a static string table that prepare
 * and unmask build once, when the class loads.
 */
package com.valrinix.earth.geomodel;

import com.valrinix.earth.horizon.GridException;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.propertymap.PropertyMap;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public abstract class GeoBody {
  private static final Logger logger = Logger.getLogger(GeoBody.class.getName());

  private String name;
  /**
   * Kept in insertion order. Callers get only a read-only view, so addProperty is the only way
   * this class changes the list.
   */
  private final List properties = new ArrayList();

  // checked by the loops of the model classes; while non-zero they stop after one pass
  public static int guard;

  private static String[] strings = {unmask(prepare("")),
      unmask(prepare(""))};

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void addProperty(PropertyMap property) {
    properties.add(property);
  }

  public List getProperties() {
    return Collections.unmodifiableList(properties);
  }

  public PropertyMap getProperty(String propertyName) {
    int flag = GeoBody.guard;
    for (Iterator i = properties.iterator(); i.hasNext(); ) {
      PropertyMap map = (PropertyMap) i.next();
      // The first property with an equal name wins. A property whose getName returns null throws a
      // NullPointerException here.
      if (map.getName().equals(propertyName)) {
        return map;
      }
      if (flag != 0) {
        break;
      }
    }
    // Reached when no name matches, including when the list is empty. The message starts with the
    // first table entry.
    throw new GridException(strings[0] + propertyName + "");
  }

  public abstract boolean accepts(Coordinate location);

  public String toString() {
    // Formats the name and the property count with the second table entry.
    return String.format(strings[1], name, Integer.valueOf(properties.size()));
  }

  public List getPropertiesOfKind(PropertyWorkflowClass axisList) {
    int flag = GeoBody.guard;
    List result = new ArrayList();
    for (Iterator i = properties.iterator(); i.hasNext(); ) {
      PropertyMap propertyMap = (PropertyMap) i.next();
      PropertyWorkflowClass category = propertyMap.getWorkflowClass();
      // Workflow classes are compared by identity, so only the very same instance matches. The
      // result is a new list that the caller may change.
      if (category == axisList) {
        result.add(propertyMap);
      }
      if (flag != 0) {
        break;
      }
    }
    return result;
  }

  /**
   * A one-character input has its character XORed with 0x39 before unmask sees it. Empty and
   * longer inputs pass through unchanged.
   */
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x39;
    }
    return chars;
  }

  // reverses the masking of the string table with a repeating five-value key
  private static String unmask(char[] chars) {
    // Each character is XORed with a key picked by its index modulo 5. The result is interned, so
    // equal table entries share one instance.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 100;
          break;
        case 1:
          key = 10;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 57;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
