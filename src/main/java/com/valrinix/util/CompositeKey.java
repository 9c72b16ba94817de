package com.valrinix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;

/**
 * Tuple of key components with a precomputed hash.
 */
public class CompositeKey {

  private final Object[] values;
  private final int length;
  private final int hash;

  // shared instances of keys
  private static final WeakHashSet interner = new WeakHashSet();

  /**
   * Returns the shared CompositeKey for the given components.
   *
   * @param values Key components that will be put together.
   *
   * @return The interned CompositeKey with the given components.
   */
  public static CompositeKey intern3(Object[] values) {
    return (CompositeKey) interner.intern2(new CompositeKey(values));
  }

  /**
   * Constructs a CompositeKey from the given values.
   *
   * @param values An array of values defining the key to construct.
   *
   * @return A new CompositeKey with the given components.
   */
  public static CompositeKey of(Object[] values) {return new CompositeKey(values);}

  private CompositeKey(Object[] values) {
    this.values = values;
    this.length = this.values.length;

    int hash = 17;
    for (int i = 0; i < length; i++) {
      hash = 37 * hash + ((values[i] == null) ? 1 : values[i].hashCode());
    }
    this.hash = hash;
  }


  /**
   * Checks whether the two keys are equal. This requires all components to be equal.
   *
   * @param other Key to compare with.
   *
   * @return True if all components are equal one-by-one.
   */
  public boolean equals(Object other) {
    if (!(other instanceof CompositeKey)) return false;
    final CompositeKey cKey = (CompositeKey) other;
    if (cKey.length != length) return false;
    for (int i = 0; i < length; i++) {
      if (!ObjectUtils.equals(values[i], cKey.values[i])) return false;
    }
    return true;
  }

  public String toString() {return Arrays.toString(values);}

  /**
   * Just combines all component hashes into a key hash.
   *
   * @return A hash value for the current key.
   */
  public int hashCode() {return hash;}


  private static String[] stringTable = {
      decodeString(prepareChars("")),
      decodeString(prepareChars(""))
  };

  /* times two rounds of repeated interned key lookups */
  public static void runBenchmark(String args[]) {
    int elements = 1000;
    int trials = 10000;

    Map map = new HashMap();

    List keys = new ArrayList();
    for (int i = 0; i < elements; i++) {
      Integer element = Integer.valueOf(i);
      keys.add(element);
      map.put(intern3(new Object[]{Integer.valueOf(i)}), element);
    }

    long start = System.nanoTime();
    for (int i = 0; i < trials; i++) {
      for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
        Integer element = (Integer) iterator.next();
        Integer foundElement = (Integer) map.get(intern3(new Object[]{element}));
        if (!foundElement.equals(element)) {
          throw new RuntimeException();
        }
      }
    }
    long end = System.nanoTime();

    System.out.println(stringTable[1] + (end - start) / 1E09);

    start = System.nanoTime();
    for (int i = 0; i < trials; i++) {
      for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
        Integer element = (Integer) iterator.next();
        Integer foundElement = (Integer) map.get(intern3(new Object[]{element}));
        if (!foundElement.equals(element)) {
          throw new RuntimeException();
        }
      }
    }
    end = System.nanoTime();
    System.out.println(stringTable[0] + (end - start) / 1E09);
  }

  public Object[] getValues() {
    return values;
  }

  private static char[] prepareChars(String in) {
    char[] result = in.toCharArray();

    if (result.length == 1) {
      result[0] ^= 0x17;
    }

    return result;
  }

  private static String decodeString(char[] c) {
    for (int i = 0; i < c.length; i++) {
      switch (i % 5) {
        case 0:
          c[i] = (char) (c[i] ^ 74);
          break;
        case 1:
          c[i] = (char) (c[i] ^ 2);
          break;
        case 2:
          c[i] = (char) (c[i] ^ 54);
          break;
        case 3:
          c[i] = (char) (c[i] ^ 67);
          break;
        default:
          c[i] = (char) (c[i] ^ 23);
      }
    }
    return new String(c).intern();
  }
}
