/*
 * Holds an observable name and an observable ViewerItem, plus static factories for two function
 * objects. The name field gets a class constant title, computed once at load by passing a literal
 * through the two private helpers, and a flag of true. The data field starts empty and is then
 * set, with notification, to the item given to the constructor.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.util.ObservableValue;

import fj.F;

public class DataHolder2 {
  public final ObservableValue nameField;

  public final ObservableValue<ViewerItem> dataField;

  private final static String DATA_HOLDER_TITLE = decodeString(decodeChars(""));

  public DataHolder2(final ViewerItem item) {
    this.nameField = new ObservableValue(DATA_HOLDER_TITLE, Boolean.valueOf(true));
    this.dataField = new ObservableValue<>();
    // setValueNotify on a fresh field means listeners attached later do not see this first value
    // as a change.
    this.dataField.setValueNotify(item);
  }

  /**
   * Each call returns a new ModelWrapper, and createSecondStep a new ExtractItemFunction; nothing
   * is cached or shared between calls.
   */
  public static F createFirstStep() {
    return new ModelWrapper();
  }

  public static F createSecondStep() {
    return new ExtractItemFunction();
  }

  /**
   * A single-character input is XORed once here before the keyed pass; longer or empty inputs are
   * returned unchanged.
   */
  private static char[] decodeChars(final String text) {
    final char[] target = text.toCharArray();
    if (target.length == 1) {
      target[0] ^= 53;
    }
    return target;
  }

  // XOR-decodes the characters with a repeating five-value key.
  private static String decodeString(final char[] target) {
    final int size = target.length;
    for (int i = 0; size > i; ++i) {
      final int key;
      switch (i % 5) {
      case 1:
        key = 51;
        break;

      case 0:
        key = 27;
        break;

      case 3:
        key = 17;
        break;

      case 2:
        key = 2;
        break;

      default:
        key = 53;
        break;
      }
      target[i] = (char) (target[i] ^ key);
    }
    return new String(target).intern();
  }
}
