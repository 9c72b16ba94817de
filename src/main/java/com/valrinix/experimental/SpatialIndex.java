/*
 * Indexes the segments of SeismicLine polylines in a quadtree of RegionFilter nodes for
 * nearest-segment and within-distance queries. The constructor splits each polyline into
 * LineSegments and builds the tree over a region, by default the bounds of all points. Each query
 * selects segments from a square around the point, filters them again by intersection, projects
 * the point onto each one and ranks the SortedPoint results by key. Each loop runs to completion
 * only while ModelHolder.flag is zero; a nonzero flag stops it after its first pass.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.Vector2D;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpatialIndex
{
  /**
   * Either the shared emptyNode or the top of the tree; fixed after construction.
   */
  private final RegionFilter root;
  /**
   * Shared by every index; isEmpty compares against it by identity.
   */
  private static final RegionFilter emptyNode = new IdentityFilter();

  /**
   * Returns null when the collection is empty or holds no points. Otherwise the rectangle starts
   * at the first point with zero size and grows to include each later one; points (0,0) and (10,5)
   * give x 0, y 0, width 10, height 5.
   */
  public static Rectangle2D boundsOf(Collection geoObjects)
  {
    int i = ModelHolder.flag;
    Rectangle2D result = null;
    for (Iterator itObject = geoObjects.iterator(); itObject.hasNext(); ) {
      SeismicLine geoObject = (SeismicLine)itObject.next();
      for (Iterator itPoint = geoObject.getCoordinates().iterator(); itPoint.hasNext(); ) {
        Point2D point = (Point2D)itPoint.next();
        if (result == null) {
          result = new Rectangle2D.Double(point.getX(), point.getY(), 0.0D, 0.0D);
          if (i == 0) {
            continue;
          }
        }
        result.add(point);
        if (i != 0) break;
      }

      if (i == 0) continue; break;
    }

    return result;
  }

  public SpatialIndex(Collection geoObjects) {
    // An input without points gives null bounds, so the root becomes emptyNode and isEmpty is
    // true.
    this(boundsOf(geoObjects), geoObjects);
  }

  public SpatialIndex(Rectangle2D region, Collection geoObjects) {
    int k = ModelHolder.flag;
    List pointsOrLines = new ArrayList();
    for (Iterator itObject = geoObjects.iterator(); itObject.hasNext(); ) {
      SeismicLine geoObject = (SeismicLine)itObject.next();
      pointsOrLines.addAll(createSegments(geoObject));
      if (k == 0) continue; break;
    }

    this.root = buildNode(region, pointsOrLines);
  }

  public boolean isEmpty() {
    return this.root == emptyNode;
  }

  private RegionFilter buildNode(Rectangle2D region, List pointsOrLines) {
    // Stops recursion for the null bounds of a point-less input.
    if (region == null) return emptyNode;

    List inside = filterInside(pointsOrLines, region);
    // A region no segment intersects costs one shared empty node instead of a subtree.
    if (inside.isEmpty()) return emptyNode;

    // leaves keep the full segment list; queries filter by region afterwards
    if ((inside.size() <= 3) || ((region.getWidth() < 100.0D) && (region.getHeight() < 100.0D))) {
      return new RectangleSetFilter(region, new HashSet(pointsOrLines));
    }

    // Example: region (0,0,400,400) gives quadrants starting at (0,200), (200,200), (0,0) and
    // (200,0), each 200 by 200.
    double minX = region.getMinX();
    double midX = region.getCenterX();
    double minY = region.getMinY();
    double midY = region.getCenterY();
    double width = region.getWidth() / 2.0D;
    double height = region.getHeight() / 2.0D;

    return new BoundedFilterChain(region, 
      buildQuadrant(minX, midY, width, height, inside), 
      buildQuadrant(midX, midY, width, height, inside), 
      buildQuadrant(minX, minY, width, height, inside), 
      buildQuadrant(midX, minY, width, height, inside));
  }

  private RegionFilter buildQuadrant(double minX, double minY, double width, double height, List pointsOrLines)
  {
    Rectangle2D region = new Rectangle2D.Double(minX, minY, width, height);
    return buildNode(region, pointsOrLines);
  }

  private List filterInside(List pointsOrLines, Rectangle2D region) {
    int i = ModelHolder.flag;
    List insidePoints = new ArrayList(pointsOrLines.size());
    for (Iterator it = pointsOrLines.iterator(); it.hasNext(); ) {
      LineSegment p = (LineSegment)it.next();
      // Keeps segments that intersect the region even if they only cross it, so one segment can
      // sit in several quadrants.
      if (p.intersects(region)) {
        insidePoints.add(p);
      }
      if (i == 0) continue; break;
    }

    return insidePoints;
  }

  public SortedPoint findNearest(double x, double y, double maxDistance) {
    return findNearest(x, y, maxDistance, null);
  }

  public SortedPoint findNearest(double x, double y, double maxDistance, Collection searchedOnly)
  {
    int k = ModelHolder.flag;
    List lines = candidates(x, y, maxDistance, searchedOnly);
    if (lines.isEmpty()) return null;

    Vector2D searched = new Vector2D(new double[] { x, y });
    SortedPoint best = null;
    for (Iterator it = lines.iterator(); it.hasNext(); ) {
      LineSegment line = (LineSegment)it.next();
      SortedPoint head = line.projectOnto(searched);
      if (head == null) continue;
      // The first accepted projection must lie within maxDistance; later ones need only a smaller
      // key than the current best, which is already within range. On ties the earlier segment
      // stays.
      if (best == null ? head.key <= maxDistance : head.key < best.key) {
        best = head;
      }
      if (k != 0) break;
    }

    return best;
  }

  public List findWithin(double x, double y, double maxDistance) {
    return findWithin(x, y, maxDistance, null);
  }

  public List findWithin(double x, double y, double maxDistance, Collection searchedOnly)
  {
    int k = ModelHolder.flag;
    List lines = candidates(x, y, maxDistance, searchedOnly);
    // Returns an immutable empty list here, but a new mutable list otherwise.
    if (lines.isEmpty()) return Collections.emptyList();

    Vector2D searched = new Vector2D(new double[] { x, y });
    Map bestMap = new HashMap();
    for (Iterator it = lines.iterator(); it.hasNext(); ) {
      LineSegment line = (LineSegment)it.next();
      SortedPoint head = line.projectOnto(searched);
      if ((head == null) || (head.key > maxDistance)) continue;
      // Keeps only the closest projection for each origin, so a polyline with several nearby
      // segments appears once.
      SortedPoint best = (SortedPoint)bestMap.get(head.origin);
      if ((best == null) || 
        (head.key < best.key)) {
        bestMap.put(head.origin, head);
      }
      if (k != 0) break;
    }

    List result = new ArrayList(bestMap.values());
    // Sorts by SortedPoint's natural ordering.
    Collections.sort(result);
    return result;
  }

  private List candidates(double x, double y, double radius, Collection byClusters)
  {
    int j = ModelHolder.flag;
    if (isEmpty()) return Collections.emptyList();
    // The square has side 2 * radius and is centred on (x, y); radius 5 at (10,10) gives
    // (5,5,10,10).
    Rectangle2D region = new Rectangle2D.Double(x - radius, y - radius, 2.0D * radius, 2.0D * radius);
    Set lines = this.root.select(region, null);
    // Leaves return their whole segment sets, so the results are filtered by intersection again
    // below.
    if ((lines == null) || (lines.isEmpty())) return Collections.emptyList();
    List filtered = new ArrayList(lines.size());
    Iterator it;
    // With a cluster collection, only segments whose owner is in it are kept.
    if (byClusters != null) {
      Set clusters = asSet(byClusters);
      for (it = lines.iterator(); it.hasNext(); ) {
        LineSegment line = (LineSegment)it.next();
        if ((clusters.contains(line.owner)) && (line.intersects(region))) filtered.add(line);
        if (j == 0) continue; break;
      }

      if (j == 0) return filtered;
    }
    for (it = lines.iterator(); it.hasNext(); ) {
      LineSegment line = (LineSegment)it.next();
      if (line.intersects(region)) filtered.add(line);
      if (j == 0) continue; break;
    }

    return filtered;
  }

  private Set asSet(Collection col)
  {
    // Reuses a Set argument to avoid a copy; any other collection is copied into a HashSet so
    // contains is a hash lookup.
    if ((col instanceof Set)) {
      return (Set)col;
    }
    return new HashSet(col);
  }

  private List createSegments(SeismicLine poly) {
    int k = ModelHolder.flag;
    // n coordinates give n - 1 segments indexed 0 to n - 2, so a single point gives none. With no
    // coordinates the count is -1, and ArrayList(-1) throws IllegalArgumentException.
    int count = poly.getCoordinates().size() - 1;
    List result = new ArrayList(count);
    for (int i = 0; i < count; i++) {
      LineSegment sp = new LineSegment(poly, i);
      result.add(sp);
      if (k == 0) continue; break;
    }

    return result;
  }
}
