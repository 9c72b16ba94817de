/*
 * Models a composite location built over one dimension, with identity equality backed by an
 * assertion that no two distinct instances share state. valueAt has this system normalize a
 * coordinate before it reads the requested ordinate. getSlices returns the instance itself when it
 * holds one dimension, and otherwise returns one factory-built location per dimension.
 * getDimensions always reports an empty list.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleCS extends CompositeLocation {
  public SimpleCS(Dimension2 component) {
    super(new Dimension2[]{component});
  }

  @Override
  public double valueAt(Coordinate crd, Dimension2 dim) {
    // The coordinate is first normalized by this system, and the ordinate for dim is then read
    // from the normalized result.
    return normalize(crd).getOrdinateFor(dim);
  }

  @Override
  public boolean equals(Object object) {
    if (object == this)
      return true;
    if (!(object instanceof SimpleCS))
      return false;
    SimpleCS simpleDimensionalCS = (SimpleCS) object;
    if (simpleDimensionalCS == this)
      return true;
    // Instances are canonical: matching state must mean the same instance.
    assert !super.equals(simpleDimensionalCS) || simpleDimensionalCS == this;
    return false;
  }

  @Override
  public String toString() {
    return strings + super.toString();
  }

  @Override
  public com.valrinix.util.serialisation.Memento getMemento() throws SerialisationException {
    return Memento.getForInstance(this, SimpleCS$SimpleDimensionalCSMemento.class);
  }

  @Override
  public List getSlices() {
    // Read once before the loop. When it is nonzero, the loop stops after the first dimension, so
    // at most one slice is returned.
    int flag = SortedDimensionSet.loopFlag;
    if (size() == 1)
      return Collections.singletonList(this);
    List slices = new ArrayList();
    for (Dimension2 dimension2 : (Iterable<Dimension2>) this) {
      slices.add(CoordinateFactory.fromDimensions(new Dimension2[]{dimension2}));
      if (flag != 0)
        break;
    }
    return slices;
  }

  @Override
  public List getDimensions() {
    // Empty whatever dimension is held, unlike ConvertableCS, which returns its component list.
    return java.util.Collections.emptyList();
  }

  @Override
  protected Extent2 buildExtents() {
    return getExtents();
  }

  /**
   * XORs each char in place through five explicit cases chosen by index modulo 5, then interns.
   * The result is the prefix used in toString.
   */
  private static String decodeChars(char seed[]) {
    char temp[] = seed;
    int b = temp.length;
    for (int i = 0; i < b; i++) {
      int bb = i % 5;
      switch (bb) {
        case 0:
          temp[i] = (char) (temp[i] ^ '\'');
          break;

        case 1:
          temp[i] = (char) (temp[i] ^ 19);
          break;

        case 2:
          temp[i] = (char) (temp[i] ^ 79);
          break;

        case 3:
          temp[i] = (char) (temp[i] ^ 29);
          break;

        case 4:
          temp[i] = (char) (temp[i] ^ 34);
          break;
      }
    }

    String r = new String(temp);
    return r.intern();
  }

  /**
   * A one-char input is XORed with 34 first; other inputs are returned as split.
   */
  private static char[] toCharArray(String seed) {
    char c[] = seed.toCharArray();
    if (c.length ==  1) {
      char cc = c[0];
      cc ^= '"';
      c[0] = cc;
    }
    return c;
  }

  private static String strings = decodeChars(toCharArray(""));
}
