/*
 * Represents a composite location whose dimensions come from a held list of components and an
 * optional parent of the same type, built from a DimensionSet's dimension array. Equality is by
 * identity only. clip compares superclass state, parent identity and the component lists, and it
 * serves only in an assertion that instances with equal state are the same object. equivalentTo
 * gives the looser structural comparison. getDimensions, getSlices and the package-level accessors
 * expose the components and the parent to sibling classes.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.Space;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Collections;
import java.util.List;

public class ConvertableCS extends CompositeLocation {
  /**
   * Held by reference and never copied. getDimensions and componentsOf hand out this same list, so
   * changes made through either one show up in later equivalence checks.
   */
  private final List components;
  /**
   * Null for instances made by the public constructor, since only the private constructor sets it.
   * clip compares it by identity, not by equals.
   */
  private ConvertableCS parent;

  public ConvertableCS(List components, DimensionSet dimensions) {
    this(components, dimensions, null);
  }

  private ConvertableCS(List components, DimensionSet dimensions, ConvertableCS parent) {
    super(dimensions.toDimensionArray());
    this.components = components;
    this.parent = parent;
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) return true;
    if (!(object instanceof Space)) return false;
    CompositeLocation compositeLocation = (CompositeLocation) object;
    if (compositeLocation == this) return true;
    if (!(compositeLocation instanceof ConvertableCS)) return false;
    // Instances are canonical: matching state must mean the same instance.
    assert !clip(compositeLocation) || compositeLocation == this;
    return false;
  }

  /**
   * An empty component list never matches, so with no components the assertion in equals can never
   * trip.
   */
  private boolean clip(CompositeLocation object) {
    if (!super.equals(object)) return false;
    if (components.isEmpty()) return false;
    ConvertableCS compositeLocation = (ConvertableCS) object;
    if (parent != compositeLocation.parent) return false;
    return components.equals(compositeLocation.components);
  }

  @Override
  public String toString() {
    return strings[1] + super.toString() + strings[0] + components + "";
  }

  @Override
  public List getDimensions() {
    return components;
  }

  @Override
  public com.valrinix.util.serialisation.Memento getMemento() throws SerialisationException {
    return Memento.getForInstance(this, com.valrinix.earth.location.core.impl.ConvertableCS$ConvertableCSMemento.class);
  }

  @Override
  public List getSlices() {
    // A single slice holding this instance itself.
    return java.util.Collections.singletonList(this);
  }

  @Override
  protected Extent2 buildExtents() {
    return getExtents();
  }

  @Override
  public boolean equivalentTo(Space space) {
    // Unlike equals, two distinct instances count as equivalent when their dimensions match and
    // their component lists are equal element by element. The parent is ignored.
    if (space == this)
      return true;
    if (!(space instanceof ConvertableCS))
      return false;
    if (!sameDimensions((DimensionSet) space))
      return false;
    return ((ConvertableCS) space).components.equals(components);
  }

  static ConvertableCS parentOf(ConvertableCS convertableCS) {
    return convertableCS.parent;
  }

  static List componentsOf(ConvertableCS convertableCS) {
    return convertableCS.components;
  }

  /**
   * Overwrites the given array in place, XORing each char with one of five constants chosen by
   * index modulo 5. It then builds an interned string from the result.
   */
  private static String decodeChars(char seed[]) {
    char temp[] = seed;
    int b = temp.length;
    for (int i = 0; i < b; i++) {
      int bb = i % 5;
      switch (bb) {
        case 0:
          temp[i] = (char) (temp[i] ^ 89);
          break;

        case 1:
          temp[i] = (char) (temp[i] ^ 31);
          break;

        case 2:
          temp[i] = (char) (temp[i] ^ 20);
          break;

        case 3:
          temp[i] = (char) (temp[i] ^ 33);
          break;

        default:
          temp[i] = (char) (temp[i] ^ 41);
          break;
      }
    }

    String r = new String(temp);
    return r.intern();
  }

  /**
   * Only a one-char input is altered, by an XOR with 41 before decoding. Longer or empty inputs
   * pass through as split.
   */
  private static char[] toCharArray(String seed) {
    char c[] = seed.toCharArray();
    if (c.length ==  1) {
      char cc = c[0];
      cc ^= ')';// 41
      c[0] = cc;
    }
    return c;
  }

  /**
   * toString places index 1 before the superclass text and index 0 between that text and the
   * component list.
   */
  private static String strings[] = {
      decodeChars(toCharArray("")), decodeChars(toCharArray(""))
  };

}
