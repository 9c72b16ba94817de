/*
 * Builds Space objects either from axes or from converters, and keeps them in two reference maps.
 * For axes, each axis gets its own single-axis SimpleCS, cached per axis in axisCache, and
 * CoordinateFactory.compose joins them in input order. For converters, ConvertableCS is built by
 * reflection and cached in compoundCache, keyed on an unmodifiable copy of the converter array.
 * Each cache is used only while holding a lock on that map. The axisList helpers return one shared
 * empty set for empty input and a new SortedDimensionSet otherwise.
 */
package com.valrinix.earth.location.core;

import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.earth.location.core.impl.ConvertableCS;
import com.valrinix.earth.location.core.impl.SimpleCS;
import com.valrinix.earth.location.core.impl.SortedDimensionSet;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ReferenceMap;

public class CoordinateSystemFactory
{
  /**
   * True when assertions are disabled for this class; createCoordinateSystem then skips its
   * dimension-count check.
   */
  private static final boolean assertionsOff;
  private static String[] strings = { decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")) };

  static
  {
    assertionsOff = !CoordinateSystemFactory.class.desiredAssertionStatus();
    // Shared result for every empty axis list, so empty inputs never allocate a new
    // SortedDimensionSet.
    EMPTY_LIST = new SortedDimensionSet(new Dimension2[0]);
    // In commons-collections ReferenceMap, 0 means hard and 2 means weak references. Keys here are
    // held strongly and the cached systems weakly, so an entry can vanish once nothing else uses
    // that system.
    axisCache = new ReferenceMap(0, 2);
    // Weak keys and weak values: a cached compound system can be dropped once neither its
    // converter list nor the system itself is strongly held elsewhere.
    compoundCache = new ReferenceMap(2, 2);
  }

  static Space wrapAxes(DimensionSet set) throws AssertionError
  {
    // toAxisList hands back the same set when it is already a SortedDimensionSet, so the axis
    // order of the set is kept.
    return createCoordinateSystem((List) toAxisList((List) set));
  }

  public static Space fromAxes(Dimension2[] axes) throws AssertionError
  {
    return createCoordinateSystem(Arrays.asList(axes));
  }

  /**
   * Every element must be a Dimension2, or the cast fails. The loop adds cs in its update clause,
   * so each axis contributes exactly one Space. For example, [INLINE, CROSSLINE] gives two
   * SimpleCS, taken from the cache or created, which are then composed.
   */
  public static Space createCoordinateSystem(List list) throws AssertionError
  {
    List spaces = new ArrayList(list.size());
    Space result;
    synchronized (axisCache)
    {
      Space cs;
      for (Iterator i = list.iterator(); i.hasNext(); spaces.add(cs))
      {
        Dimension2 axis = (Dimension2)i.next();
        cs = (Space)axisCache.get(axis);
        if (cs == null)
        {
          cs = new SimpleCS(axis);
          axisCache.put(axis, cs);
        }
      }
      result = CoordinateFactory.compose((Space[])spaces.toArray(new Space[spaces.size()]));
      try
      {
        // With assertions on, the composed system must report one dimension per input element;
        // otherwise the AssertionError propagates to the caller.
        if (!(assertionsOff) && result.size() != list.size())
          throw new AssertionError();
      }
      catch (AssertionError ex)
      {
        throw ex;
      }

      return result;
    }
  }

  /**
   * Returns its argument unchanged when it is already a SortedDimensionSet; any other list is
   * copied into a new one.
   */
  public static DimensionSet toAxisList(List list)
  {
    if (list instanceof SortedDimensionSet)
      return ((DimensionSet)list);
    return new SortedDimensionSet(list);
  }

  public static Space fromConverters(Converter2[] converters)
  {
    return createWithClass(ConvertableCS.class, converters);
  }

  /**
   * A null or empty array is rejected, and a converter whose output domain differs from the first
   * converter's is rejected with a message naming both domains. The class passed in must have a
   * public (List, DimensionSet) constructor, and any reflective failure is rethrown wrapped in a
   * RuntimeException.
   */
  private static Space createWithClass(Class type, Converter2[] converters)
  {
    int counter = CoordinateSystem.counter;
    if ((converters == null) || (converters.length == 0))
      throw new IllegalArgumentException();
    Space domain = converters[0].getOutputDomain();
    for (int i = 1; i < converters.length; ++i)
    {
      if (!(converters[i].getOutputDomain().equals(domain))) {
        throw new IllegalArgumentException(strings[1] + domain + strings[2] + converters[i].getOutputDomain());
      }
      if (counter != 0)
        break;
    }
    // Cloning the array keeps later writes to the caller's array out of the cache key. List
    // equality is element by element, so equal converters in the same order reach the same cached
    // system.
    List list = Collections.unmodifiableList(Arrays.asList(converters.clone()));

    synchronized (compoundCache)
    {
      Space csFound = (Space)compoundCache.get(list);
      if (csFound != null)
        return csFound;
      Space cs = null;
      try
      {
        Constructor cons = type.getConstructor(new Class[] { List.class, DimensionSet.class });
        cs = (Space)cons.newInstance(new Object[] { list, domain });
      }
      catch (Exception e)
      {
        throw new RuntimeException(strings[0], e);
      }

      compoundCache.put(list, cs);
      return cs;
    }
  }

  /**
   * An empty array returns the shared EMPTY_LIST.
   */
  public static DimensionSet axisListOf(Dimension2[] axes)
  {
    if (axes.length == 0)
      return EMPTY_LIST;
    return new SortedDimensionSet(axes);
  }

  /**
   * A count of zero returns EMPTY_LIST whatever the offset is, so the range is never checked in
   * that case.
   */
  public static DimensionSet axisListRange(Dimension2[] axes, int offset, int count)
  {
    if (count == 0)
      return EMPTY_LIST;
    return new SortedDimensionSet(axes, offset, count);
  }

  public static DimensionSet axisListFrom(Collection collection)
  {
    if (collection.isEmpty())
      return EMPTY_LIST;
    return new SortedDimensionSet(collection);
  }

  /**
   * Prefers a system already known to CoordinateFactory.lookup, and only composes a new one from
   * the axes when the lookup returns null.
   */
  public static Space toCoordinateSystem(DimensionSet set)
  {
    Space cs = CoordinateFactory.lookup(set);
    if (cs != null)
      return cs;
    return wrapAxes(set);
  }

  /**
   * A one-character input is XORed with 0x1b before decrypt runs; longer inputs pass through
   * unchanged.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x1b;
    return chars;
  }

  // XOR-decodes the characters with a five-value repeating key
  private static String decrypt(char[] s)
  {
    int len = s.length;
    for (int i = 0; i < len; ++i)
    {
      // 27 stays the key only at positions where i % 5 is 4, since the switch sets every other
      // position.
      int k = 27;
      switch (i % 5)
      {
      case 0:
        k = 47;
        break;
      case 1:
        k = 106;
        break;
      case 2:
        k = 102;
        break;
      case 3:
        k = 38;
      }

      s[i] = (char)(s[i] ^ k);
    }
    // Interning gives each decoded message text a single shared String instance.
    return new String(s).intern();
  }

  private static final DimensionSet EMPTY_LIST;
  private static final Map axisCache;
  static final Map compoundCache;
}
