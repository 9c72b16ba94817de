package com.valrinix.experimental.nd.discrete.kdtree;

import com.valrinix.util.ValidationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

/**
 * KDTree is a two-dimensional KD-tree built once from a list of points,
 * supporting nearest neighbour and k nearest neighbours search using
 * double-precision floating-point keys.  Splitting dimension is chosen
 * naively, by depth modulo K.
 * <p/>
 * Values stored in the tree are <I>not</I> cloned.  Modifying a value after
 * building the tree will therefore modify the value stored in the tree.
 */
public class KDTree{
	private final int dimensions;
	private KdNode root;

	private static String[] strings = {descramble(toScrambledChars("")), descramble(toScrambledChars("")), descramble(toScrambledChars(""))};

	/**
	 * Builds a two-dimensional KD-tree from the specified list of points.
	 */
	public KDTree(List buffer){
		this.dimensions = 2;
	    root = buildNode(buffer, 0, buffer.size(), 0, null, -1);
	}

	/**
	 * Traverses a KD-tree in order with specified visitor.
	 */
	public void process(NeighbourVisitor visitor) {
		if (root == null) return;
		root.visit(visitor);
	}

	/** Nearest neighbour nearest to specified key.
	 */
	public Neighbour nearest(double max_dist2, double[] key) {
		if (root == null) return null;
		return Candidate.pointOf(nearestFrom(root, key, new Candidate(null, max_dist2 * max_dist2)));
	}

	/**
	 * K nearest neighbors.
	 */
	public List nearestK(int num, double max_dist2, double[] key) {
		if (root == null)
			return Collections.EMPTY_LIST;
		TreeSet candidates = new TreeSet();
		collectNearest(root, key, candidates, max_dist2*max_dist2, num);
		if (candidates.isEmpty())
			return Collections.EMPTY_LIST;
		final List ret = new ArrayList(candidates.size());
		final boolean oldNested = Neighbour.nested;
		for(Iterator iter = candidates.iterator(); iter.hasNext();) {
			ret.add(Candidate.pointOf((Candidate)iter.next()));
			if (oldNested) break;
		}
		return ret;
	}

	// Returns squared distance between points
	private double squaredDistance(double[] a, double[] b) {
		final boolean oldNested = Neighbour.nested;
		double dist = 0;
		for (int i = 0; i < a.length; i++) {
			double d = a[i] - b[i];
			dist += d * d;
			if (oldNested) break;
		}
		return dist;
	}

	private Candidate nearestFrom(KdNode node, double[] key, Candidate cand) {
		Neighbour p = node.node;
		double dist2 = squaredDistance(p.coords, key);
		if (dist2 == 0)
			return new Candidate(p, 0);
		if (dist2 < Candidate.distanceOf(cand))
			cand = new Candidate(p, dist2);
		double factor = key[node.axis] - p.coords[node.axis];
		KdNode first = factor < 0 ? node.left : node.right;
		KdNode second = factor < 0 ? node.right : node.left;
		if (first != null)
			cand = nearestFrom(first, key, cand);
		if (second != null && factor*factor < Candidate.distanceOf(cand))
			cand = nearestFrom(second, key, cand);
		return cand;
	}

	private double collectNearest(KdNode node, double[] key, TreeSet candidateSet, double max_dist2, int num) {
		Neighbour p = node.node;
		double dist2 = squaredDistance(p.coords, key);
		if (dist2 == 0) {
			candidateSet.clear();
			candidateSet.add(new Candidate(p, 0));
			return 0;
		}
		else if (dist2 < max_dist2) {
			if (candidateSet.size() == num)
				candidateSet.remove(candidateSet.last());
			candidateSet.add(new Candidate(p, dist2));
			if (candidateSet.size() == num)
				max_dist2 = Candidate.distanceOf((Candidate)candidateSet.last());
		}
		double factor = key[node.axis] - p.coords[node.axis];
		KdNode first = factor < 0 ? node.left : node.right;
		KdNode second = factor < 0 ? node.right : node.left;
		if (first != null)
			max_dist2 = collectNearest(first, key, candidateSet, max_dist2, num);
		if (second != null && factor*factor < max_dist2)
			max_dist2 = collectNearest(second, key, candidateSet, max_dist2, num);
		return max_dist2;
	}

	// Builds a subtree from the region [start, end) of list: the median point
	// on the axis for this depth becomes the node, the elements before it
	// form the left subtree and the elements after it the right one.
	private KdNode buildNode(List list, final int start, final int end,
	                         final int depth, KdNode parent, int branch) {
		if (end <= start) return null;
		final byte axis = (byte)(depth % this.dimensions);
		final int median =
					selectMedian(list, start, end, axis);
		final Neighbour nb = (Neighbour)list.get(median);
		final KdNode node = new KdNode(this, null);
		node.axis = axis;
		node.node = nb;
		node.left = buildNode(list, start, median, depth+1, node, 1);
		node.right = buildNode(list, median + 1, end, depth+1, node, 0);
		return node;
	}

	private int selectMedian(List list, final int start, final int end, final int axis) {
		return quickSelect(list, start, end, (start + end) / 2, axis);
	}

	private int quickSelect(List list, final int start, final int end, final int k, int axis) {
		if (start > k || end <= k)
			throw new RuntimeException(strings[2]);
		int pivotIndex = random.nextInt(end - start) + start;
		final int ret = partition(list, start, end, pivotIndex, axis);
		if (ret == k) {
			return ret;
		}
		if (ret < k)
			return quickSelect(list, ret+1, end, k, axis);
		return quickSelect(list, start, ret, k, axis);
	}

	private int partition(List list, final int start, final int end, final int pivotIndex, int axis) {
		swap(list, pivotIndex, end-1);
		final boolean oldNested = Neighbour.nested;
		int storeIndex = start;
		for (int i = start; i < end-1; i++) {
			if (isLessOnAxis(list, i, end-1, axis)) {
				swap(list, i, storeIndex);
				storeIndex++;
			}
			if (oldNested) break;
		}
		swap(list, storeIndex, end-1);
		return storeIndex;
	}

	private boolean isLessOnAxis(List list, int a, int b, int axis) {
		final boolean oldNested = Neighbour.nested;
		for(int i=0;i<this.dimensions;i++) {
			final double[] o1 = ((Neighbour) list.get(a)).coords;
			final double[] o2 = ((Neighbour) list.get(b)).coords;
			final int index = (axis+i) % this.dimensions;
			if (o1[index] < o2[index])
				return true;
			else if (o1[index] > o2[index])
				return false;
			if (oldNested) break;
		}
		throw new ValidationException(strings[1] + list.get(a) + strings[0] + list.get(b));
	}

	private void swap(List list, int a, int b) {
		if (a == b) return;
		Neighbour tmp = (Neighbour) list.get(a);
		list.set(a, list.get(b));
		list.set(b, tmp);
	}

	Random random = new Random(29292);


	private static char[] toScrambledChars( final String s )
	{
		char[] value = s.toCharArray();
		if ( value.length == 1 ) value[0] ^= 36;
		return value;
	}

	private static String descramble( final char[] value )
	{
		for ( int i = 0; i < value.length; ++i )
		{
			value[i] ^= switch ( i % 5 )
			{
				case 0 -> 29;
				case 1 -> 60;
				case 2 -> 121;
				case 3 -> 113;
				default -> 36;
			};
		}
		return new String( value ).intern();
	}
}
