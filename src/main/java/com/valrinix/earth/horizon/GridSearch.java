/*
 * Grows regions over samples on a set of seismic lines, where a node is a SampleRef built from a
 * line and a sample index. The constructor maps each line to its sample view. resetParams then
 * builds per-line arrays for queued candidates and visited flags, and links the samples on either
 * side of line crossings. probe seeds the search at the sample nearest a map point, and the
 * inherited run loop calls back neighborsOf, the profile and surface lookups, and the store and
 * flag accessors. resetParams must run before probe and run, and clearFrontier drops the per-run
 * maps afterwards.
 */
package com.valrinix.earth.horizon;

import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

// Kernel search along a set of seismic lines, linked where they cross.
// 基于测线的传播器。
public abstract class GridSearch extends KernelSearch {

  /**
   * Keyed by the line that each view's series belongs to. probe, resetParams and lookupProfile
   * read it.
   */
  private final Map layers;

  private final Surface filter;
  private final BinaryRealFunction surface;

  private static Logger logger = Logger.getLogger(GridSearch.class.getName());

  /**
   * Per-line arrays indexed by rank: storedNodes holds the candidate currently queued for a
   * sample, and visitedFlags holds the candidate once it has been expanded.
   */
  private Map storedNodes;
  private Map visitedFlags;

  /**
   * Each line's flags array is shared by its ValueSampler and ComponentSampler, so both see the
   * samples marked visited during the run.
   */
  private Map samplers;
  private Map observers;
  /**
   * Cross-line neighbor lists per SampleRef, filled only by linkLayers.
   */
  private Map neighborLinks;

  /**
   * A later view whose series reports the same line replaces the earlier one. The step is set to 2
   * here, before any radius or extent, because those setters divide by it.
   */
  public GridSearch(List lines, Surface filter, BinaryRealFunction surface) {
    final boolean flatPattern = KernelSearch.fastPath;
    this.layers = new HashMap();
    for (Object sampleView1 : lines) {
      SampleView sampleView = (SampleView) sampleView1;
      layers.put(((NullNode) sampleView.getSeries()).getLayer(), sampleView);
      if (flatPattern) {
        break;
      }
    }
    this.filter = filter;
    this.surface = surface;
    setStep(2);
  }

  /**
   * Logs the stored message once for any non-empty collection, whatever its size; a null or empty
   * collection logs nothing.
   */
  public void warnUnused(Collection skipped) {
    if ((skipped != null) && (skipped.size() > 0)) {
      logger.warning(unusedWarning);
    }
  }

  /**
   * radius holds the best distance so far, so a line is skipped when the Y magnitude of its
   * nearest point already exceeds it. If no line has a sample there, the seed location stays null.
   */
  @Override
  public void probe(double easting, double northing, double time, float score) {
    final boolean flatPattern = KernelSearch.fastPath;
    Point2D point = new Point2D.Double(easting, northing);
    double radius = Double.MAX_VALUE;
    SampleRef location = null;

    for (Object layer : layers.entrySet()) {
      Map.Entry entry = (Map.Entry) layer;
      SeismicLine layer1 = (SeismicLine) entry.getKey();

      Point2D tightest = layer1.getGeometry2().getLazyCurve().nearestPoint(easting, northing);

      if (Math.abs(tightest.getY()) > radius) {
        continue;
      }

      SampleView sampleView = (SampleView) entry.getValue();
      // The nearest point's X becomes a crossline value and then the nearest axis position; getInt
      // then gives the integer sample index whose map point is measured.
      double crossline = layer1.inverseTransform(tightest.getX());
      // 寻找最近点位。
      int cIndex = sampleView.getAxis().indexOf(crossline);
      if (sampleView.getSample(cIndex) == null) {
        continue;
      }

      cIndex = sampleView.getAxis().getInt(cIndex);
      double dist = point.distance(layer1.pointAt(cIndex));
      if (dist < radius) {
        location = makeNode(layer1, cIndex);
        radius = dist;
      }
      if (flatPattern) {
        break;
      }
    }

    seed(location, time);
  }

  private SampleRef makeNode(SeismicLine layer, int cIndex) {
    return new SampleRef(layer, cIndex);
  }

  @Override
  public void resetParams() {
    final boolean flatPattern = KernelSearch.fastPath;
    // Must follow the setters, because super.resetParams builds the kernel from their current
    // values.
    super.resetParams();
    visitedFlags = new HashMap();
    storedNodes = new HashMap();
    samplers = new HashMap();
    observers = new HashMap();
    neighborLinks = new HashMap();
    for (Object layer : layers.keySet()) {
      SeismicLine line = (SeismicLine) layer;
      // Each line is linked only to lines already in visitedFlags, which are those handled earlier
      // in the loop. So each pair is linked once and no line is linked to itself, which is why the
      // line's own flags are added after this loop.
      for (Object layer1 : visitedFlags.keySet()) {
        SeismicLine other = (SeismicLine) layer1;
        linkLayers(line, other);
        if (flatPattern) {
          break;
        }
      }

      // One array instance serves as the visited flags and is passed to both samplers; storedNodes
      // gets its own array of the same length.
      Object[] flags = new Object[line.getSampler().getSampleCount()];
      visitedFlags.put(line, flags);

      storedNodes.put(line, new Object[line.getSampler().getSampleCount()]);
      samplers.put(line, new ValueSampler(this, line.getSampler(), SharedSingleton.INSTANCE, flags));
      observers.put(line, new ComponentSampler(this, line.getSampler(), MillisecondUnit.UNIT, flags));
      if (flatPattern) {
        return;
      }
    }
  }

  private void linkLayers(SeismicLine src, SeismicLine tar) {
    final boolean flatPattern = KernelSearch.fastPath;
    PolylinePath path0 = src.getGeometry2();
    PolylinePath path1 = tar.getGeometry2();
    // 距离只能逐段判定。
    for (Object segment0 : path0.getSegments()) {
      Segment plane0 = (Segment) segment0;
      for (Object segment : path1.getSegments()) {
        Segment plane1 = (Segment) segment;
        Vector2D contact = plane0.intersectWith(plane1);
        if (contact != null) {
          // 通过相交点，建立两条线的相关关系。
          Point2D.Double point = new Point2D.Double(contact.getX(), contact.getY());
          double indexA = src.offsetOf(point);
          double indexB = tar.offsetOf(point);
          // The crossing's fractional offset is bracketed by the samples on either side; for
          // example, offset 3.4 gives nodes 3 and 4, while a whole-number offset gives the same
          // node twice.
          SampleRef positionA0 = makeNode(src, (int) Math.floor(indexA));
          SampleRef positionA1 = makeNode(src, (int) Math.ceil(indexA));

          SampleRef positionB0 = makeNode(tar, (int) Math.floor(indexB));
          SampleRef positionB1 = makeNode(tar, (int) Math.ceil(indexB));

          // Each bracketing node on one line gets both bracketing nodes on the other line as
          // neighbors, in both directions, so four lists grow by two entries each.
          addLink(positionA0, positionB0, positionB1);
          addLink(positionA1, positionB0, positionB1);
          addLink(positionB0, positionA0, positionA1);
          addLink(positionB1, positionA0, positionA1);
        }
        if (flatPattern) {
          break;
        }
      }
      if (flatPattern) {
        return;
      }
    }
  }

  // 记录 src 的两个邻接点。
  private void addLink(SampleRef src, SampleRef dst0, SampleRef dst1) {
    // A node's list is created on first use and keeps growing across crossings, so a node near
    // several crossings collects the links from all of them.
    List dest = (List) neighborLinks.get(src);
    if (dest == null) {
      dest = new ArrayList();
      neighborLinks.put(src, dest);
    }

    dest.add(dst0);
    dest.add(dst1);
  }

  // Intersection of the two paths closest to the given point, or null.
  public Point2D nearestIntersection(PolylinePath path0, PolylinePath path1, Point2D point) {
    final boolean flatPattern = KernelSearch.fastPath;
    // Returns null when no segment pair intersects. On a tie the first crossing found is kept,
    // since only a strictly smaller distance replaces it.
    double nearest = Double.MAX_VALUE;
    Point2D.Double result = null;
    for (Object segment0 : path0.getSegments()) {
      Segment plane0 = (Segment) segment0;
      for (Object segment : path1.getSegments()) {
        Segment plane1 = (Segment) segment;
        Vector2D contact = plane0.intersectWith(plane1);
        if (contact != null) {
          Point2D.Double crossing = new Point2D.Double(contact.getX(), contact.getY());
          double dist = point.distance(crossing);
          if (dist < nearest) {
            result = crossing;
            nearest = dist;
          }
        }
        if (flatPattern) {
          break;
        }
      }
      if (flatPattern) {
        return result;
      }
    }
    return result;
  }

  /**
   * A slot counts as visited once indexNode has put a candidate there; the line must be one set up
   * by resetParams.
   */
  protected boolean isVisited(SampleRef location) {
    Object[] layerFlags = ((Object[]) visitedFlags.get(location.source));
    return layerFlags[location.rank] != null;
  }

  @Override
  protected void storeNode(Candidate candidate) {
    Object[] layerNodes = (Object[]) storedNodes.get(((SampleRef) candidate.key).source);
    layerNodes[((SampleRef) candidate.key).rank] = candidate;
  }

  /**
   * Clearing the slot hands back a queued candidate once; a second call returns null until
   * storeNode fills the slot again.
   */
  protected Candidate takeStored(SampleRef location) {
    Object[] visitedNodes = ((Object[]) storedNodes.get(location.source));
    Candidate stored = (Candidate) visitedNodes[location.rank];

    visitedNodes[location.rank] = null;

    return stored;
  }

  @Override
  protected void indexNode(Candidate candidate) {
    Object[] layerFlags = (Object[]) visitedFlags.get(((SampleRef) candidate.key).source);
    layerFlags[((SampleRef) candidate.key).rank] = candidate;
  }

  /**
   * Returns null when the line has no view, or when the view has no sample at the axis position
   * nearest location.index.
   */
  protected Grid2D lookupProfile(SampleRef location) {
    SampleView collection = (SampleView) layers.get(location.source);
    if (collection == null) {
      return null;
    }

    int levelIndex = collection.getAxis().indexOf((float) location.index);
    Grid2D axis = (Grid2D) collection.getSample(levelIndex);
    if (axis == null) {
      return null;
    }

    if (location.index == collection.getAxis().getValue(levelIndex)) {
      return axis;
    }
    return axis;
  }

  protected Evaluable lookupSurface(SampleRef location) {
    // The sample's map point is fed to the surface function, and the result is used as the
    // Evaluable for that sample.
    Point2D.Double position = location.source.pointAt(location.index);
    return (Evaluable) surface.value(position.x, position.y);
  }

  @Override
  protected void clearFrontier() {
    // samplers and observers are kept, so their flag arrays stay readable after the run;
    // resetParams must be called again before another search.
    super.clearFrontier();
    visitedFlags = null;
    neighborLinks = null;
    storedNodes = null;
  }

  /**
   * A location is masked where the filter gives a real value; where it gives NaN, the location
   * stays in. Without a filter, nothing is masked.
   */
  protected boolean isMasked(SampleRef location) {
    if (filter == null) {
      return false;
    }
    Point2D point = location.source.pointAt(location.index);
    double value = filter.valueAt(point.getX(), point.getY());
    return !Double.isNaN(value);
  }

  /**
   * Neighbors are the cross-line links from linkLayers plus the previous and next sample on the
   * same line, each kept within getMinInt to getMaxInt. For example, at the minimum index only
   * index + 1 is added.
   */
  protected Collection neighborsOf(SampleRef location) {
    final boolean flatPattern = KernelSearch.fastPath;
    SeismicLine current = location.source;
    int index = location.index;
    List links = (List) neighborLinks.get(location);
    if (links == null) {
      links = new ArrayList();
    }

    if (index > current.getSampler().getMinInt()) {
      addNeighbor(links, current, index - 1);
    }

    if (index < current.getSampler().getMaxInt()) {
      addNeighbor(links, current, index + 1);
    }

    // 当有filter时，过滤掉被屏蔽的点。
    if (filter != null) {
      for (Iterator iterator = links.iterator(); iterator.hasNext();) {
        SampleRef next = (SampleRef) iterator.next();
        if (isMasked(next)) {
          iterator.remove();
          if (flatPattern) {
            break;
          }
        }
      }
    }
    return links;
  }

  // 在相同测线上计算邻接点。
  private void addNeighbor(List locations, SeismicLine source, int index) {
    SampleRef location = makeNode(source, index);
    if (isValid(location)) {
      locations.add(location);
    }
  }

  /**
   * Hook that lets subclasses drop along-line neighbors; here every location passes.
   */
  protected boolean isValid(SampleRef location) {
    return true;
  }

  /**
   * Both maps are keyed by line and exist only after resetParams.
   */
  public Map getSamplers() {
    return samplers;
  }

  public Map getObservers() {
    return observers;
  }

  /**
   * These overrides adapt the generic Comparable keys of KernelSearch to SampleRef by casting.
   */
  @Override
  protected Evaluable surfaceOf(Comparable location) {
    return lookupSurface((SampleRef) location);
  }

  @Override
  protected Grid2D profileOf(Comparable location) {
    return lookupProfile((SampleRef) location);
  }

  @Override
  protected boolean checkVisited(Comparable location) {
    return isVisited((SampleRef) location);
  }

  @Override
  protected Candidate removeNode(Comparable location) {
    return takeStored((SampleRef) location);
  }

  @Override
  protected Iterable neighbors(Comparable location) {
    return neighborsOf((SampleRef) location);
  }

  /**
   * Uses the same position-mod-5 XOR scheme as GridKey, with different keys, to produce the
   * interned text of unusedWarning.
   */
  private static String xorToString(final char[] string) {
    final int l = string.length;
    for (int i = 0, l1 = l; l1 > i; ++i) {
      switch (i % 5) {
        case 0:
          string[i] ^= 0x16;
          break;
        case 1:
          string[i] ^= 0x7b;
          break;
        case 2:
          string[i] ^= 0x28;
          break;
        case 3:
          string[i] ^= 0x2b;
          break;
        default:
          string[i] ^= 0x0e;
      }
    }
    return new String(string).intern();
  }

  private static char[] o(final String o) {
    final char[] t = o.toCharArray();
    if (t.length == 1) {
      t[0] ^= 0x0e;
    }
    return t;
  }

  private static String unusedWarning = xorToString(o(""));
}
