/*
 * Groups 3D points into nodes, nodes into planar tracks, and tracks into clusters keyed by a plane
 * normal. Nodes live in a TreeMap keyed by point, and findOrCreateNode merges a point into an
 * existing node closer than 0.5. addTrack reuses a cluster whose normal is nearly parallel to the
 * requested one, or registers a new cluster under that exact normal. addPoints fits point lists to
 * planes, picks or creates tracks, and attaches each point unless it lies within 1.0 of a node in
 * another cluster. currentAxis is shared state: a successful whole-list fit sets it, and
 * single-point input reuses it. Many loops stop after their first element when
 * FaceTriangulator.singleStep is set.
 */
package com.valrinix.earth;

import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Workspace of nodes grouped into planar tracks and clusters of tracks.
 */
public class ClusterIndex {
	/**
	 * Maximum distance of a point from a track plane for it to join that track.
	 */
	private static final double clusterThreshold = 2.0;

	/**
	 * Used for the duplicate-offset and failed-alignment warnings below.
	 */
	protected Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * One IntersectionProcessor is shared by every track this index creates; addTrack passes it to
	 * each ClusterTrack.
	 */
	private final IntersectionProcessor factory;

	public ClusterIndex() {
		this.factory = new IntersectionProcessor();
	}

	/**
	 * Main data structure for nodes.
	 */
	private final TreeMap	nodesByPoint	= new TreeMap();

	/**
	 * Clusters of tracks keyed by their normal.
	 */
	private final Map clusters = new HashMap();

	/**
	 * Find an existing node near the point, or create one.
	 */
	public Node2 findOrCreateNode(Point3D point) {
		// When singleStep is set, the scan below stops after its first candidate, so a farther
		// node can win over a closer one.
		boolean bReturn = FaceTriangulator.singleStep;

		// - exact node - return it
		Node2 n = (Node2) nodesByPoint.get(point);
		// A TreeMap with no comparator orders keys by Point3D's natural ordering, so an exact hit
		// depends on that ordering.
		if (n != null) return n;

		// key range around the point used to query the node tree
		Point3D lower = new Point3D(point.getX() - 1.0, point.getY(), point.getZ());
		// Only x is widened, by one unit each way; which stored points fall between these bounds
		// follows Point3D's ordering.
		Point3D upper = new Point3D(point.getX() + 1.0, point.getY(), point.getZ());

		// - otherwise find the closest node
		double cc = 0.5;
		Node2 cn = null;
		// subMap includes the lower bound and excludes the upper one.
		Collection nn = nodesByPoint.subMap(lower, upper).values();
		for (Iterator nb = nn.iterator(); nb.hasNext();) {
			Node2 xn = (Node2) nb.next();
			double cx = xn.getPoint().distance(point);
			if (cx < cc) {
				cn = xn;
				cc = cx;
			}

			if (bReturn) break;
		}

		// - otherwise return a new node
		if (cn == null) {
			// The new node is keyed by the queried point, so looking up the same point again
			// returns it at the exact-match step.
			cn = new Node2(this, point);
			nodesByPoint.put(point, cn);
		}

		return cn;
	}

	/**
	 * Create a new track at the specified plane.
	 */
	public ClusterTrack trackAt(Plane d3Line) {
		// The plane's normal picks or creates the cluster, and its distance becomes the track
		// offset.
		return addTrack(d3Line.getNormal(), d3Line.getDistance());
	}

	/**
	 * Register a new profile track.
	 */
	public ClusterTrack addTrack(Vector3 normal, double x) {
		validate();

		// The cluster found may be only nearly parallel; the new track then takes that cluster's
		// origin normal, not this argument.
		ElementTrace tc = findCluster(normal);
		if (tc == null) {
			tc = new ElementTrace(this, normal);
			clusters.put(normal, tc);

			if (FaceTriangulator.singleStep && tc.hasValueAt(x)) {
				logger.warning(messages[0]);
			}
		} else if (tc.hasValueAt(x)) {
			// A repeated offset only logs a warning; a second track at the same offset is still
			// created and added.
			logger.warning(messages[0]);
		}

		ClusterTrack nt = new ClusterTrack(tc, factory, x);
		tc.add(nt);
		return nt;
	}

	/**
	 * Attach the node at the point to the track.
	 */
	public Node2 attachPoint(Point3D point, ClusterTrack tc) {
		validate();
		// Only tracks still held by their cluster are accepted; a track already passed to
		// removeTrack throws IllegalStateException.
		if (!isRegistered(tc)) {
			throw new IllegalStateException(messages[3]);
		}

		// The node may already belong to other tracks; addNode also records this track on the
		// node.
		Node2 nn = findOrCreateNode(point);
		tc.addNode(nn);
		return nn;
	}

	private boolean isRegistered(ClusterTrack tc) {
		// Membership is checked only in the cluster stored under the track's exact origin normal.
		if (clusters.containsKey(tc.getCenter()) && ((ElementTrace) clusters.get(tc.getCenter())).contains(tc)) {
			return true;
		}
		return false;
	}

	public List getTracks() {
		boolean bReturn = FaceTriangulator.singleStep;

		// Order follows HashMap iteration, so it is unspecified; the list is new on each call.
		List ret = new ArrayList();
		for (Iterator cb = clusters.values().iterator(); cb.hasNext();) {
			ElementTrace plane = (ElementTrace) cb.next();
			ret.addAll(plane.getItems());

			if (bReturn) break;
		}

		return ret;
	}

	public List getLinks() {
		boolean bReturn = FaceTriangulator.singleStep;

		List result = new ArrayList();
		for (Iterator plane = clusters.values().iterator(); plane.hasNext();) {
			ElementTrace plane1 = (ElementTrace) plane.next();
			for (Iterator nodes = plane1.getItems().iterator(); nodes.hasNext();) {
				ClusterTrack curve = (ClusterTrack) nodes.next();
				// Adds one ProfileChain per track, not a flat list of nodes.
				result.add(curve.getNodeSet());

				if (bReturn) break;
			}

			if (bReturn) break;
		}

		return result;
	}

	public boolean tryDetach(Node2 nn) {
		validate();

		List ttx = nn.getItems();
		// Only a node in exactly one track is detached; a node with no tracks or with several
		// tracks is left as is and false is returned.
		if (ttx.size() != 1) return false;

		ClusterTrack tc = (ClusterTrack) ttx.get(0);
		tc.removeNode(nn);
		return true;
	}

	public void moveNode(Node2 src, ClusterTrack ctrg, Point3D point, boolean bAlign) {
		boolean bReturn = FaceTriangulator.singleStep;

		validate();
		if (bAlign) {
			// The tracks are copied to an array before the loops run.
			ClusterTrack ttx[] = (ClusterTrack[]) src.getItems().toArray(new ClusterTrack[0]);
			List alx = new ArrayList();
			for (int b = 0; b < ttx.length; ++b) {
				alx.add(ttx[b].getPlane());

				if (bReturn) break;
			}

			// All the node's track planes go to GeometryFit.alignPoint; on null the warning is
			// logged and the node stays where it is.
			Point3D np = GeometryFit.alignPoint(point, alx);
			if (np == null) {
				logger.warning(messages[2]);
				return;
			}

			for (int b = 0; b < ttx.length; ++b) {
				ttx[b].relocateNode(src, np);

				if (bReturn) break;
			}

			// With bAlign and singleStep unset, the method ends after aligning; the removal and
			// move below run only without bAlign, or with singleStep set.
			if (!bReturn) return;
		}

		// A fresh copy is needed because removeNode changes the node's track list while this loop
		// runs.
		ClusterTrack ttx[] = (ClusterTrack[]) src.getItems().toArray(new ClusterTrack[0]);
		for (int b = 0; b < ttx.length; ++b) {
			// The node stays only in ctrg; every other track drops it, and then ctrg moves it to
			// point.
			if (!ctrg.equals(ttx[b])) {
				ttx[b].removeNode(src);
			}

			if (bReturn) break;
		}
		ctrg.relocateNode(src, point);
	}

	public ElementTrace findCluster(Vector3 normal) {
		boolean bReturn = FaceTriangulator.singleStep;

		ElementTrace rslt = (ElementTrace) clusters.get(normal);
		if (rslt != null) {
			return rslt;
		}

		// If there is no exact key, the key whose cross product with normal is shortest and under
		// 0.01 wins, so anti-parallel normals also match. Example: key (0,0,1) and normal
		// (0,0.005,1) give a cross length of 0.005, which matches.
		double maxx = 0.01;
		for (Iterator cl = clusters.entrySet().iterator(); cl.hasNext();) {
			Map.Entry ce = (Map.Entry) cl.next();
			Vector3 key = (Vector3) ce.getKey();
			double rx = key.cross(normal).length3();
			if (rx < maxx) {
				maxx = rx;
				rslt = (ElementTrace) ce.getValue();
			}

			// When singleStep is set, only the first key is compared.
			if (bReturn) return rslt;
		}

		return rslt;
	}

	public void removeTrack(ClusterTrack nt) {
		validate();
		// The track must still be registered; an unknown center yields null here.
		ElementTrace tc = (ElementTrace) clusters.get(nt.getCenter());
		tc.remove(nt);
		// An emptied cluster is dropped, so findCluster and getClusters stop returning it.
		if (tc.isEmpty()) {
			clusters.remove(nt.getCenter());
		}
	}

	private void validate() {
	}

	public Collection getClusters() {
		// The copy keeps callers from changing the map.
		return new ArrayList(clusters.values());
	}

	public Collection getOtherClusters(ElementTrace tc) {
		boolean bReturn = FaceTriangulator.singleStep;

		Collection rslt = new LinkedList();
		for (Iterator cb = clusters.keySet().iterator(); cb.hasNext();) {
			Vector3 key = (Vector3) cb.next();
			// A cluster is excluded only when its key equals tc's origin.
			if (!key.equals(tc.getOrigin())) {
				rslt.add(clusters.get(key));
			}

			if (bReturn) break;
		}

		return rslt;
	}

	public ClusterTrack getOrAddTrack(Plane plane) {
		// An existing matching track is reused before a new one is created.
		ClusterTrack tt = findExistingTrack(plane);
		if (tt == null) {
			tt = addTrack(plane.getNormal(), plane.getDistance());
		}
		return tt;
	}

	public ClusterTrack findExistingTrack(Plane plane) {
		return findTrackIn(plane, findCluster(plane.getNormal()));
	}

	public ClusterTrack findTrackIn(Plane plane, ElementTrace tc) {
		boolean bReturn = FaceTriangulator.singleStep;

		if (tc == null) return null;
		for (Iterator ti = tc.getItems().iterator(); ti.hasNext();) {
			ClusterTrack nt = (ClusterTrack) ti.next();
			// A track whose offset is nearly equal to the plane distance matches at once.
			if (MathUtil.nearlyEqual(nt.getOffset(), plane.getDistance())) {
				return nt;
			}

			List vv = nt.getNodeList();
			double sd;
			// For a track with no nodes, the query plane's point is measured against the track
			// plane; otherwise the track's first node is measured against the query plane.
			if (vv.isEmpty()) {
				sd = nt.getPlane().signedDistance(plane.getPoint());
			} else {
				sd = plane.signedDistance(((Node2) vv.get(0)).getPoint());
			}
			// The signed value is compared without taking its absolute value, so any negative
			// distance also passes.
			if (sd < searchRadius) {
				return nt;
			}

			if (bReturn) break;
		}

		return null;
	}

	/**
	 * This radius is used by the second test in findTrackIn.
	 */
	public static final double searchRadius = 10;

	public Graph2 getProjection() {
		return FaceTriangulator.triangulate(this);
	}

	public void addPoints(final List points) {
		boolean bReturn = FaceTriangulator.singleStep;

		if (points.isEmpty()) return;
		Point3D p0 = (Point3D) points.get(0);
		// A lone point goes to a track with normal currentAxis, which is defaultAxis until a whole
		// list has fitted one plane.
		if (points.size() == 1) {
			attachIfNearby(getOrCreateTrackAt(currentAxis, p0), p0);
		} else if (!tryAddAsSingleCluster(points)) {
			Point3D p1 = (Point3D) points.get(1);
			Plane plane1d = planeBetween(p0, p1);
			ClusterTrack trk = getOrCreateTrackAt(plane1d.getNormal(), p0);
			attachIfNearby(trk, p0);
			attachIfNearby(trk, p1);
			for (int b = 2; b < points.size();) {
				Point3D bp = (Point3D) points.get(b++);
				double cx = plane1d.signedDistance(bp);
				// Points within clusterThreshold are projected onto the plane before they are
				// attached.
				if (cx <= clusterThreshold) {
					attachIfNearby(trk, plane1d.projectPoint(bp));

					// With singleStep unset, accepted points continue the loop; otherwise control
					// falls through to the restart.
					if (!bReturn) continue;
				}
				// start a new plane from the last two points
				addPoints(points.subList(b - 2, points.size()));
				return;
			}
		}
	}

	private boolean tryAddAsSingleCluster(List points) {
		boolean bReturn = FaceTriangulator.singleStep;

		Plane px = GeometryFit.bestFitPlane(points);
		Vector3 c1 = new Vector3(0, 0, 0);
		for (Iterator pb = points.iterator(); pb.hasNext();) {
			Point3D point = (Point3D) pb.next();
			double dd = px.signedDistance(point);
			// Any point beyond the threshold rejects the fit before any state changes.
			if (dd > clusterThreshold) return false;
			c1 = c1.add(point.asVector());

			if (bReturn) break;
		}

		// The fitted plane is printed to standard output, followed by one of the fixed messages.
		System.out.println(px + messages[1]);
		// Takes the centroid as the mean of all points.
		c1 = c1.scale(1.0 / points.size());
		Point3D p1 = new Point3D(c1.getX(), c1.getY(), c1.getZ());

		// Later single-point calls to addPoints use this normal.
		currentAxis = px.getNormal();
		// The track is chosen or created near the centroid, not near the first point.
		ClusterTrack tx = getOrCreateTrackAt(px.getNormal(), p1);
		for (Iterator pb = points.iterator(); pb.hasNext();) {
			Point3D point = (Point3D) pb.next();
			attachIfNearby(tx, point);

			if (bReturn) break;
		}

		return true;
	}

	public final static Vector3 defaultAxis = new Vector3(0, 0, 1);
	private Vector3 currentAxis = defaultAxis;

	private Plane planeBetween(Point3D p0, Point3D p1) {
		// If the points' z values differ by less than 0.1, a horizontal plane through p0 is used.
		if (Math.abs(p0.getZ() - p1.getZ()) < 0.1) {
			return new Plane(ClusterIndex.defaultAxis, p0);
		}

		// normal perpendicular to the z axis and to the direction from p0 to p1
		Vector3 axis2 = defaultAxis.cross(p0.vectorTo(p1));
		// The cross product is zero only when p0 to p1 runs along the z axis, and then the x axis
		// is used as the normal.
		if (axis2.length3() == 0.0) axis2 = new Vector3(1, 0, 0);
		return new Plane(axis2, p0);
	}

	private ClusterTrack getOrCreateTrackAt(Vector3 normal, Point3D p1) {
		boolean bReturn = FaceTriangulator.singleStep;

		ClusterTrack track = null;
		ElementTrace tc = findCluster(normal);
		if (tc != null) {
			// The cluster's stored normal is used, so a new track joins this cluster's key.
			normal = tc.getOrigin();

			for (Iterator ti = tc.getItems().iterator(); ti.hasNext();) {
				ClusterTrack nt = (ClusterTrack) ti.next();
				double sd = nt.getPlane().signedDistance(p1);
				// The first track within the threshold wins, even if a later one is closer.
				if (sd <= clusterThreshold) {
					track = nt;
					break;
				}

				if (bReturn) break;
			}
		}

		if (track == null) {
			// The new offset is the dot product of the normal and p1.
			track = addTrack(normal, normal.innerProduct(p1));
		}
		return track;
	}

	private void attachIfNearby(ClusterTrack tx, Point3D p1) {
		boolean bReturn = FaceTriangulator.singleStep;

		// Only nodes in other clusters block the attachment; nodes in the same cluster do not.
		Collection oc = getOtherClusters(tx.getCluster());
		for (Iterator ci = oc.iterator(); ci.hasNext();) {
			ElementTrace tc1 = (ElementTrace) ci.next();
			for (Iterator ti = tc1.getItems().iterator(); ti.hasNext();) {
				ClusterTrack tx1 = (ClusterTrack) ti.next();
				for (Iterator ni = tx1.getNodeList().iterator(); ni.hasNext();) {
					Node2 n1 = (Node2) ni.next();
					// A point within 1.0 of such a node is dropped without notice.
					if (p1.distance(n1.getPoint()) < 1.0) {
						// too close to an existing point
						return;
					}

					if (bReturn) break;
				}

				if (bReturn) break;
			}

			if (bReturn) break;
		}

		// attachPoint may still merge the point into a node within 0.5.
		attachPoint(p1, tx);
	}

	/**
	 * These are the texts for the duplicate-offset warning (0), the suffix of the printed plane
	 * (1), the alignment warning (2) and the unregistered-track exception (3).
	 */
	private static String[] messages;

	static {
		messages = new String[]{
					xorDecode(xorChars("")),
					xorDecode(xorChars("")),
					xorDecode(xorChars("")),
					xorDecode(xorChars(""))
				};
	}

	/**
	 * A one-character input is XORed with a fixed key; other lengths are returned unchanged.
	 */
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		char key = (char) (0x78);
		if (chars.length == 1) {
			chars[0] ^= key;
		}
		return chars;
	}

	/**
	 * Each character is XORed with a key chosen by its position modulo 5, and the result is
	 * interned.
	 */
	private static String xorDecode(char[] chars) {
		for (int i = 0, len = chars.length; len > i; i++) {
			chars[i] = (char) (chars[i] ^ (char) ((i % 5 == 0 ? (char) (0x40) : i % 5 == 1 ? (char) (0x2b) : i % 5 == 2 ? (char) (0x62) : i % 5 == 3 ? (char) (0x77) : (char) (0x78))));
		}
		return String.valueOf(chars).intern();
	}
}
