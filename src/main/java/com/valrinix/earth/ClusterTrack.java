/*
 * Holds one plane of a cluster, built from the cluster's origin normal and a fixed offset,
 * together with a ProfileChain of its nodes. addNode and removeNode update both the node's track
 * list and the chain, so the two stay in step. Normal and center queries go through the owning
 * cluster, and setCenter changes that cluster for every track in it.
 */
package com.valrinix.earth;

import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A planar track of nodes within a cluster.
 */
public class ClusterTrack {
	/**
	 * Fixed at construction; later changes to the cluster's normal do not move this plane.
	 */
	private final Plane plane;
	private final ProfileChain nodes;
	private final ElementTrace cluster;
	private final IntersectionProcessor factory;

	public ClusterTrack(ElementTrace plane, IntersectionProcessor factory, double x) {
		this.cluster = plane;
		this.factory = factory;
		// Uses the cluster's origin, not getNormal, so getAxis can differ from this plane's
		// normal.
		this.plane = new Plane(plane.getOrigin(), x);
		nodes = new ProfileChain(this);
	}

	public Vector3 getCenter() {
		return getCluster().getOrigin();
	}

	public double getOffset() {
		return getPlane().getDistance();
	}

	/**
	 * The node records this track before the chain inserts it.
	 */
	public void addNode(Node2 nn) {
		nn.addItem(this);
		nodes.insert(nn);
	}

	public void removeNode(Node2 nn) {
		nn.removeItem(this);
		nodes.remove(nn);
	}

	public Plane getPlane() {
		return plane;
	}

	public ElementTrace getCluster() {
		return cluster;
	}

	public List getNodeList() {
		return nodes.getNodes();
	}

	public ProfileChain getNodeSet() {
		return nodes;
	}

	/**
	 * get the tracks of the clusters collected by the owning cluster.
	 */
	public Collection getSegments() {
		boolean bReturn = FaceTriangulator.singleStep;

		// Returns the tracks of every cluster that cluster.collect yields, including any collected
		// cluster's other tracks.
		Collection cll = cluster.collect();
		List result = new LinkedList();
		for (Iterator pb = cll.iterator(); pb.hasNext();) {
			ElementTrace plane = (ElementTrace) pb.next();
			result.addAll(plane.getItems());

			if (bReturn) break;
		}

		return result;
	}

	public IntersectionProcessor getFactory() {
		return factory;
	}

	public Vector3 getAxis() {
		return cluster.getNormal();
	}

	public void setCenter(Vector3 normal) {
		// This changes the shared cluster, so every track in it reports the new axis.
		cluster.setNormal(normal);
	}

	public void relocateNode(Node2 src, Point3D ppm) {
		// The move is delegated to the chain's splitAt with the new position.
		nodes.splitAt(src, ppm);
	}

	@Override
	public String toString() {
		// Prints the fixed label followed by the chain's nodes.
		return label + nodes.getNodes();
	}

	private static String label;

	static {
		label = xorDecode(xorChars(""));
	}

	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		char key = (char) (0x45);
		if (chars.length == 1) {
			chars[0] ^= key;
		}
		return chars;
	}

	private static String xorDecode(char[] chars) {
		for (int i = 0, len = chars.length; len > i; i++) {
			chars[i] = (char) (chars[i] ^ (char) ((i % 5 == 0 ? (char) (0x02) : i % 5 == 1 ? (char) (0x1c) : i % 5 == 2 ? (char) (0x2d) : i % 5 == 3 ? (char) (0x77) : (char) (0x45))));
		}
		return String.valueOf(chars).intern();
	}
}
