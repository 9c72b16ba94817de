/*
 * Presents one of several Extent2 objects behind a single Extent2. It holds a fixed base extent
 * plus a map from centre (a Space) to extent, and one of those extents is the current delegate
 * that the remaining calls are forwarded to. The constructor registers the base and all of its
 * samples, and selectByKey or register switch the delegate afterwards. Children, findAround, point
 * count, degeneracy and description read the base instead, while getMaxCorner and toString combine
 * both. Wrapping a wrapper shares its map and takes over its delegate and base, so wrappers never
 * nest.
 */
package com.valrinix.earth.location.core.impl;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionCategory;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.properties.DimensionTriple;
import com.valrinix.earth.properties.FilteredIterable;
import com.valrinix.earth.properties.MeshBuilder;
import com.valrinix.earth.properties.Property;
import com.valrinix.earth.properties.TriplePredicate;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Shape;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.collections.ListUtils;

public class ExtentsWrapper implements Extent2
{
  /**
   * Keys are the values returned by getCentre(); an extent whose centre equals an earlier key
   * replaces that entry.
   */
  private Map map;

  /**
   * Starts as the base, or as the wrapped wrapper's current delegate.
   */
  private Extent2 delegate;

  /**
   * Never a wrapper itself, since a wrapper argument hands over its own base.
   */
  private final Extent2 base;

  public ExtentsWrapper(Extent2 base)
  {
    this.map = new HashMap();
    // Reuses the other wrapper's map object instead of copying it, so a later register on either
    // wrapper is seen by both. Each wrapper still switches its own delegate from here on.
    if (base instanceof ExtentsWrapper)
    {
      ExtentsWrapper wrapper = (ExtentsWrapper)base;
      this.map = wrapper.map;
      this.delegate = wrapper.delegate;
      this.base = wrapper.base;
      return;
    }
    this.base = base;
    // The base is registered first, so a sample with the same centre overwrites the base's map
    // entry while the delegate remains the base. Among samples with equal centres the last one
    // wins; for example, if the base and two samples all share centre C, selectByKey(C) picks the
    // second sample.
    this.register(this.base);
    Iterator iter = this.base.getAllSamples().iterator();
    while(iter.hasNext())
    {
      Extent2 extent = (Extent2)iter.next();
      this.map.put(extent.getCentre(), extent);
    }
  }

  public boolean selectByKey(Space key)
  {
    // On a miss the current delegate is kept and false is returned, so the caller can tell that
    // nothing switched.
    Extent2 my_delegate = (Extent2)this.map.get(key);
    if (my_delegate != null)
    {
      this.delegate = my_delegate;
      return true;
    }
    return false;
  }

  public Extent2 getBase()
  {
    return this.base;
  }

  public void register(Extent2 ex)
  {
    // Replaces any extent already stored under the same centre and makes ex current at once.
    this.map.put(ex.getCentre(), ex);
    this.delegate = ex;
  }

  public Coordinate getMaxCorner()
  {
    // Takes the corner from the base but normalizes it against the current delegate's centre,
    // whereas getMinCorner asks the delegate alone.
    return this.delegate.getCentre().normalize(this.base.getMaxCorner());
  }

  public List getChildren()
  {
    // Reads the base, not the current delegate, so switching the selection does not change the
    // children returned.
    return wrapUnmodifiable((List)this.base.getChildren());
  }

  public List findAround(Coordinate coord)
  {
    return wrapUnmodifiable(this.base.findAround(coord));
  }

  private List wrapUnmodifiable(List segments)
  {
    // The base's list is wrapped in a TransformedList given this wrapper and then made read-only,
    // so add or remove on the result throws UnsupportedOperationException.
    return ListUtils.unmodifiableList((List)new TransformedList(this, segments));
  }

  public boolean extendWithSurface(Extent extent)
  {
    // add(Extent) routes here too, so both append to whichever extent is current; the map is not
    // updated.
    return this.delegate.add(extent);
  }

  public void insertExtent(int index, Extent extent)
  {
    this.delegate.add(index, extent);
  }

  public boolean addAll(Collection c)
  {
    return this.delegate.addAll(c);
  }

  public boolean addAll(int index, Collection c)
  {
    return this.delegate.addAll(index, c);
  }

  public void clear()
  {
    this.delegate.clear();
  }

  public boolean contains(Object o)
  {
    return this.delegate.contains(o);
  }

  public boolean containsAll(Collection c)
  {
    return this.delegate.containsAll(c);
  }

  public boolean containsLocation(Coordinate location)
  {
    return this.delegate.containsLocation(location);
  }

  public boolean containsPoint(double x, double y, double z)
  {
    return this.delegate.containsPoint(x, y, z);
  }

  /**
   * Equality and hashCode follow the current delegate, so they change whenever the delegate is
   * switched. A wrapper kept in a hashed collection will not be found after such a switch.
   */
  public boolean equals(Object o)
  {
    return this.delegate.equals(o);
  }

  public Extent getExtent(int index)
  {
    // The cast assumes the delegate's list holds Extent elements; get(int) ends up here as well.
    return (Extent)this.delegate.get(index);
  }

  public List getCorners()
  {
    return this.delegate.getCorners();
  }

  public Property getProperty()
  {
    return this.delegate.getProperty();
  }

  public int getSampleCount()
  {
    return this.delegate.getSampleCount();
  }

  public DoubleRange getTimeRange()
  {
    return this.delegate.getTimeRange();
  }

  public Space getCentre()
  {
    return this.delegate.getCentre();
  }

  public Extent getSurfaceAtAxis(Dimension2 curDim)
  {
    return this.delegate.getSurfaceAtAxis(curDim);
  }

  public Extent getSurfaceAt(HeaderToken token)
  {
    return this.delegate.getSurfaceAt(token);
  }

  public Coordinate getMax()
  {
    return this.delegate.getMax();
  }

  public int indexOfDepth(double value)
  {
    return this.delegate.indexOfDepth(value);
  }

  public int indexAt(double value)
  {
    return this.delegate.indexAt(value);
  }

  public int getDepthCount()
  {
    return this.delegate.getDepthCount();
  }

  public DoubleRange getDepthRange()
  {
    return this.delegate.getDepthRange();
  }

  public Coordinate getMinCorner()
  {
    return this.delegate.getMinCorner();
  }

  public Memento getMemento() throws SerialisationException
  {
    return this.delegate.getMemento();
  }

  public Coordinate getMin()
  {
    return this.delegate.getMin();
  }

  public Coordinate farthestLocation(Coordinate location)
  {
    return this.delegate.farthestLocation(location);
  }

  public Coordinate nearestLocation(Coordinate location)
  {
    return this.delegate.nearestLocation(location);
  }

  public Property withProperty(Property property)
  {
    return this.delegate.withProperty(property);
  }

  public Property filterProperty(Property cells)
  {
    return this.delegate.filterProperty(cells);
  }

  public int indexOfValue(int k, double value)
  {
    return this.delegate.indexOfValue(k, value);
  }

  public Criteria toMesh(boolean useZ, HeaderRegistry registry, HeaderToken sampleCountToken)
  {
    return this.delegate.toMesh(useZ, registry, sampleCountToken);
  }

  public Criteria asMesh(boolean useZ)
  {
    return this.delegate.asMesh(useZ);
  }

  public CoordinateSystem getGeometry()
  {
    return this.delegate.getGeometry();
  }

  public Extent getTopSurface()
  {
    return this.delegate.getTopSurface();
  }

  public DoubleRange getRange()
  {
    return this.delegate.getRange();
  }

  public List getSegments()
  {
    return this.delegate.getSegments();
  }

  public Extent getBottomSurface()
  {
    return this.delegate.getBottomSurface();
  }

  public DoubleRange getLowerBounds()
  {
    return this.delegate.getLowerBounds();
  }

  public int getSegmentCount()
  {
    return this.delegate.getSegmentCount();
  }

  public Extent getBaseSurface()
  {
    return this.delegate.getBaseSurface();
  }

  public DoubleRange getUpperBounds()
  {
    return this.delegate.getUpperBounds();
  }

  public int hashCode()
  {
    return this.delegate.hashCode();
  }

  public boolean excludesLocation(Coordinate location)
  {
    return this.delegate.excludesLocation(location);
  }

  public boolean isInside(double x, double y, double z)
  {
    return this.delegate.isInside(x, y, z);
  }

  public int indexOf(Object o)
  {
    return this.delegate.indexOf(o);
  }

  public boolean isClosed()
  {
    return this.delegate.isClosed();
  }

  public boolean isEmpty()
  {
    return this.delegate.isEmpty();
  }

  public boolean isBounded()
  {
    return this.delegate.isBounded();
  }

  public boolean isFinite()
  {
    return this.delegate.isFinite();
  }

  public boolean containsExtent(Extent2 that)
  {
    return this.delegate.containsExtent(that);
  }

  public Iterator iterator()
  {
    return this.delegate.iterator();
  }

  public int lastIndexOf(Object o)
  {
    return this.delegate.lastIndexOf(o);
  }

  public ListIterator listIterator()
  {
    return this.delegate.listIterator();
  }

  public ListIterator listIterator(int index)
  {
    return this.delegate.listIterator(index);
  }

  public Extent2 withSurfaces(Extent[] newSurfaces)
  {
    return this.delegate.withSurfaces(newSurfaces);
  }

  public Extent2 merge(Extent2 other)
  {
    return this.delegate.merge(other);
  }

  public Extent2 withoutSurfaces(Extent[] selected)
  {
    return this.delegate.withoutSurfaces(selected);
  }

  public Extent2 clipExcept(Coordinate corner1, Coordinate corner2)
  {
    return this.delegate.clipExcept(corner1, corner2);
  }

  public Extent2 translated(double dx, double dy, double dz)
  {
    return this.delegate.translated(dx, dy, dz);
  }

  public Extent removeExtent(int index)
  {
    // remove(int) ends up here, and the removed element is cast to Extent.
    return (Extent)this.delegate.remove(index);
  }

  public boolean remove(Object o)
  {
    return this.delegate.remove(o);
  }

  public boolean removeAll(Collection c)
  {
    return this.delegate.removeAll(c);
  }

  public boolean retainAll(Collection c)
  {
    return this.delegate.retainAll(c);
  }

  public Extent setExtent(int index, Extent extent)
  {
    return (Extent)this.delegate.set(index, extent);
  }

  public int size()
  {
    return this.delegate.size();
  }

  public List subList(int fromIndex, int toIndex)
  {
    return this.delegate.subList(fromIndex, toIndex);
  }

  public Object[] toArray()
  {
    return this.delegate.toArray();
  }

  public Object[] toArray(Object[] a)
  {
    return this.delegate.toArray(a);
  }

  public String toString()
  {
    // Joins the delegate's text and the base's text with decodedSeparator between them, so the
    // output shows both the current selection and the extent it came from.
    StringBuilder buffer = new StringBuilder();
    buffer.append(this.delegate.toString());
    buffer.append(decodedSeparator);
    buffer.append(this.base.toString());
    return buffer.toString();
  }

  /**
   * Returns whichever extent the last successful selectByKey or the last register call chose.
   */
  public Extent2 getDelegate()
  {
    return this.delegate;
  }

  public List getSlice(int index)
  {
    return this.delegate.getSlice(index);
  }

  public List getAllSamples()
  {
    return this.delegate.getAllSamples();
  }

  public String describe()
  {
    return this.delegate.describe();
  }

  public Extent2 withValues(double[] values)
  {
    return this.delegate.withValues(values);
  }

  public Shape toShape(Space sourceCS, Dimension2 xdim, Dimension2 ydim)
  {
    return this.delegate.toShape(sourceCS, xdim, ydim);
  }

  public boolean containsXY(double x, double y)
  {
    return this.delegate.containsXY(x, y);
  }

  public Extent2 reverse()
  {
    return this.delegate.reverse();
  }

  public Extent2 simplify()
  {
    return this.delegate.simplify();
  }

  public Extent2 clipTo(Coordinate corner1, Coordinate corner2)
  {
    return this.delegate.clipTo(corner1, corner2);
  }

  public Extent2 replaceSurfaces(Extent[] others)
  {
    return this.delegate.replaceSurfaces(others);
  }

  public int getPointCount()
  {
    // Counts the base's points, not the current delegate's.
    return this.base.getPointCount();
  }

  public Extent[] getSurfacesOf(DimensionCategory category)
  {
    return this.delegate.getSurfacesOf(category);
  }

  public Extent2 intersect(Extent2 that)
  {
    return this.delegate.intersect(that);
  }

  public Iterable iterate(boolean requiresAll)
  {
    return this.delegate.iterate(requiresAll);
  }

  public Iterable iterateByFilter(DimensionTriple filter, boolean filteringInclusive)
  {
    return this.delegate.iterateByFilter(filter, filteringInclusive);
  }
  public Iterable iterateWithin(boolean filteringInclusive, TriplePredicate filter)
  {
    // Does not call the delegate's iterateByFilter. It iterates the delegate with
    // filteringInclusive passed as the requiresAll flag and lets FilteredIterable apply the
    // predicate to each item.
    Iterable base = this.delegate.iterate(filteringInclusive);
    return new FilteredIterable(base, filter);
  }

  public Iterable iterateMeshes(MeshBuilder builder, boolean requiresAll)
  {
    return this.delegate.iterateMeshes(builder, requiresAll);
  }

  public Iterable iterateAtDepth(double depthTolerance, double depth, com.valrinix.earth.properties.PropertyDimension meastype, boolean requiresAll)
  {
    return this.delegate.iterateAtDepth(depthTolerance, depth, meastype, requiresAll);
  }

  public Iterable iterateNear(com.valrinix.earth.properties.PropertyDimension dimension, double value, boolean requiresAttributes)
  {
    return this.delegate.iterateNear(dimension, value, requiresAttributes);
  }

  public boolean hasProperty(Property property)
  {
    return this.delegate.hasProperty(property);
  }

  public boolean intersectsRect(double minx, double miny, double width, double height)
  {
    return this.delegate.intersectsRect(minx, miny, width, height);
  }

  public boolean containsIndex(int is, int irec, int k)
  {
    return this.delegate.containsIndex(is, irec, k);
  }

  public boolean containsIndexRange(int is, int irec, int k, int dim)
  {
    return this.delegate.containsIndexRange(is, irec, k, dim);
  }

  public Coordinate getLocation()
  {
    return this.delegate.getLocation();
  }

  public Extent2 subset(int dim)
  {
    return this.delegate.subset(dim);
  }

  public boolean isBetween(Coordinate left, Coordinate right)
  {
    return this.delegate.isBetween(left, right);
  }

  public List getEntries()
  {
    return this.delegate.getEntries();
  }

  public Extent2 extendWith(Extent extent)
  {
    return this.delegate.extendWith(extent);
  }

  public Extent2 extendWithCategory(DimensionCategory category)
  {
    return this.delegate.extendWithCategory(category);
  }

  public List getVertices()
  {
    return this.delegate.getVertices();
  }

  public boolean isDegenerate()
  {
    // Like getDescription below, this answers for the base regardless of which extent is selected.
    return this.base.isDegenerate();
  }

  public String getDescription()
  {
    return this.base.getDescription();
  }

  /**
   * The list-style remove, add, set and get overloads forward through removeExtent, insertExtent,
   * setExtent and getExtent, so any change to those methods reaches these overloads too.
   */
  public Extent remove(int index)
  {
    return this.removeExtent(index);
  }

  public void add(int index, Extent element)
  {
    this.insertExtent(index, element);
  }

  public Extent set(int index, Extent element)
  {
    return this.setExtent(index, element);
  }

  public Extent get(int index)
  {
    return this.getExtent(index);
  }

  public boolean add(Extent o)
  {
    return this.extendWithSurface(o);
  }
  // XOR-decodes an obfuscated string literal
  private static char[] decodeChars(String sChars)
  {
    // Only a one-character input gets an extra XOR with 11 before decodeString runs.
    char[] cChar = sChars.toCharArray();
    if(cChar.length ==  1)
    {
      cChar[0] = (char) ( cChar[0] ^ 11 );
    }
    return cChar;
  }
  /**
   * Each character is XORed with one of five values chosen by its index modulo 5, and the result
   * is interned.
   */
  private static String decodeString(char[] cChar)
  {
    int nLen = cChar.length;
    for(int n=0; n<nLen; n++) cChar[n]= (char) (cChar[n] ^ ((n%5 == 0) ? 123 : (n%5 == 1) ? 104 : (n%5 == 2) ? 75 :(n%5 == 3) ? 56 : 11));
    return new String(cChar).intern();
  }
  /**
   * Computed once when the class loads and read only by toString.
   */
  private static String decodedSeparator = decodeString(decodeChars(""));
}
